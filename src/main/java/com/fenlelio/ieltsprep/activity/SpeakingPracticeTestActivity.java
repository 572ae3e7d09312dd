/*
 * Runs a speaking practice test with several parts. It shows one SpeakingPracticeFragment for each
 * question part, moves between parts with the next and previous buttons, and at the end submits
 * the section and uploads each part's recorded audio. Progress for each part lives in fragmentData
 * at index currentPartNumber - 1. Each new fragment gets its part's PartData as an argument and
 * reports changes back through setPartData. Finishing runs as a chain: SaveTestRecordAsyncTask
 * submits the section, prepAudioPaths counts the recordings, saveAudioToTheServer uploads them,
 * and the last successful upload calls finishTest, with isBeingNaviagated deciding whether the
 * recording files outlive the activity.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.SpeakingPracticeFragment;
import app.listener.DialogClickListener;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.AppState;
import app.core.BadgeService;
import app.core.PracticeTestApi;
import app.core.PreferenceStore;
import app.network.ApiClientFactory;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ModelQuestionAnswer;
import com.google.gson.JsonObject;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.AnsweredQuestion;
import app.model.PartData;
import app.model.QuestionPart2;

public class SpeakingPracticeTestActivity extends BaseActivity implements View.OnClickListener, SpeakingPracticeFragment.PartDataListener {
    /**
     * Question parts from the launching intent, in test order. Index i holds part i + 1, matching
     * fragmentData.
     */
    private ArrayList<QuestionPart2> questionPartList = new ArrayList<>();
    /**
     * One-based number of the part on screen. Index lookups use currentPartNumber - 1, so part 1
     * reads index 0.
     */
    private int currentPartNumber = 1;
    private ImageView imageViewNext, imageViewPrevious;
    private TextView textViewNext, textViewPrevious;
    TextView textViewHeaderTitle;
    private int position;
    private int testTime;
    private String testName;
    /**
     * Set to true when the result view has been opened. While it is true, onDestroy, the quit
     * dialog and finishTest all leave the recordings on disk for that screen.
     */
    private boolean isBeingNaviagated;
    /**
     * Number of recordings still to upload. prepAudioPaths sets it to the number of files on disk,
     * and each successful upload response lowers it by one.
     */
    private int mediaCount;
    /**
     * Upload progress dialog. It is created in showDialog and dismissed by the last upload, by the
     * first failure or by finishTest.
     */
    private CustomProgressDialog dialog;
    private int testId;
    private int testSectionId;

    /**
     * Per-part state (started, state code, completion, part name), one entry per question part. It
     * is saved across recreation and passed to each fragment.
     */
    private ArrayList<PartData> fragmentData = new ArrayList<>();
    private String completeToolBarName;

    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking_practice_test);

        // initViews runs getData, which reads the intent again on every creation. testId, position
        // and testSectionId are therefore not saved in the instance state, yet are still set after
        // recreation.
        initViews();
        setListener();
        if (savedInstanceState != null) {
            // Runs after initViews, so the saved part number, part data and test name replace the
            // values just built from the intent.
            restoreData(savedInstanceState);
        }
        try {
            // Any exception here is only logged, so a missing or empty part list leaves the screen
            // without a fragment instead of crashing it.
            addFragment();
        } catch (Exception e) {
            Log.e("SpeakingPracticeTestActivity", "onCreate: " + e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {

        // Recordings stay on disk while they are being handed to the result screen, while the
        // screen is recreated for a configuration change, and always in one-go test mode.
        if (!isBeingNaviagated && !PreferenceStore.isOneGoTest() && !isChangingConfigurations())
            deleteRecordedFiles();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens a quit confirmation instead of leaving at once. Only its positive button in
        // DialogListenerImp ends the test.
        DialogHelper.ConfirmDialogBuilder builder = DialogHelper.createConfirmDialog(this, new DialogListenerImp());
        builder.setMessage(getString(R.string.test_quit_dialog_msg));
        builder.setPositiveButton(getString(R.string.quiz_exit_dialog_positive_action));
        builder.setNegativeButton(getString(R.string.quiz_exit_dialog_negative_action));
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button opens the same quit confirmation as the back button.
                DialogHelper.ConfirmDialogBuilder builder = DialogHelper.createConfirmDialog(this, new DialogListenerImp());
                builder.setMessage(getString(R.string.test_quit_dialog_msg));
                builder.setPositiveButton(getString(R.string.quiz_exit_dialog_positive_action));
                builder.setNegativeButton(getString(R.string.quiz_exit_dialog_negative_action));
                builder.show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept on only while the activity is in the foreground; onResume sets the
        // flag again.
        enableScreenTimeout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        disableScreenTimeout();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones restoreData reads.
        outState.putInt("SPEAKING_PART_NUMBER", currentPartNumber);
        outState.putParcelableArrayList("SPEAKING_FRAGMENT_DATA", fragmentData);
        outState.putInt("TEST_TIME", testTime);
        outState.putString("TEST_NAME", testName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPartData(PartData data) {
        // The fragment on screen reports its PartData here. It is stored for the current part, so
        // a part 2 fragment writes index 1.
        fragmentData.set(currentPartNumber - 1, data);
    }

    private void addFragment() {
        Fragment fragment = new SpeakingPracticeFragment();
        Bundle args = new Bundle();
        // Only part numbers 1 and 2 get a fragment here. For a restored part number of 3 or more
        // this method shows nothing new.
        if (currentPartNumber < 3) {
            fragmentData.get(currentPartNumber - 1).setQuestionPart(questionPartList.get(currentPartNumber - 1));
            fragmentData.get(currentPartNumber - 1).setPartNumber(currentPartNumber);
            // State 0 is moved to 1 when a part is first shown. Any other state is kept, so a part
            // seen before keeps its progress.
            if (fragmentData.get(currentPartNumber - 1).getState() == 0) {
                fragmentData.get(currentPartNumber - 1).setState(1);
            }
            fragmentData.get(currentPartNumber - 1).setStarted(true);
            args.putParcelable("SPEAKING_FRAGMENT_DATA", fragmentData.get(currentPartNumber - 1));
            fragment.setArguments(args);
            // Passing true plays the forward (from the right) slide animation.
            replaceFragment(this, fragment, "SPEAKING_PRACTICE_TEST_FRAGMENT_TAG", true);
            textViewHeaderTitle.setText(questionPartList.get(currentPartNumber - 1).getTitle());
        }

    }

    private class DialogListenerImp implements DialogClickListener {
        @Override
        public void onPositiveClick(DialogInterface dialogInterface) {
            // Confirming the quit logs an analytics event, sends the full-test or single-section
            // exit event, removes the recordings unless the result view has them, and closes the
            // activity.
            AnalyticsLogger.logEvent(SpeakingPracticeTestActivity.this, "Speaking_LeaveTest");

            if (PreferenceStore.isFullTestLive()) {
                AnalyticsEvents.trackFullPracticeTestExit(SpeakingPracticeTestActivity.this);
            } else {
                AnalyticsEvents.trackPracticeTestExit(SpeakingPracticeTestActivity.this, "Speaking");
            }

            if (!isBeingNaviagated)
                deleteRecordedFiles();

            finish();
        }

        @Override
        public void onNegativeClick(DialogInterface dialogInterface) {

        }
    }

    /**
     * Removes the recording for each part. The path is built the same way as in prepAudioPaths and
     * saveAudioToTheServer, so a part name X maps to filesDir/.PracticeTestAudioPartX.mp3. Files
     * that do not exist are skipped.
     */
    private void deleteRecordedFiles() {

        if (fragmentData != null) {
            for (int i = 0; i < fragmentData.size(); i++) {
                String audioPath = getFilesDir().getAbsolutePath() + "/.PracticeTestAudioPart" + fragmentData.get(i).getPartName() + ".mp3";
                File file = new File(audioPath);
                if (file.exists()) {
                    boolean deleted = file.delete();

                    if (deleted) {
                        System.out.println("File Successfully Deleted at " + audioPath);
                    }
                }
            }
        }

    }

    /**
     * Disable the screen time out of the device.
     */
    private void disableScreenTimeout() {
        Window window = getWindow();

        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Enable the screen time out of the device.
     */
    private void enableScreenTimeout() {
        Window window = getWindow();

        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void initViews() {
        getString(R.string.speaking_activity_title);
        textViewHeaderTitle = findViewById(R.id.textViewHeaderTitle);
        imageViewNext = findViewById(R.id.imageViewNext);
        imageViewPrevious = findViewById(R.id.imageViewPrevious);
        textViewNext = findViewById(R.id.textViewNext);
        textViewPrevious = findViewById(R.id.textViewPrevious);
        textViewTestTime = findViewById(R.id.textViewTestTime);
        // The test time label is hidden on this screen.
        textViewTestTime.setVisibility(View.GONE);
        updateNextTextView();
        updatePreviousTextView();

        getData();

        String lastChar = null;

        if (testName != null) {
            // Takes the last word, for example "Practice Test 3" gives "3" and a toolbar
            // title of "Speaking Test 3".
            lastChar = testName.trim().substring(testName.trim().lastIndexOf(' ') + 1);
        }

        if (testName != null) {

            // Only names containing "Practice" get the "Speaking Test <last word>" title. Other
            // names are shown as they are, and completeToolBarName stays null for them.
            if (testName.contains("Practice")) {
                completeToolBarName = "Speaking Test " + lastChar;
                setToolbar(completeToolBarName);
            } else {
                setToolbar(testName);
            }
        }


        // The previous button is hidden on part 1, as there is no earlier part to go back to.
        if (currentPartNumber <= 1) {
            textViewPrevious.setVisibility(View.GONE);
            imageViewPrevious.setVisibility(View.GONE);
        } else {
            textViewPrevious.setVisibility(View.VISIBLE);
            imageViewPrevious.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // On recreation the intent still holds these extras, so this list is read again every
            // time.
            questionPartList = bundle.getParcelableArrayList("QUESTION_PART_LIST");
            testTime = bundle.getInt("TEST_TIME");
            testName = bundle.getString("TEST_NAME");
            testId = bundle.getInt("KEY_PRACTICE_TEST_ID");
            position = bundle.getInt("KEY_POSITION");
            testSectionId = bundle.getInt("KEY_TEST_SECTION_CODE");
        }

        if (questionPartList != null) {
            // Builds one PartData for each question part in the same order, so fragmentData and
            // questionPartList stay the same length.
            for (int i = 0; i < questionPartList.size(); i++) {
                PartData data = new PartData();
                data.setQuestionPart(questionPartList.get(i));
                fragmentData.add(data);
            }
        }
    }

    private void setListener() {
        imageViewPrevious.setOnClickListener(this);
        imageViewNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons move only when the current part reports it is completed. Otherwise a toast
        // names the reason for state 2 or 4, and other states give no feedback.
        switch (v.getId()) {
            case R.id.imageViewNext:
                // Any exception while moving forward is caught and ignored, so a failed step
                // leaves the screen as it was.
                try {
                    if (fragmentData.get(currentPartNumber - 1).isCompleted()) {
                        // Before the last part, next moves one part forward. On the last part it
                        // ends the test: for 3 parts, next on part 3 starts the submission.
                        if (currentPartNumber < questionPartList.size()) {
                            currentPartNumber++;
                            updateNextTextView();
                            updatePreviousTextView();
                            Fragment fragment = new SpeakingPracticeFragment();
                            Bundle args = new Bundle();
                            // Prepares the new part the same way addFragment does: it attaches the
                            // question, sets the part number, marks it started and moves state 0
                            // to 1.
                            fragmentData.get(currentPartNumber - 1).setQuestionPart(questionPartList.get(currentPartNumber - 1));
                            fragmentData.get(currentPartNumber - 1).setPartNumber(currentPartNumber);
                            fragmentData.get(currentPartNumber - 1).setStarted(true);
                            if (fragmentData.get(currentPartNumber - 1).getState() == 0) {
                                fragmentData.get(currentPartNumber - 1).setState(1);
                            }
                            args.putParcelable("SPEAKING_FRAGMENT_DATA", fragmentData.get(currentPartNumber - 1));
                            fragment.setArguments(args);
                            replaceFragment(this, fragment, "SPEAKING_PRACTICE_TEST_FRAGMENT_TAG", true);
                            textViewHeaderTitle.setText(questionPartList.get(currentPartNumber - 1).getTitle());
                        } else {

                            AnalyticsLogger.logEvent(SpeakingPracticeTestActivity.this, "CompleteTest");

                            // The completion event for a single section is sent only when a full
                            // test is not running.
                            if (!PreferenceStore.isFullTestLive()) {
                                AnalyticsEvents.trackPracticeTestCompleted(SpeakingPracticeTestActivity.this, "Speaking", "", position);
                            }

                            // Starts the chain that submits the section and then uploads the
                            // recordings.
                            new SaveTestRecordAsyncTask().execute();
                        }
                    } else {
                        if (fragmentData.get(currentPartNumber - 1).getState() == 2) {
                            Toast.makeText(this, R.string.speaking_recording_running_message, Toast.LENGTH_SHORT).show();

                        } else if (fragmentData.get(currentPartNumber - 1).getState() == 4) {
                            Toast.makeText(this, R.string.speaking_playing_running_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                }

                break;
            case R.id.imageViewPrevious:
                // Going back uses the same completion rule as going forward.
                if (fragmentData.get(currentPartNumber - 1).isCompleted()) {

                    if (currentPartNumber > 0) {
                        currentPartNumber--;
                        updateNextTextView();
                        updatePreviousTextView();
                        Fragment fragment = new SpeakingPracticeFragment();
                        Bundle args = new Bundle();
                        fragmentData.get(currentPartNumber - 1).setQuestionPart(questionPartList.get(currentPartNumber - 1));
                        fragmentData.get(currentPartNumber - 1).setPartNumber(currentPartNumber);
                        fragmentData.get(currentPartNumber - 1).setStarted(true);
                        if (fragmentData.get(currentPartNumber - 1).getState() == 0) {
                            fragmentData.get(currentPartNumber - 1).setState(1);
                        }
                        args.putParcelable("SPEAKING_FRAGMENT_DATA", fragmentData.get(currentPartNumber - 1));
                        fragment.setArguments(args);
                        // Passing false plays the backward (from the left) slide animation.
                        replaceFragment(this, fragment, "SPEAKING_PRACTICE_TEST_FRAGMENT_TAG", false);
                        textViewHeaderTitle.setText(questionPartList.get(currentPartNumber - 1).getTitle());
                    }
                } else {
                    if (fragmentData.get(currentPartNumber - 1).getState() == 2) {
                        Toast.makeText(this, R.string.speaking_recording_running_message, Toast.LENGTH_SHORT).show();
                    } else if (fragmentData.get(currentPartNumber - 1).getState() == 4) {
                        Toast.makeText(this, R.string.speaking_playing_running_message, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    private void updateNextTextView() {
        // On the last part the next button shows the finish label and icon. Otherwise it names the
        // next part, so part 2 of 3 shows "Part 3".
        if (currentPartNumber == questionPartList.size()) {
            textViewNext.setText(getString(R.string.label_speaking_activity_finish));
            imageViewNext.setImageResource(R.drawable.quiz_finish);
        } else {
            String toSetText = getString(R.string.label_speaking_activity_part) + " " + (currentPartNumber + 1);
            textViewNext.setText(toSetText);
            imageViewNext.setImageResource(R.drawable.next_button_normal);
        }
    }

    private void updatePreviousTextView() {
        // Part 1 hides the previous button. The label is still set, so on part 1 it holds "Part 0"
        // while hidden.
        if (currentPartNumber > 1) {
            textViewPrevious.setVisibility(View.VISIBLE);
            imageViewPrevious.setVisibility(View.VISIBLE);
        } else {
            textViewPrevious.setVisibility(View.GONE);
            imageViewPrevious.setVisibility(View.GONE);
        }
        // Names the part before the current one, so part 3 shows "Part 2".
        String toSetText = getString(R.string.label_speaking_activity_part) + " " + (currentPartNumber - 1);
        textViewPrevious.setText(toSetText);
    }

    private void restoreData(Bundle savedInstanceState) {
        // A missing key gives 0 for the part number and null for the part data list.
        currentPartNumber = savedInstanceState.getInt("SPEAKING_PART_NUMBER");
        fragmentData = savedInstanceState.getParcelableArrayList("SPEAKING_FRAGMENT_DATA");
        testTime = savedInstanceState.getInt("TEST_TIME");
        testName = savedInstanceState.getString("TEST_NAME");
        if (currentPartNumber <= 1) {
            textViewPrevious.setVisibility(View.GONE);
            imageViewPrevious.setVisibility(View.GONE);
        } else {
            textViewPrevious.setVisibility(View.VISIBLE);
            imageViewPrevious.setVisibility(View.VISIBLE);
        }

        String lastChar = null;

        if (testName != null) {
            lastChar = testName.trim().substring(testName.trim().lastIndexOf(' ') + 1);
        }
        // Unlike initViews, the title here is always "Speaking Test <last word>", whatever the
        // test name contains.
        completeToolBarName = "Speaking Test " + lastChar;
        setToolbar(completeToolBarName);

        // Labels are refreshed here because restoreData can change currentPartNumber after
        // initViews set them.
        updateNextTextView();
        updatePreviousTextView();
    }

    /**
     * Outside one-go mode the result view opens and is given the toolbar name. In one-go mode the
     * caller's finishTest opens the result list.
     */
    private void navToTestViewActivity() {
        if (!PreferenceStore.isOneGoTest()) {
            Intent intent = new Intent(SpeakingPracticeTestActivity.this, SpeakingViewTestActivity.class);
            intent.putExtra("TEST_NAME", completeToolBarName);
            startActivity(intent);
        }
    }

    private void finishTest() {
        // Closes the upload dialog if it is still open. The method is also reached without any
        // upload, and then the dialog may be null.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        //Mark the Test Completed
        PreferenceStore.setPracticeTestListChanged(true);
        // Records the test as completed and flags the practice test list as changed before the
        // badge result is recorded.
        PreferenceStore.markTestCompleted(testId);
        PreferenceStore.setTestGiven(true);

        //Record Badge
        BadgeService.recordTestResult(testId, 0, "2");

        String CompleteToolBarName;

        // In one-go mode the toolbar name is stored through Paper for the result list, and the
        // recordings stay on disk. Otherwise they are removed unless the result view was opened.
        if (PreferenceStore.isOneGoTest()) {
            CompleteToolBarName = completeToolBarName;
            Paper.book().write("CompleteToolBarName", CompleteToolBarName);

            Intent intent = new Intent(this, OneGoTestResultListActivity.class);
            startActivity(intent);
        } else if (!isBeingNaviagated) {
            deleteRecordedFiles();
        }

        finish();
    }

    /**
     * Upload progress dialog whose cancel text closes it. Closing it does not stop uploads already
     * queued; a later failure then finds it hidden and is only logged.
     */
    private class CustomProgressDialog extends Dialog implements View.OnClickListener {
        private TextView textViewProgress;
        private TextView textViewCancel;

        CustomProgressDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_progress_dialog);
            initializeDialog();
        }

        private void initializeDialog() {
            textViewProgress = findViewById(R.id.textViewProgress);
            textViewCancel = findViewById(R.id.textViewCancel);
            textViewProgress.setText("Audio uploading. This may take some time. Please wait..");
            textViewCancel.setOnClickListener(this);
        }


        void updateProgress(String progress) {
            textViewProgress.setText(progress);
            textViewProgress.invalidate();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.textViewCancel:
                    dismiss();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Swaps the fragment in fragment_container. The next flag only picks the direction of the
     * slide animation.
     */
    private void replaceFragment(AppCompatActivity activity, Fragment fragment, String fragmentTag, boolean next) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (next) {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
        }
        fragmentTransaction.replace(R.id.fragment_container, fragment, fragmentTag);
        fragmentTransaction.commit();
    }

    /**
     * Submits the section off the main thread, then on the main thread chooses between the upload
     * step and an error dialog.
     */
    private class SaveTestRecordAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * The task's own progress dialog. It is separate from the activity's upload dialog field
         * of the same name.
         */
        private Dialog dialog;
        private IELTSException ieltsException;

        SaveTestRecordAsyncTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogHelper.showProgress(SpeakingPracticeTestActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only IELTSException is caught and kept for onPostExecute. Other exceptions are not
            // caught here.
            try {
                AppUtils.refreshBadgesIfNeeded();
                PracticeTestApi.submitSection(testSectionId, 0, "2", SpeakingPracticeTestActivity.this);
            } catch (IELTSException e) {
                ieltsException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // The audio upload starts only after the section submission succeeds.
            if (ieltsException == null) {
                onSuccessSaveRecord();
            } else {
                onFailSaveRecord(ieltsException);
            }
        }
    }

    private void onFailSaveRecord(IELTSException exception) {
        String code = exception.getExceptionCode();
        // Code 455 leads to sign-up. Code 1009 shows a timeout with the code, as "(1009)". Any
        // other code shows a server error prefixed with S, so "500" shows "(S500)".
        switch (code) {
            case "455":
                navigateToSignUpAfterDeleteAccount();
                break;
            case "1009":
                DialogHelper.showErrorDialog(this,
                        getString(R.string.connection_timeout_title),
                        getString(R.string.connection_timeout) + " (" + code + ")");
                break;
            default:
                DialogHelper.showErrorDialog(this,
                        getString(R.string.server_error),
                        getString(R.string.server_error_msg) + " (S" + code + ")");
                break;
        }
    }


    private void onSuccessSaveRecord() {
        // Order matters: prepAudioPaths sets mediaCount, which saveAudioToTheServer reads to
        // choose between uploading and finishing at once.
        prepAudioPaths();
        saveAudioToTheServer();
    }

    /**
     * Counts the recordings that exist and stores each path with its part title through
     * AppState.setBookmarks. For 3 parts with 2 recorded files, mediaCount becomes 2 and the list
     * holds 2 entries.
     */
    private void prepAudioPaths() {
        mediaCount = 0;
        try {
            List<AnsweredQuestion> paths = new ArrayList<AnsweredQuestion>();
            for (int i = 0; i < fragmentData.size(); i++) {
                String audioPath = getFilesDir().getAbsolutePath() + "/.PracticeTestAudioPart" + fragmentData.get(i).getPartName() + ".mp3";
                File file = new File(audioPath);
                if (file.exists()) {
                    mediaCount++;
                    paths.add(new AnsweredQuestion(audioPath, fragmentData.get(i).getQuestionPart().getTitle()));
                }
            }

            AppState.setBookmarks(paths);
        } catch (Exception ignored) {
        }
    }

    private void saveAudioToTheServer() {
        // With no recordings the test finishes at once without uploading. The result view opens
        // only when a model audio answer is present.
        if (mediaCount != 0) {
            showDialog();
            for (int i = 0; i < fragmentData.size(); i++) {
                String audioPath = getFilesDir().getAbsolutePath() + "/.PracticeTestAudioPart" + fragmentData.get(i).getPartName() + ".mp3";
                File file = new File(audioPath);
                // The uploaded part name comes from the list index, not from getPartName, so index
                // 1 is sent as "Part 2".
                String partName = "Part " + (i + 1);
                if (file.exists()) {
                    // Every upload is queued at once with isClosingPart set to true. Completion is
                    // tracked only through the mediaCount countdown.
                    saveTestAudio(imageRequestBody("", audioPath), partName, true);
                }
            }

        } else {
            // Stores the per-part data for later screens before finishTest closes this activity.
            AppState.setTopics(fragmentData);
            PreferenceStore.setTestGiven(true);
            ModelQuestionAnswer answer = AppState.getQuestionAnswer();
            if (answer == null || answer.getModelAudioAnswer() == null) {
                isBeingNaviagated = false;
            } else {
                navToTestViewActivity();
                isBeingNaviagated = true;
            }
            finishTest();
        }

    }

    private void saveTestAudio(RequestBody file, String partName, boolean isClosingPart) {

        Call<JsonObject> call = ApiClientFactory.getInstance()
                .getApiService()
                .uploadFile(UrlBuilder.build("/api/uploadspekingaudio", 0),
                        testSectionId,
                        partName,
                        isClosingPart,
                        file);
        // enqueue runs the request in the background and calls back on the main thread, so
        // mediaCount is only changed on that thread.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Only a successful response lowers the count. A response that is not successful
                // changes nothing, so the test does not finish from it.
                if (response.isSuccessful()) {
                    mediaCount--;
                    // The last success ends the test: with 3 uploads the count goes 3, 2, 1, 0,
                    // and the third response finishes it.
                    if (mediaCount == 0) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }

                        Log.e("Tag", response.toString());
                        AppState.setTopics(fragmentData);
                        PreferenceStore.setTestGiven(true);
                        // Opening the result view sets isBeingNaviagated, so finishTest and
                        // onDestroy keep the recording files for it.
                        if (AppState.getQuestionAnswer() != null && AppState.getQuestionAnswer().getModelAudioAnswer() != null) {
                            navToTestViewActivity();
                            isBeingNaviagated = true;
                        } else {
                            isBeingNaviagated = false;
                        }
                        finishTest();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Log.e("Tag", t.toString());
                // The first failure closes the upload dialog and is shown, so the test can be
                // submitted again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    onFailSaveRecord(new IELTSException("1009", t.getMessage()));
                }
            }
        });
    }

    /**
     * Wraps one file in a multipart form with a single part named "file" and the file's own name.
     * A missing file is sent as an empty text/plain body.
     */
    private RequestBody imageRequestBody(String parameter, String imagePath) {

        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        File file = new File(imagePath);
        RequestBody requestImage = null;
        if (file.exists()) {
            requestImage = RequestBody.create(MultipartBody.FORM, file);
        } else {
            requestImage = RequestBody.create(MediaType.parse("text/plain"), "");
        }

        requestBody.addFormDataPart("file", file.getName(), requestImage);
        return requestBody.build();
    }

    private void showDialog() {
        dialog = new CustomProgressDialog(SpeakingPracticeTestActivity.this);
        // Back does not close it; only its cancel text or the code's own dismiss calls do.
        dialog.setCancelable(false);
        dialog.show();
    }
}
