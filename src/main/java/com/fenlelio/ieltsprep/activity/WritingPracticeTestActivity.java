/*
 * Runs a timed writing practice test: question parts come from a shared cache or the server, the
 * user moves between tasks, writes and saves answers, then submits, and the same screen switches
 * to reviewing the user's answer and a model answer. Control starts in onCreate, where
 * getDataFromBundle either builds the screen at once or waits for onSuccessGetPractice;
 * initializeVariables then shows a first-run overlay or starts the countdown through
 * overlayOkButton. The current section, the answer-section and submitted flags, and the button
 * labels are shared state that the inner click listener reads to decide what each button does.
 * Submitting runs two background saves in sequence before ending in testCompleted or handing off
 * to the one-go timer activity.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.AppState;
import app.core.BadgeService;
import app.core.BookmarkService;
import app.core.ErrorReporter;
import app.core.Logger2;
import app.core.PracticeTestApi;
import app.core.PreferenceStore;
import app.fragment.WritingAnswerFragment;
import app.fragment.WritingPracticeTestFragment;
import app.listener.DialogClickListener;
import app.listener.GetPracticeListener;
import app.listener.WritingAnswerHost;
import app.model.QuestionPart2;
import app.remote.PracticeTestCall;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.SaveWritingTestRecordRequest;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;
import com.fenlelio.ieltsprep.responsemodel.SaveWritingTestRecordResponseData;
import com.google.android.material.snackbar.Snackbar;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own listener for the quit dialog, the practice-test fetch, layout passes and the
 * answer fragments, so those callbacks all land on the fields below.
 */
public class WritingPracticeTestActivity extends BaseActivity implements DialogInterface.OnKeyListener, DialogClickListener, GetPracticeListener, ViewTreeObserver.OnGlobalLayoutListener, WritingAnswerHost {

    /**
     * Last fragment put into a container, either the question/answer-writing fragment or the
     * answer-review fragment.
     */
    private Fragment fragment;
    private WebView webViewTablet;
    private LinearLayout parent, tabletParentLayout, nonTabletParentLayout;
    private ImageView leftArrow, rightArrow;
    private Button leftButton, rightButton;
    private TextView heading, textViewTestTimeWritingTest;
    private String testName;
    private View fragmentContainer;
    private WritingPracticeTestActivity parentObj;
    private boolean isRightSelected, isLeftSelected;
    /**
     * isRightTransition picks the slide direction when moving between tasks, and
     * isTransactionFirst suppresses animations on the first fragment shown after
     * populateDataOverScreen.
     */
    private boolean isSubmit, insideAnswerSec, isRightTransition = true, isTransactionFirst, isMyAnswerSelected, isModeTablet;
    private boolean isOverLayIconClicked;
    /**
     * Question parts of the test, one per task; its size sets maxSections and the size of the
     * answer list.
     */
    private ArrayList<QuestionPart2> questionList;
    /**
     * One answer string per task, passed to every fragment and kept across state saves.
     */
    private ArrayList<String> answerList;
    /**
     * Per-task flags stored as the strings "true" or "false"; isTestSaved parses the entry for the
     * current task with Boolean.parseBoolean.
     */
    private ArrayList<String> saveStatus;
    /**
     * currentSection is the zero-based task index; testTime holds milliseconds after
     * getDataFromBundle converts it from minutes.
     */
    private int currentSection, maxSections, testTime;
    private WritingTestOnClickListener clickListener;
    private TestCountDownTime testCountDownTime;
    /**
     * Milliseconds left on the countdown, updated every tick and written to the saved state so a
     * recreated screen resumes from it.
     */
    private long timeLeft;
    private int msgCount = 0;
    /**
     * testTimeInMin keeps the original minutes so the saved state can rebuild testTime; position
     * is passed through to analytics and the one-go hand-off.
     */
    private int testTimeInMin, position;
    private int testId, testSectionId;
    private Button retryButton;
    private boolean dataFetchingError;
    private View toolbarOverLayHelpLayout;
    private RelativeLayout toolbarClockLayout;
    private TextView textViewClock;
    private String currentHtmlPassage;
    private OverlayDialog overlay;
    /**
     * Set by the save path so showFragment uses the top/bottom animation instead of a sideways
     * slide.
     */
    private boolean isUpTransaction;
    private QuestionPart2 questionPart;
    private SaveWritingTestRecordRequest saveWritingTestRecordRequest;


    /**
     * Reads the text of the first option of the first question in the first question set of the
     * current task, or returns null before the question list is loaded.
     */
    public String getCurrentAnswer() {
        String currentAnswer = null;
        if (questionList != null) {
            currentAnswer = questionList.get(currentSection)
                    .getQuestionSets().get(0).getQuestions().get(0).getOptions().get(0).getText();
        }
        return currentAnswer;
    }

    /**
     * @param questionNumber The Current Question Part
     * @return The Current Question of the particular question part.
     */
    public QuestionPart2 getCurrentQuestionPart(int questionNumber) {
        // Returns null before the list is loaded; a number outside the list's range throws from
        // ArrayList.get.
        QuestionPart2 currentQuestionPart = null;
        if (questionList != null) {
            currentQuestionPart = questionList.get(questionNumber);

        }
        return currentQuestionPart;
    }

