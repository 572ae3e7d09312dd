/*
 * Shows the four section results of a finished full practice test as a list and acts on a tapped
 * row. Rows 0 and 1 load the stored listening or reading result from the Paper book and open a
 * score dialog unless that section is already saved; rows 2 and 3 open the writing answer and
 * speaking view screens. The dialog's Done button saves the score through an AsyncTask, which
 * marks the section saved in PreferenceStore on success or maps the error code to a dialog. Fields
 * such as testClickName, answerResult and testId hold the last tapped row and are shared by the
 * dialog and the save tasks.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OneGoResultAdapter;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.NetworkUtil;
import app.core.PracticeTestApi;
import app.core.PreferenceStore;
import app.listener.DialogClickListener;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.DialogHelper.ConfirmDialogBuilder;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;

import app.model.AnswerItem;
import app.model.AnswerResult;

/**
 * Implements Dialog.OnKeyListener so that key presses on the score dialog reach onKey below.
 */
public class OneGoTestResultListActivity extends BaseActivity implements
        Dialog.OnKeyListener {

    /**
     * Section names from resources, copied into testName to become the list rows.
     */
    String[] data;
    private Fragment fragment;
    private RecyclerView recyclerViewResultList;
    private ArrayList<String> testName = new ArrayList<>();
    private TestScoreDialog testScoreDialog;
    private boolean isShowAnswerOpen = false;
    private String testClickName;
    /**
     * This field and the ones below hold the result of the row last tapped. RecyclerItemClick
     * fills them before showing the dialog, and the dialog and save tasks read them.
     */
    private AnswerResult answerResult;
    private ArrayList<AnswerItem> practiceTestAnswerArrayList;
    private int testId;
    private int positionOfTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_go_test_result_list);
        initViews(savedInstanceState);
        // Full test type 0 is reported as "General Training"; any other value is reported as
        // "Academic".
        AnalyticsEvents.trackFullPracticeTestCompleted(this,
                PreferenceStore.getFullTestType() ==
                        0 ? "General Training" :
                        "Academic", PreferenceStore.getTestNumber());
    }

    private void initViews(Bundle savedInstanceState) {
        setToolbar(getString(R.string.one_go_result));
        recyclerViewResultList = findViewById(R.id.recyclerResultList);
        // RecyclerItemClick treats positions 0 to 3 as listening, reading, writing and speaking,
        // so this array's order must match.
        data = getResources().getStringArray(R.array.home_learning_items_header);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
                OneGoTestResultListActivity.this);
        recyclerViewResultList.setLayoutManager(mLayoutManager);
        insertTheDataToArrayList(data);
    }

    private void insertTheDataToArrayList(final String[] data) {
        // Appends rather than replaces, so another call would duplicate the rows; only initViews
        // calls it.
        testName.addAll(Arrays.asList(data));
        setAdapter();
    }

    /**
     * Receives a row index; any position outside 0 to 3 does nothing.
     */
    public void RecyclerItemClick(final int position) {

        if (position == 0) {
            testClickName = testName.get(position);
            // Values are read from the Paper book under fixed keys. Unboxing "Position" to int
            // throws a NullPointerException if that key was never written.
            answerResult = (AnswerResult) Paper.book().read("AnswerResult");
            practiceTestAnswerArrayList = (ArrayList<AnswerItem>) Paper.book()
                    .read("PracticeTestAnswerArrayList");
            testId = PreferenceStore.getListeningTestSectionId();
            positionOfTest = (int) Paper.book().read("Position");
            // A section that is already saved only shows a message, so this screen never submits
            // its score a second time.
            if (!PreferenceStore.isListeningSaved()) {
                showTestScoreDialog();
            } else {
                DialogHelper.showMessage(
                        getString(R.string.progress_saved));
            }
        } else if (position == 1) {
            testClickName = testName.get(position);
            // The reading branch mirrors listening but uses its own Paper keys and saved flag.
            answerResult = (AnswerResult) Paper.book().read("AnswerResultOfReading");
            practiceTestAnswerArrayList = (ArrayList<AnswerItem>) Paper.book()
                    .read("AnswerListOfReading");
            testId = PreferenceStore.getReadingTestSectionId();
            positionOfTest = (int) Paper.book().read("PositionOfReading");
            if (!PreferenceStore.isReadingSaved()) {
                showTestScoreDialog();
            } else {
                DialogHelper.showMessage(
                        getString(R.string.progress_saved));
            }
        } else if (position == 2) {
            Intent writingOneGoTestAnswerActivityIntent = new Intent(this,
                    WritingOneGoTestAnswerActivity.class);
            startActivity(writingOneGoTestAnswerActivityIntent);
        } else if (position == 3) {
            Intent speakingViewTestActivityIntent = new Intent(this,
                    SpeakingViewTestActivity.class);
            // The speaking screen gets its test name from the "CompleteToolBarName" Paper key.
            speakingViewTestActivityIntent.putExtra("TEST_NAME",
                    (String) Paper.book().read("CompleteToolBarName"));
            startActivity(speakingViewTestActivityIntent);
        }
    }

    /**
     * The dialog is created once and reused. On the first show, Dialog.onCreate binds the views
     * from answerResult. Later calls run initializeDialog before show() so the counts reflect the
     * row just tapped.
     */
    private void showTestScoreDialog() {
        if (testScoreDialog == null) {
            testScoreDialog = new TestScoreDialog(this);
            Window window = testScoreDialog.getWindow();

            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(R.style.DialogAnimation);

                testScoreDialog.show();
                // The key listener is attached only on first creation and stays with the reused
                // dialog.
                testScoreDialog.setOnKeyListener(this);
            }
        } else {
            testScoreDialog.initializeDialog();
            testScoreDialog.show();
        }
    }

    /**
     * Any key event dismisses the score dialog; returning false leaves the event to the dialog's
     * default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (testScoreDialog.isShowing()) {
            testScoreDialog.dismiss();
        }
        return false;
    }

    private void setAdapter() {
        OneGoResultAdapter oneGoResultAdapter = new OneGoResultAdapter(
                this, testName);
        recyclerViewResultList.setAdapter(oneGoResultAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return showHomeIconOnToolbar(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The activity finishes at once only when both listening and reading are saved;
                // otherwise the confirm dialog decides.
                if (PreferenceStore.isReadingSaved() && PreferenceStore.isListeningSaved()) {
                    finish();
                } else {
                    showThePopUpofAnswerSaved();
                }
                return true;
            case R.id.home_action:
                backToHomeActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (PreferenceStore.isReadingSaved() && PreferenceStore.isListeningSaved()) {
            finish();
        } else {
            showThePopUpofAnswerSaved();
        }
    }

    /**
     * A full-screen dialog on the platform Theme that shows the total, correct and incorrect
     * counts of answerResult. Done saves the score; the score button opens the answer review.
     */
    private class TestScoreDialog extends Dialog implements View.OnClickListener {

        private Button buttonDone;
        private Button buttonScore;
        private TextView textViewTotalQuestion;
        private TextView textViewTotalCorrect;
        private TextView textViewTotalIncorrect;
        private TextView textViewTestViewYourScore;

        TestScoreDialog(Context context) {
            super(context, android.R.style.Theme);
        }

        private void initializeDialog() {
            buttonDone = findViewById(R.id.buttonDone);
            buttonScore = findViewById(R.id.buttonScore);
            textViewTotalQuestion = findViewById(R.id.textViewTotalQuestion);
            textViewTotalCorrect = findViewById(R.id.textViewTotalCorrect);
            textViewTotalIncorrect = findViewById(R.id.textViewTotalIncorrect);
            textViewTestViewYourScore = findViewById(R.id.textViewTestViewYourScore);

            textViewTotalQuestion
                    .setText(String.valueOf(answerResult.getTotalQuestions()));
            textViewTotalCorrect
                    .setText(String.valueOf(answerResult.getCorrectCount()));
            textViewTotalIncorrect
                    .setText(String.valueOf(answerResult.getIncorrectCount()));
            // The score field shows the correct count, the same number as the total-correct field.
            textViewTestViewYourScore
                    .setText(String.valueOf(answerResult.getCorrectCount()));

            buttonDone.setOnClickListener(this);
            buttonScore.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.buttonDone:
                    handleDoneButton();
                    break;

                case R.id.buttonScore:
                    handleShowAnswer();
                    // Set only after handleShowAnswer has dismissed the dialog and started the
                    // answer screen.
                    isShowAnswerOpen = true;
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A window feature must be requested before content is set, so this call comes before
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_report_dailog);
            initializeDialog();
        }
    }

    /**
     * Chooses the save task by comparing testClickName with the section string resources; a name
     * that matches neither does nothing. Without a network connection, only an alert is shown and
     * nothing is saved.
     */
    private void handleDoneButton() {
        if (NetworkUtil.isNetworkAvailable()) {
            if (testClickName.equals(getString(R.string.home_drawer_listening))) {
                AnalyticsLogger.logEvent(this, "SaveAndExit");
                new SaveTestRecordAsyncTask().execute();
            } else if (testClickName.equals(getString(R.string.home_drawer_reading))) {
                AnalyticsLogger.logEvent(this, "Reading_SaveAndExit");
                PreferenceStore.getTestType();
                new SaveTestRecordAsyncTaskForReading().execute();
            }
        } else {
            DialogHelper.showAlertDialog(this,
                    getString(R.string.no_internet_connection_heading),
                    getString(R.string.no_internet_connection_msg));
        }


    }

    /**
     * Saves the listening score. doInBackground runs off the main thread and only records any
     * IELTSException; onPostExecute handles the result on the main thread, where the UI may be
     * touched.
     */
    private class SaveTestRecordAsyncTask extends AsyncTask<Void, Void, Void> {

        private Dialog dialog;
        private IELTSException ieltsException;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogHelper.showProgressDialog(
                    OneGoTestResultListActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AppUtils.refreshBadgesIfNeeded();
                // The listening task passes "1" as the third argument, where the reading task
                // passes "8".
                PracticeTestApi.saveTestRecord(testId, answerResult.getCorrectCount(), "1", OneGoTestResultListActivity.this);

                // Runs only when the save did not throw, so the marks property is set only after a
                // successful save.
                listeningTestScoreLessThan20(answerResult.getCorrectCount());

            } catch (IELTSException exception) {
                ieltsException = exception;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is closed before any result dialog appears.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (ieltsException == null) {
                // This flag is set only on success. It is what makes RecyclerItemClick and back
                // navigation treat listening as done.
                PreferenceStore.setListeningSaved(true);
                onSuccessSaveRecord();
            } else {
                onFailSaveRecord(ieltsException);
            }
        }


        /**
         * Sets the "Marks" user property to "<20" when the correct count is below 20. For example,
         * 19 sets it and 20 leaves it unchanged.
         */
        public void listeningTestScoreLessThan20(int a) {
            if (a < 20) {
                AnalyticsLogger.setUserProperty(OneGoTestResultListActivity.this, "Marks", "<20");
            }
        }
    }

    /**
     * The reading counterpart of SaveTestRecordAsyncTask. It passes "8", sets the reading-saved
     * flag on success and sets no marks property.
     */
    private class SaveTestRecordAsyncTaskForReading extends
            AsyncTask<Void, Void, Void> {

        private Dialog dialog;
        private IELTSException ieltsException;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogHelper.showProgressDialog(
                    OneGoTestResultListActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AppUtils.refreshBadgesIfNeeded();
                PracticeTestApi.saveTestRecord(testId, answerResult.getCorrectCount(), "8", OneGoTestResultListActivity.this);
            } catch (IELTSException exception) {
                ieltsException = exception;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (ieltsException == null) {
                PreferenceStore.setReadingSaved(true);
                onSuccessSaveRecord();
            } else {
                onFailSaveRecord(ieltsException);
            }
        }
    }

    /**
     * Code "1009" shows a timeout with the code in parentheses, and "455" goes to sign-up. Any
     * other code shows a server error with an "S" prefix: for example, "500" becomes "(S500)". A
     * null code throws a NullPointerException in the String switch.
     */
    private void onFailSaveRecord(IELTSException exception) {

        String exceptionCode = exception.getExceptionCode();
        switch (exceptionCode) {
            case "1009":
                DialogHelper.showAlertDialog(
                        this,
                        getString(R.string.connection_timeout_title),
                        getString(R.string.connection_timeout) + " ("
                                + exceptionCode + ")");
                break;
            case "455":
                navigateToSignUpAfterDeleteAccount();
                break;
            default:
                DialogHelper.showAlertDialog(this,
                        getString(R.string.server_error),
                        getString(R.string.server_error_msg) + " (S"
                                + exceptionCode + ")");
        }

    }


    /**
     * On success the score dialog closes and the test-given flag is set; the list stays open.
     */
    private void onSuccessSaveRecord() {
        if (testScoreDialog != null && testScoreDialog.isShowing()) {
            testScoreDialog.dismiss();
        }
        PreferenceStore.setTestGiven(true);

    }

    /**
     * Both the listening and reading rows open ListeningOneGoTestAnswerActivity, with the tapped
     * row name under "TestName".
     */
    private void handleShowAnswer() {
        if (testScoreDialog != null) {
            testScoreDialog.dismiss();
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("TestName", testClickName);
        Intent homePageFragmentResultIntent = new Intent(
                OneGoTestResultListActivity.this, ListeningOneGoTestAnswerActivity.class);
        homePageFragmentResultIntent.putExtras(mBundle);
        startActivity(homePageFragmentResultIntent);

    }

    /**
     * The positive button finishes the activity; the negative button only closes the dialog.
     */
    private void showThePopUpofAnswerSaved() {
        ConfirmDialogBuilder stSaveData = DialogHelper.createConfirmDialog(this,
                new DialogListenerImp());
        stSaveData.setMessage(getString(R.string.pop_up_for_answer_saved));
        stSaveData.setPositiveText(getString(R.string.quiz_exit_dialog_positive_action));
        stSaveData.setNegativeText(getString(R.string.quiz_exit_dialog_negative_action));
        stSaveData.show();
    }

    private class DialogListenerImp implements DialogClickListener {

        DialogListenerImp() {
        }

        @Override
        public void onNegativeClick(DialogInterface dialog) {
            dialog.dismiss();
        }

        @Override
        public void onPositiveClick(DialogInterface dialog) {
            finish();

        }

    }

}