    /**
     * A non-null bundle means the activity is being recreated, so values come from
     * onSaveInstanceState; otherwise they come from the launching intent, which stores the test id
     * under a different key.
     */
    private void getDataFromBundle(@Nullable Bundle bundle) {
        // Questions may already be cached from an earlier screen; if so, no network call is made
        // below.
        questionList = AppState.getQuestionParts();
        saveWritingTestRecordRequest = new SaveWritingTestRecordRequest();
        if (bundle != null) {
            testId = bundle.getInt("TEST_ID");
            testName = bundle.getString("TEST_NAME");
            testTime = bundle.getInt("TEST_TIME");
            testTimeInMin = testTime;
            testId = bundle.getInt("TEST_ID");
            position = bundle.getInt("KEY_POSITION");
            testSectionId = bundle.getInt("KEY_TEST_SECTION_CODE");
            // Minutes become milliseconds for the countdown, e.g. 60 becomes 60 * 1000 * 60 =
            // 3,600,000.
            testTime = testTime * 1000 * 60;
            // A test under way goes on with the time that was left and the answers written so far.
            if (bundle.getLong("TIME_LEFT") > 0) {
                // The cast to int holds for any test length a countdown here uses, since int
                // reaches about 24 days of milliseconds.
                testTime = (int) bundle.getLong("TIME_LEFT");
            }
            // Restored answers keep initializeVariables from seeding a fresh answer list.
            answerList = bundle.getStringArrayList("ANSWER_LIST");
        } else {
            Bundle args = getIntent().getExtras();
            if (args != null) {
                testName = args.getString("TEST_NAME");
                testTime = args.getInt("TEST_TIME");
                testTimeInMin = testTime;
                testId = args.getInt("KEY_PRACTICE_TEST_ID");
                position = args.getInt("KEY_POSITION");
                testSectionId = args.getInt("KEY_TEST_SECTION_CODE");
                testTime = testTime * 1000 * 60;
            }
        }
        String testSuffix = null;

        if (testName != null) {
            // Takes the last word of the name as the toolbar suffix, e.g. "Practice Test 3"
            // is shown as "Writing Test 3".
            testSuffix = testName.trim().substring(testName.trim().lastIndexOf(' ') + 1);
        }

        if (testName != null) {
            // Only names containing "Practice" are rewritten; any other name is shown as it
            // stands.
            if (testName.contains("Practice")) {
                setToolbar("Writing Test " + testSuffix);
            } else {
                setToolbar(testName);
            }
        }
        // A null or empty list is fetched from the server.
        if ((questionList != null && questionList.isEmpty()) || questionList == null) {
            // The screen stays unbuilt until the fetch answers through onSuccessGetPractice or
            // onFailGetPractice.
            getList();
        } else {
            initializeVariables();
        }
    }

    /**
     * Fetches only when no questions are held, so a call after loading does nothing.
     */
    public void getList() {
        if (questionList == null || questionList.isEmpty()) {
            // This activity is passed as both context and GetPracticeListener, so the result
            // returns to onSuccessGetPractice or onFailGetPractice.
            new PracticeTestCall(this, this, testId, testSectionId).fetchPracticeTest();
        }
    }

    @Override
    public void onBackPressed() {
        // Before submission a confirm dialog guards the exit and its buttons call back into
        // onPositiveClick or onNegativeClick; after submission the screen only shows review, so it
        // closes directly.
        if (!isSubmit) {
            DialogHelper.showConfirmDialog(this, this, null, getString(R.string.test_quit_dialog_msg), getString(R.string.quiz_exit_dialog_positive_action), getString(R.string.no));
        } else {
            finish();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Any key event on a dialog using this listener is treated as back, and returning false
        // leaves the event unconsumed.
        onBackPressed();
        return false;
    }

    @Override
    public void onNegativeClick(DialogInterface di) {
        di.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPositiveClick(DialogInterface di) {
        // Runs when the quit dialog is confirmed: the exit is logged as a full-test or
        // writing-section exit depending on the live full-test flag, then the screen closes.
        AnalyticsLogger.logEvent(this, "Writing_LeaveTest");
        if (PreferenceStore.isFullTestLive()) {
            AnalyticsEvents.trackFullPracticeTestExit(this);
        } else {
            AnalyticsEvents.trackPracticeTestExit(this, "Writing");
        }
        di.dismiss();
        this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing_practice_test);
        getDataFromBundle(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (testCountDownTime != null) {
            testCountDownTime.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onFailGetPractice(IELTSException exception) {
        // The failure code is prefixed with "S" before being handed to the error layout, e.g. code
        // 500 shows as S500.
        showErrorLayout(2, "S" + exception.getExceptionCode());
    }

    @Override
    public void onGlobalLayout() {
        // Measures the height gap between the root view and the test layout on every layout pass
        // of the test layout.
        int heightDiff = parent.getRootView().getHeight() - parent.getHeight();
    }

    @Override
    protected void onRetry(@Nullable View view) {
        // The base class inflates the error view first, so the retry button only exists to be
        // found after this call.
        super.onRetry(view);
        if (null != view) {
            retryButton = findViewById(R.id.buttonServerErrorRetry);
            if (null != retryButton) {
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retrying runs the same fetch as getList but without checking whether
                        // questions are already held.
                        handleRetryButton();
                    }
                });
            }
        } else {
            Logger2.getInstance().logDebug("onRetry(View view) -> ERROR VIEW NOT LOADED ");
        }


    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores minutes, not milliseconds, under TEST_TIME because getDataFromBundle multiplies
        // by 60,000 again on restore; TIME_LEFT then overrides that when above zero.
        super.onSaveInstanceState(outState);

        outState.putInt("TEST_ID", testId);
        outState.putInt("TEST_TIME", testTimeInMin);
        outState.putString("TEST_NAME", testName);
        outState.putInt("KEY_POSITION", position);
        outState.putInt("KEY_TEST_SECTION_CODE", testSectionId);
        outState.putLong("TIME_LEFT", timeLeft);
        outState.putStringArrayList("ANSWER_LIST", answerList);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccessGetPractice(GetPracticeTestResponse response) {
        if (null != response) {
            hideErrorLayout();
            hideErrorLinearLayout();

            // Server question parts are mapped to the app's model and cached in AppState so a
            // later recreation skips the fetch.
            questionList = (ArrayList<QuestionPart2>) BookmarkService.mapQuestionParts(response.getQuestionParts());
            AppState.setQuestionParts(questionList);

            initializeVariables();
        } else {

            // A null response is only reported; the screen keeps whatever it showed and no retry
            // is offered here.
            IELTSException exception = new IELTSException("04004", "Null_rsp_wrt_testId_" + String.valueOf(testId));
            ErrorReporter.logException(exception.getExceptionCode(), exception.getExceptionMessage(), exception);
        }
    }

    /**
     * Syncs arrows, button labels and the heading with currentSection, insideAnswerSec and
     * isSubmit; the button labels it sets are what the click handlers later compare against to
     * choose an action.
     */
    private void handleActivityUi() {

        {
            // For a single-task test currentSection 0 is also maxSections - 1, and the
            // first-section branch wins.
            if (currentSection >= 0 && currentSection < maxSections) {
                // If it is the first section.
                if (currentSection == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    if (insideAnswerSec) {
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.INVISIBLE);
                        leftButton.setText(R.string.Writing_Test_Button_Save);
                    } else {
                        leftButton.setVisibility(View.INVISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setText(R.string.Writing_Test_Button_Write);
                    }
                    // If it is the last section.
                } else if (currentSection == maxSections - 1) {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                    if (insideAnswerSec) {
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        leftButton.setText(R.string.Writing_Test_Button_Save);
                        rightButton.setText(R.string.Writing_Test_Button_Submit);
                    } else {
                        leftButton.setVisibility(View.INVISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setText(R.string.Writing_Test_Button_Write);
                    }
                    // Any section that is not the first or last one.
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
                // Tasks are shown one-based, e.g. currentSection 1 gives "Task 2".
                heading.setText("Task " + (currentSection + 1));
            } else if (currentSection < 0) {
                // An index pushed out of range by the arrows is moved back one step here, in the
                // same call, before the isSubmit block below; the views set above are not
                // refreshed for it.
                currentSection++;
            } else if (currentSection == maxSections) {
                currentSection--;
            }
            // After submission both buttons become the review toggles whatever task is shown,
            // overriding the labels set above.
            if (isSubmit) {
                leftButton.setText(parentObj.getString(R.string.Writing_Test_Button_MyAnswer));
                rightButton.setText(parentObj.getString(R.string.Writing_Test_Button_ModelAnswer));
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleRetryButton() {
        // Fetching data from server
        new PracticeTestCall(this, this, testId, testSectionId).fetchPracticeTest();
    }

    private void hideActivityLayouts() {
        parent = findViewById(R.id.parentOfTestLayout);
        parent.setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        try {
            // If no view has focus, getCurrentFocus returns null and the resulting exception is
            // caught, leaving the keyboard as it is.
            InputMethodManager imm = (InputMethodManager) WritingPracticeTestActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(WritingPracticeTestActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
        }
    }

    /**
     * Runs once questions are held, whether from cache or the server; it must come before any view
     * work since it creates the click listener and sets maxSections.
     */
    private void initializeVariables() {

        clickListener = new WritingTestOnClickListener();
        maxSections = questionList.size();
        currentSection = 0;
        // A restored answer list is kept; otherwise each task gets the same placeholder string so
        // answers can be set by index.
        if (answerList == null) {
            answerList = new ArrayList<String>();
            prepareAnswerList();
        }
        initializeView();
        // The first run shows the instruction overlay and the countdown waits for its OK button;
        // on later runs the test starts at once.
        if (!PreferenceStore.isOverlayShown(Integer.parseInt("9"))) {
            showOverlayDialog();
        } else {
            overlayOkButton();
        }
    }

    private void initializeView() {
        parent = findViewById(R.id.parentOfTestLayout);
        parent.setVisibility(View.VISIBLE);
        leftArrow = findViewById(R.id.leftArrow);
        rightArrow = findViewById(R.id.rightArrow);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        heading = findViewById(R.id.heading);
        tabletParentLayout = findViewById(R.id.tabletParentLayout);
        nonTabletParentLayout = findViewById(R.id.nonTabletParentLayout);
        textViewTestTimeWritingTest = findViewById(R.id.textViewTestTimeWritingTest);
        // Tablet mode is decided by whether the app allows landscape, and it selects both the
        // layout and which container fragments go into.
        isModeTablet = AppUtils.allowsLandscape();
        leftArrow.setOnClickListener(clickListener);
        rightArrow.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        // Touches on the test layout go to the listener's onTouch, which hides the keyboard.
        parent.setOnTouchListener(clickListener);
        tabletParentLayout.setOnTouchListener(clickListener);


        // Both task flags start as "true", so isTestSaved passes for tasks 0 and 1 until something
        // sets an entry otherwise.
        saveStatus = new ArrayList<>();
        saveStatus.add(0, "true");
        saveStatus.add(1, "true");
        // Kept so inner classes can reach the activity for strings, toasts and dialogs.
        parentObj = this;
        initializeViewAccToMode();
        // Makes onGlobalLayout run on each layout pass of the test layout.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    /**
     * Tablet shows the passage in a WebView with fragments in a side container; phone shows
     * everything in one fragment container.
     */
    private void initializeViewAccToMode() {
        if (isModeTablet) {
            tabletParentLayout.setVisibility(View.VISIBLE);
            nonTabletParentLayout.setVisibility(View.GONE);
            webViewTablet = findViewById(R.id.writingSectionTabletWebView);
            fragmentContainer = findViewById(R.id.writingSectionFragmentTablet);
            webViewTablet.setVisibility(View.VISIBLE);
        } else {
            tabletParentLayout.setVisibility(View.GONE);
            nonTabletParentLayout.setVisibility(View.VISIBLE);
            fragmentContainer = findViewById(R.id.writingSectionFragment);
        }

    }

    /**
     * Failures of the first save step come here: code "455" sends the user to sign-up, "1009"
     * shows a timeout message, anything else a server error with the code prefixed by "S", e.g.
     * "500" shows "(S500)".
     */
    private void onFailSaveRecord(@NonNull IELTSException exception) {
        String code = exception.getExceptionCode();
        switch (code) {
            case "455":
                navigateToSignUpAfterDeleteAccount();
                break;
            case "1009":
                DialogHelper.showMessageDialog(this, getString(R.string.connection_timeout_title), getString(R.string.connection_timeout) + " (" + code + ")");
                break;
            default:
                DialogHelper.showMessageDialog(this, getString(R.string.server_error), getString(R.string.server_error_msg) + " (S" + code + ")");
        }
    }

    private void onFailSaveWritingRecord(@NonNull IELTSException exception) {
    }

    /**
     * Runs after the test record is saved; only then are the answers sent, so a failure in the
     * first step means the answers are never sent.
     */
    private void onSuccessSaveRecord() {
        saveWritingTestRecordRequest.setUserId(PreferenceStore.getUserId());
        saveWritingTestRecordRequest.setTestDetailsId(testSectionId);

        // The whole answer list goes in the request, one entry per task, including placeholders
        // for tasks left unwritten.
        saveWritingTestRecordRequest.setAnswer(answerList);
        new SaveWritingTestRecordAsyncTask().execute();
    }

    /**
     * Final step of submission: the test is marked as given and the help icon hidden so the
     * overlay cannot be reopened during review.
     */
    private void onSuccessSaveWritingRecord(@NonNull SaveWritingTestRecordResponseData data) {
        PreferenceStore.setTestGiven(true);
        if (null != toolbarOverLayHelpLayout) {
            toolbarOverLayHelpLayout.setVisibility(View.GONE);
        }
        // In a one-go test the questions and answers are persisted with Paper under fixed keys and
        // control passes to the next timer screen, which this one does not return from.
        if (PreferenceStore.isOneGoTest()) {
            Paper.book().write("QuestionListForWriting", questionList);
            Paper.book().write("AnswerListForWriting", answerList);
            Intent intent = new Intent(this, FiveMinutesOneGoTestTimer.class);
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SECTION_CODE", Integer.valueOf("2"));
            bundle.putInt("KEY_POSITION", position);
            intent.putExtras(bundle);
            this.startActivity(intent);
            this.finish();
        } else {
            // Outside one-go mode the same activity switches to answer review.
            testCompleted();
        }
    }

    /**
     * Tablet counterpart of the button part of handleActivityUi: task 0 shows only the left button
     * and the last task shows Save and Submit; middle tasks keep their buttons as they were.
     */
    private void populateButtonUiInTabletMode() {
        if (currentSection == 0) {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
        } else if (currentSection == maxSections - 1) {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText(R.string.Writing_Test_Button_Save);
            rightButton.setText(R.string.Writing_Test_Button_Submit);
        }

        if (isSubmit) {
            leftButton.setText(parentObj.getString(R.string.Writing_Test_Button_MyAnswer));
            rightButton.setText(parentObj.getString(R.string.Writing_Test_Button_ModelAnswer));
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Buttons are set before the passage is loaded into the WebView for the current task.
     */
    private void populateDataInCaseOfTabletMode() {
        populateButtonUiInTabletMode();
        showWebViewInCaseOfTabletMode();

    }

    /**
     * Redraws the current task; isTransactionFirst stops showFragment from animating this first
     * fragment.
     */
    private void populateDataOverScreen() {
        isTransactionFirst = true;
        // The left arrow is hidden first because handleActivityUi leaves arrows unchanged when the
        // index is out of range.
        leftArrow.setVisibility(View.INVISIBLE);
        handleActivityUi();
        if (!isModeTablet) {
            // On phone, inside the answer section shows the writing fragment (IS_WEB_VIEW false),
            // otherwise the question view (IS_WEB_VIEW true).
            if (insideAnswerSec) {
                clickListener.showFragment(false);
            } else {
                clickListener.showFragment(true);
            }
        }
        if (isModeTablet) {
            // On tablet the writing fragment always fills the side container because the passage
            // already sits in the WebView.
            clickListener.showFragment(false);
            populateDataInCaseOfTabletMode();
        }
    }

    /**
     * Appends one placeholder per question part, so answerList.size() equals maxSections.
     */
    private void prepareAnswerList() {
        for (int i = 0; i < questionList.size(); i++) {
            answerList.add(i, "@?@?");
        }
    }

    /**
     * Clears both the flags and the views' selected state, so the next left or right click is not
     * skipped by handleLeftButton's or handleRightButton's selection checks.
     */
    private void resetButtonBackground() {
        isRightSelected = false;
        isLeftSelected = false;
        leftButton.setSelected(false);
        rightButton.setSelected(false);
    }

    /**
     * The countdown ticks once a second from the given milliseconds; a new timer replaces the
     * reference without stopping any earlier one.
     */
    private void setTestCountDownTime(long timeInMillis) {
        testCountDownTime = new TestCountDownTime(timeInMillis, 1000);
        testCountDownTime.start();

    }

    /**
     * Moves the snackbar to the top of the screen; the cast assumes the snackbar sits in a
     * FrameLayout parent, and the 5000 ms duration replaces LENGTH_LONG.
     */
    private void showBar(String s) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.listeningTestRelativeLayout), s, Snackbar.LENGTH_LONG);
        View snackbarLayout = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
        params.gravity = Gravity.TOP;
        snackbarLayout.setLayoutParams(params);
        snackbar = snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        snackbar.setDuration(5000);
        snackbar.show();
    }

    /**
     * Reopening help marks the overlay as icon-opened, which makes overlayOkButton only dismiss it
     * unless the writing section has not yet been started.
     */
    private void showOverLayOnClickOfOverLAyIcon() {
        isOverLayIconClicked = true;
        overlay = new OverlayDialog(this);
        overlay.setCancelable(false);
        Window window = overlay.getWindow();
        if (window != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            window.setWindowAnimations(R.style.DialogAnimation);
            overlay.show();

        }
    }

    private void showOverlayDialog() {
        // The screen is built under the overlay, then arrows and buttons are hidden so nothing can
        // be used until OK starts the test.
        populateDataOverScreen();
        leftArrow.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setText(getString(R.string.Writing_Test_Button_Submit));
        overlay = new OverlayDialog(this);
        overlay.setCancelable(false);
        Window window = overlay.getWindow();
        if (window != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            window.setWindowAnimations(R.style.DialogAnimation);
            overlay.show();
            // The shown flag is stored only when the overlay was actually shown, so a missing
            // window means it is tried again next time.
            PreferenceStore.setOverlayShown(true, Integer.parseInt("9"));
        }

    }

    /**
     * Takes the minutes string from onTick: 31 to 40 shows the 40-minute notice, 12 to 20 the
     * 20-minute one, 7 to 10 the 10-minute one, and any other value, e.g. "11" or "3", the
     * 5-minute one.
     */
    private void showSnackBar(String s) {
        int time = Integer.parseInt(s);
        if ((time <= 40) && (time > 30)) {
            showBar("40 minutes left");
        } else if ((time <= 20) && (time > 11)) {
            showBar("20 minutes left");
        } else if ((time <= 10) && (time > 6)) {
            showBar("10 minutes left");
        } else {
            showBar("5 minutes left");
        }
    }

    /**
     * The time-up dialog cannot be cancelled, so the user must press its result button; a failure
     * while showing it is only logged.
     */
    private void showTimeUpDialog() {
        try {
            TimesUpDialog txt = new TimesUpDialog(this);
            Window window = txt.getWindow();
            if (null != window) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                txt.setCancelable(false);
                txt.show();
            }
        } catch (Exception e) {
            Log.i("", e.toString());
        }

    }

    /**
     * Loads the HTML of the current task's first question; the asset base URL lets relative links
     * in the HTML resolve to the app's bundled assets.
     */
    private void showWebViewInCaseOfTabletMode() {
        currentHtmlPassage = questionList.get(currentSection).getQuestionSets().get(0).getQuestions().get(0).getHtml();
        webViewTablet.clearFormData();
        webViewTablet.setVisibility(View.VISIBLE);
        webViewTablet.getSettings().setJavaScriptEnabled(true);
        webViewTablet.getSettings().setDomStorageEnabled(true);
        webViewTablet.getSettings().setJavaScriptEnabled(true);
        webViewTablet.loadDataWithBaseURL("file:///android_asset/", currentHtmlPassage, "text/html", "utf-8", null);
    }

    /**
     * The OK path that starts the test: with the overlay opened from the help icon it only
     * dismisses and starts the timer if the writing section was never started; otherwise it marks
     * the section started, starts the countdown from testTime and builds the screen.
     */
    public void overlayOkButton() {
        if (isOverLayIconClicked && overlay != null) {
            overlay.dismiss();
            if (!PreferenceStore.isFirstTimeForWritingSection()) {
                PreferenceStore.setIsFirstTimeForWritingSection(true);
                insideAnswerSec = false;
                setTestCountDownTime(testTime);
                rightArrow.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                populateDataOverScreen();
            }
        } else {

            // Also reached straight from initializeVariables when the overlay was already seen, in
            // which case overlay is null and only the start-up runs.
            PreferenceStore.setIsFirstTimeForWritingSection(true);
            insideAnswerSec = false;
            setTestCountDownTime(testTime);
            rightArrow.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            populateDataOverScreen();
            if (overlay != null) {
                overlay.dismiss();
            }
        }
    }

    /**
     * Replaces the phone container with the question view of the current task using a downward
     * slide, with IS_BOTTOM set for the fragment.
     */
    public void performSlideDownOperation() {
        questionPart = questionList.get(currentSection);
        resetButtonBackground();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null != fragmentManager) {
            FragmentTransaction t = fragmentManager.beginTransaction();
            Bundle b = new Bundle();
            b.putBoolean("IS_WEB_VIEW", true);
            b.putBoolean("IS_BOTTOM", true);
            b.putStringArrayList("WRITING_ANSWER_LIST", answerList);
            b.putInt("WRITING_CURRENT_SECTION", currentSection);
            t.setCustomAnimations(R.anim.out_to_bottom, R.anim.in_from_top);
            fragment = new WritingPracticeTestFragment();
            fragment.setArguments(b);
            t.replace(R.id.writingSectionFragment, fragment, WritingPracticeTestFragment.class.getName());
            t.commit();
        }
    }

    @Override
    public void setToolbar(String name) {
        // The help icon is wired before the base toolbar setup so it can reopen the instruction
        // overlay at any time.
        toolbarOverLayHelpLayout = findViewById(R.id.toolbarOverLayHelpLayout);
        toolbarOverLayHelpLayout.setVisibility(View.VISIBLE);
        ImageView overLayIcon = findViewById(R.id.overLayIcon);
        overLayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverLayOnClickOfOverLAyIcon();
            }
        });
        super.setToolbar(name);
    }

    /**
     * Switches the screen into review mode: records completion, stops and hides the clock, returns
     * to task 0 with isSubmit set so every redraw shows the My Answer and Model Answer buttons.
     */
    public void testCompleted() {
        PreferenceStore.setPracticeTestListChanged(true);
        PreferenceStore.markTestCompleted(testId);
        String testType = "";
        // A test type of 0 is labelled General Training and any other value Academic for
        // analytics.
        if (PreferenceStore.getTestType() == 0) {
            testType = "General Training";
        } else {
            testType = "Academic";
        }
        // Completion is tracked here only outside a live full test.
        if (!PreferenceStore.isFullTestLive()) {
            AnalyticsEvents.trackPracticeTestCompleted(this, "Writing", testType, position);
        }
        AnalyticsLogger.logEvent(this, "Writing_CompleteTest");
        currentSection = 0;
        insideAnswerSec = false;
        isSubmit = true;
        if (testCountDownTime != null) {
            testCountDownTime.cancel();
            textViewTestTimeWritingTest.setVisibility(View.GONE);
        }
        populateDataOverScreen();
        // Tablet has no separate question fragment, so the review fragment is opened at once using
        // the last review choice.
        if (isModeTablet) {
            clickListener.handleMyAnswer(isMyAnswerSelected);
            clickListener.setButtonBackground(isMyAnswerSelected);
        }
        BadgeService.recordTestResult(testId, 0, "9");

    }

    /**
     * Central dispatcher for arrows and buttons; what a button does depends on its current label
     * and on insideAnswerSec and isSubmit, so changing label strings changes behaviour.
     */
    public class WritingTestOnClickListener implements View.OnClickListener, View.OnTouchListener {

        /**
         * The labels are refreshed before being read, so the Save label set for the answer section
         * decides whether this click saves or opens the user's answer.
         */
        private void handleLeftButton() {
            handleActivityUi();
            if (isModeTablet) {
                populateButtonUiInTabletMode();
            }
            // Saving marks the current task as saved and turns the right button into Submit, which
            // unlocks navigation and submission for that task.
            if (leftButton.getText().toString().equals(parentObj.getString(R.string.Writing_Test_Button_Save))) {
                saveTestStatus();
                rightButton.setText(R.string.Writing_Test_Button_Submit);
                Toast.makeText(parentObj, R.string.Writing_test_answer_save_toast, Toast.LENGTH_SHORT).show();
            } else {
                // Skipped when the left toggle is already selected, so repeated clicks do not
                // reload the review fragment.
                if (!isLeftSelected) {
                    handleMyAnswer(true);
                }
            }
        }

        /**
         * Opens the review fragment for the current task and highlights the chosen button; the
         * flag is forwarded as IS_MODEL_ANSWER, with the left button passing true and the right
         * false.
         */
        private void handleMyAnswer(boolean isMyAnswerSelected) {
            WritingPracticeTestActivity.this.isMyAnswerSelected = isMyAnswerSelected;
            insideAnswerSec = false;
            isSubmit = true;
            showBottomSheetFragment(isMyAnswerSelected);
            setButtonBackground(isMyAnswerSelected);
        }

        /**
         * Write opens the writing fragment, Submit asks for confirmation only if the task is
         * saved, and any other label is treated as the review toggle.
         */
        private void handleRightButton(int id) {
            insideAnswerSec = true;
            if (rightButton.getText().equals(parentObj.getString(R.string.Writing_Test_Button_Write))) {
                showFragment(false);
            } else if (rightButton.getText().equals(parentObj.getString(R.string.Writing_Test_Button_Submit))) {
                if (isTestSaved()) {
                    handleSubmitButton();
                } else {
                    showAlertDialog();
                }
            } else {
                if (!isRightSelected) {
                    handleMyAnswer(false);
                }
            }
            // Runs with insideAnswerSec still true after Write or Submit, so the buttons redraw in
            // their answer-section form, e.g. Save and Submit on the last task.
            handleActivityUi();
        }

        private void handleSaveButton() {
            isUpTransaction = true;
            showFragment(true);
        }

        /**
         * A confirmed dialog goes to DialogListenerImp, which starts the two-step save.
         */
        private void handleSubmitButton() {
            DialogHelper.ConfirmDialogBuilder dialogBuilder = DialogHelper.createConfirmDialog(WritingPracticeTestActivity.this, new DialogListenerImp());
            dialogBuilder.setMessage(getString(R.string.Writing_Submit_button_popup_text));
            dialogBuilder.setPositiveText(getString(R.string.quiz_exit_dialog_positive_action));
            dialogBuilder.setNegativeText(getString(R.string.quiz_exit_dialog_negative_action));
            dialogBuilder.show();
        }

        /**
         * Parses the stored flag for the current task, so any string other than "true" (ignoring
         * case) counts as unsaved.
         */
        private boolean isTestSaved() {
            boolean isSaved = Boolean.parseBoolean(saveStatus.get(currentSection));
            return isSaved;
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
            // Any click counts as user navigation, so the next fragment change is animated.
            isTransactionFirst = false;
            switch (id) {
                case R.id.buttonServerErrorRetry:
                    handleRetryButton();
                    break;
                case R.id.rightArrow:
                    // Moving on is allowed once the task is saved, after submission, or while not
                    // writing; otherwise the user is told to save first.
                    if (isTestSaved() || isSubmit || !insideAnswerSec) {
                        currentSection++;
                        isRightTransition = true;
                        switchNewSection();
                    } else {
                        showAlertDialog();
                    }
                    break;
                case R.id.leftArrow:
                    if (isTestSaved() || isSubmit || !insideAnswerSec) {
                        // currentSection may reach -1 here; switchNewSection calls
                        // handleActivityUi, which moves it back to 0.
                        currentSection--;
                        isRightTransition = false;
                        switchNewSection();
                    } else {
                        showAlertDialog();
                    }
                    break;
                case R.id.rightButton:
                    // Cleared first, though handleRightButton sets it again at once before
                    // deciding on the label.
                    insideAnswerSec = false;
                    handleRightButton(id);
                    break;

                case R.id.leftButton:
                    handleLeftButton();
                    break;
                case R.id.tabletParentLayout:
                    hideKeyboard();
                    break;
                default:
                    break;
            }

        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard();
            }
            // Returning true consumes every touch on these layouts after hiding the keyboard on
            // the first down event.
            return true;
        }

        /**
         * Makes the container visible and replaces it with the review fragment, sliding in from
         * the bottom, in the tablet or phone container depending on mode.
         */
        public void showBottomSheetFragment(boolean isModelAnswerSelected) {
            fragmentContainer.setVisibility(View.VISIBLE);
            FragmentManager fragmentManage = getSupportFragmentManager();
            if (fragmentManage != null) {
                FragmentTransaction fragmentTrans = fragmentManage.beginTransaction();
                fragment = new WritingAnswerFragment();
                Bundle bun = new Bundle();
                bun.putStringArrayList("WRITING_ANSWER_LIST", answerList);
                bun.putInt("WRITING_CURRENT_SECTION", currentSection);
                bun.putBoolean("IS_MODE_TABLET", isModeTablet);
                bun.putBoolean("IS_MODEL_ANSWER", isModelAnswerSelected);

                fragment.setArguments(bun);
                fragmentTrans.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top);
                if (isModeTablet) {
                    fragmentTrans.replace(R.id.writingSectionFragmentTablet, fragment, WritingAnswerFragment.class.getName());
                } else {
                    fragmentTrans.replace(R.id.writingSectionFragment, fragment, WritingAnswerFragment.class.getName());
                }
                fragmentTrans.commit();
            }
        }

        /**
         * The argument becomes IS_WEB_VIEW: true shows the question view and false the writing
         * view; the save flags list goes along so the fragment sees each task's state.
         */
        public void showFragment(boolean isLeftButton) {
            questionPart = questionList.get(currentSection);
            FragmentManager fragmentManage = getSupportFragmentManager();
            if (fragmentManage != null) {
                FragmentTransaction fragmentTrans = fragmentManage.beginTransaction();
                Bundle bun = new Bundle();
                bun.putBoolean("IS_WEB_VIEW", isLeftButton);
                bun.putStringArrayList("WRITING_ANSWER_LIST", answerList);
                bun.putStringArrayList("SAVE_STATUS_LIST", saveStatus);
                bun.putBoolean("IS_MODE_TABLET", isModeTablet);
                bun.putInt("WRITING_CURRENT_SECTION", currentSection);
                fragment = new WritingPracticeTestFragment();
                fragment.setArguments(bun);
                try {
                    if (isLeftButton) {
                        // Animation choice: first load none, sideways in the direction of the last
                        // arrow, top-down after a save, and bottom-up when opening the writing
                        // view.
                        if (!isTransactionFirst) {
                            if (isRightTransition && !isUpTransaction) {
                                fragmentTrans.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
                            } else if (!isUpTransaction) {
                                fragmentTrans.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                            } else {
                                fragmentTrans.setCustomAnimations(R.anim.out_to_bottom, R.anim.in_from_top);
                            }
                        }
                    } else {
                        fragmentTrans.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top);
                    }
                    if (isModeTablet) {
                        // Use the fragment tablet frame layout to set the fragment.
                        fragmentTrans.replace(R.id.writingSectionFragmentTablet, fragment, WritingPracticeTestFragment.class.getName());
                    } else {
                        fragmentTrans.replace(R.id.writingSectionFragment, fragment, WritingPracticeTestFragment.class.getName());
                    }
                    fragmentTrans.commit();
                } catch (IllegalStateException ex) {
                    // The transaction is skipped when it cannot be committed in the current state.
                }
            }
        }

        /**
         * Sets the current task's flag to "true"; a null entry is left as it is.
         */
        private void saveTestStatus() {
            if (saveStatus.get(currentSection) != null) {
                saveStatus.set(currentSection, "true");
            }
        }

        /**
         * The selection flags are set on every API level, while the highlighted look is applied
         * only from Lollipop on.
         */
        private void setButtonBackground(boolean isLeftSelected) {
            if (isLeftSelected) {
                WritingPracticeTestActivity.this.isLeftSelected = true;
                isRightSelected = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leftButton.setSelected(true);
                    leftButton.setPressed(true);
                    rightButton.setPressed(false);
                    rightButton.setSelected(false);
                }
            } else {
                WritingPracticeTestActivity.this.isLeftSelected = false;
                isRightSelected = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rightButton.setSelected(true);
                    leftButton.setPressed(false);
                    rightButton.setPressed(true);
                    leftButton.setSelected(false);
                }
            }

        }

        /**
         * Shown when leaving or submitting a task that is not saved.
         */
        private void showAlertDialog() {
            DialogHelper.showMessageDialog(parentObj, "", getString(R.string.Writing_pop_up_without_save));
        }

        /**
         * Called after an arrow has changed currentSection; handleActivityUi pulls an out-of-range
         * index back before any fragment reads it.
         */
        private void switchNewSection() {
            insideAnswerSec = false;
            handleActivityUi();
            isUpTransaction = false;
            resetButtonBackground();
            if (isModeTablet) {
                // Tablet reloads the passage, then shows the review fragment after submission or
                // the writing fragment before it.
                populateDataInCaseOfTabletMode();
                if (isSubmit) {
                    clickListener.handleMyAnswer(isMyAnswerSelected);
                    clickListener.setButtonBackground(isMyAnswerSelected);
                } else {
                    showFragment(false);
                }
            } else {
                // On phone the question view is shown whether or not the test is submitted; after
                // submission the review buttons are cleared first.
                if (isSubmit) {
                    if (isModeTablet) {
                        clickListener.handleMyAnswer(isMyAnswerSelected);
                        clickListener.setButtonBackground(isMyAnswerSelected);
                    } else {
                        resetButtonBackground();
                        showFragment(true);
                    }
                } else {
                    showFragment(true);
                }
            }

        }
    }

    /**
     * Handles the submit confirmation; a positive answer starts the first save step, and the
     * dialog is not dismissed here.
     */
    private class DialogListenerImp implements DialogClickListener {

        @Override
        public void onNegativeClick(DialogInterface dialog) {
            dialog.dismiss();
        }

        @Override
        public void onPositiveClick(DialogInterface dialog) {
            new SaveTestRecordAsyncTask().execute();
        }
    }

    /**
     * First save step: records the test on the server off the main thread, with a progress dialog
     * shown for the duration.
     */
    private class SaveTestRecordAsyncTask extends AsyncTask<Void, Void, Void> {

        private Dialog dialog;
        private IELTSException ieltsException;

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Exceptions are kept and handled in onPostExecute on the main thread, where UI
                // calls are allowed.
                PracticeTestApi.saveTestRecord(testSectionId, 0, "9", WritingPracticeTestActivity.this);
            } catch (IELTSException exception) {
                ieltsException = exception;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog exists because onPreExecute always runs before the background work.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (ieltsException == null) {
                WritingPracticeTestActivity.this.onSuccessSaveRecord();
            } else {

                WritingPracticeTestActivity.this.onFailSaveRecord(ieltsException);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogHelper.showProgressDialog(WritingPracticeTestActivity.this);
        }
    }

    /**
     * Second save step, started only from onSuccessSaveRecord after the request has been filled
     * in.
     */
    private class SaveWritingTestRecordAsyncTask extends AsyncTask<Void, Void, Void> {

        private Dialog dialog;
        private IELTSException ieltsException;
        private SaveWritingTestRecordResponseData saveWritingTestRecordResponseData;

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Badge refresh runs before the save, so a failure thrown by it skips the save and
                // goes to onFailSaveWritingRecord.
                AppUtils.refreshBadgesIfNeeded();
                saveWritingTestRecordResponseData = PracticeTestApi.saveWritingTestRecord(saveWritingTestRecordRequest);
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
                WritingPracticeTestActivity.this.onSuccessSaveWritingRecord(saveWritingTestRecordResponseData);
            } else {
                // Failures of this step go to onFailSaveWritingRecord, whose body is empty, so the
                // user sees only the progress dialog close.
                WritingPracticeTestActivity.this.onFailSaveWritingRecord(ieltsException);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogHelper.showProgressDialog(WritingPracticeTestActivity.this);
        }
    }

    /**
     * Counts down in one-second ticks, drives the clock text and the remaining-time notices, and
     * ends in the time-up dialog.
     */
    private class TestCountDownTime extends CountDownTimer {
        TestCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The final tick may show 00:01, so the clock is set to zero explicitly.
            textViewTestTimeWritingTest.setText("00:00");
            showTimeUpDialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept for onSaveInstanceState so a recreated screen resumes from here.
            timeLeft = millisUntilFinished;

            // Whole minutes and leftover seconds, e.g. 2,405,000 ms gives 40 minutes and 5
            // seconds, shown as "40:05".
            String time = String.format(Locale.ENGLISH, "%02d", millisUntilFinished / (1000 * 60));
            String time2 = String.format(Locale.ENGLISH, "%02d", (int) ((millisUntilFinished % (1000 * 60)) / 1000));
            textViewTestTimeWritingTest.setText(time + ":" + time2);
            if (AppUtils.isScoreRangeValid(time, time2)) {
                // Only the minutes string is passed on to choose which notice to show.
                showSnackBar(time);
            }


        }
    }

    /**
     * Ends a timed-out test: its only button either hands off a one-go test or submits the
     * answers.
     */
    private class TimesUpDialog extends Dialog implements View.OnClickListener {

        private TextView dialogHeading;
        private TextView dialogText;

        TextView textViewViewResult;


        TimesUpDialog(Context context) {
            super(context);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.textViewViewResult:
                    // Same hand-off as onSuccessSaveWritingRecord for one-go tests. Otherwise the
                    // answers are submitted and the activity then switches to answer review in place.
                    if (PreferenceStore.isOneGoTest()) {
                        this.dismiss();
                        Paper.book().write("QuestionListForWriting", questionList);
                        Paper.book().write("AnswerListForWriting", answerList);
                        Intent intent = new Intent(WritingPracticeTestActivity.this, FiveMinutesOneGoTestTimer.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_SECTION_CODE", Integer.valueOf("2"));
                        bundle.putInt("KEY_POSITION", position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        WritingPracticeTestActivity.this.finish();
                    } else {
                        // Starts the same two-step save as a confirmed submit, without the save
                        // check or the confirmation dialog.
                        new SaveTestRecordAsyncTask().execute();
                        this.dismiss();
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.timeout_dialog_layout);
            dialogHeading = findViewById(R.id.heading);
            dialogText = findViewById(R.id.dialogText);

            textViewViewResult = findViewById(R.id.textViewViewResult);
            textViewViewResult.setOnClickListener(this);
            textViewViewResult.setText("View Answer");

            dialogHeading.setText(parentObj.getString(R.string.Writing_Times_up_heading));
            dialogText.setText(parentObj.getString(R.string.Writing_Times_up_text));
        }
    }


    /**
     * Full-screen instruction overlay whose OK button starts or resumes the test through
     * overlayOkButton.
     */
    private class OverlayDialog extends Dialog implements
            View.OnClickListener {
        private Button okButton;

        OverlayDialog(Context context) {
            // The full platform theme makes the overlay cover the whole screen; the window is made
            // transparent by the code that shows it.
            super(context, android.R.style.Theme);
        }

        private void initializeDialog() {

            okButton = findViewById(R.id.okButton);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.okButton:
                    overlayOkButton();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);


            // The overlay layout matches the tablet or phone screen layout chosen in
            // initializeViewAccToMode.
            if (isModeTablet) {
                setContentView(R.layout.overlay_diaolog_writing_tablet);
            } else {
                setContentView(R.layout.overlay_diaolog_writing);
            }


            // The OK button can only be found after the content view is set, so this must follow
            // setContentView.
            initializeDialog();
            okButton.setOnClickListener(this);

        }
    }
}
