/*
 * Runs a timed reading practice test. The test comes from AppState, or from PracticeTestCall when
 * AppState holds none. From it the activity builds one flat answer list for the whole test. Arrow
 * buttons then move through parts and question sets: each set gets a new ReadingQuestionFragment,
 * and its passage HTML goes into a WebView. Phones toggle between the passage pane and the
 * question pane, while tablets show both panes. Navigation state lives in shared fields: the click
 * listener changes currentPartNo, currentSectionNo and overallSectionStatus, and
 * populateQuestionUI reads them. A CountDownTimer runs the clock. On submit or time-out,
 * getAnswers scores the list and the results go either to the one-go timer screen through Paper
 * storage or to a score dialog, which saves the record in the background.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.AppState;
import app.core.ErrorReporter;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.core.PracticeTestApi;
import app.fragment.AnswerSheetFragment;
import app.fragment.ReadingQuestionFragment;
import app.listener.AnswerListener;
import app.listener.DialogClickListener;
import app.listener.GetPracticeListener;
import app.model.AnswerItem;
import app.model.AnswerResult;
import app.remote.PracticeTestCall;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;
import com.fenlelio.ieltsprep.responsemodel.Option;
import com.fenlelio.ieltsprep.responsemodel.ParagraphHtmlItem;
import com.fenlelio.ieltsprep.responsemodel.QuestionPart;
import com.fenlelio.ieltsprep.responsemodel.QuestionSet;
import com.google.android.material.snackbar.Snackbar;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener in four roles: DialogClickListener for the quit confirmation,
 * AnswerListener for answers handed back by a fragment, OnKeyListener for the back key on the
 * score dialog, and GetPracticeListener for the result of the test fetch.
 */
public class ReadingPracticeTestActivity extends BaseActivity implements DialogClickListener, AnswerListener, DialogInterface.OnKeyListener, GetPracticeListener {
    /**
     * Both come from the intent extras or the saved state. position is forwarded to analytics and
     * to the one-go timer screen.
     */
    private int testId, position;
    private int noOfPassage = 0;
    private ArrayList<ArrayList<ArrayList<Integer>>> noQuesInsideSet = null;
    int currentSectionNo,currentQuestionSetNo;
    /**
     * Holds one type 1 header per question set, then one type 2 entry per answer blank, numbered
     * 1..n across the whole test. It is handed to each question fragment and to the answer sheet,
     * and onAnswerSubmit replaces it with the list a fragment sends back.
     */
    private ArrayList<AnswerItem> answerList = new ArrayList<>();
    private String testName;
    /**
     * overallSectionStatus is the 1-based position of the current set across all parts.
     * populateDataOverScreen moves it from 0 to 1, the arrows add or subtract one, and
     * handleRightArrow compares it with totalSections. currentSectionMaxNo is the set count of the
     * current part.
     */
    private int overallSectionStatus = 0,currentSectionMaxNo;
    /**
     * populateQuestionUI and handleQuesPassageButton compare this with overallSectionStatus to
     * decide whether the passage page counter resets to 0.
     */
    private int previousSetNo;
    private WebView webView;
    private String currentHtmlPassage;

    private LinearLayout parentLayoutWebView;
    private LinearLayout parentLayoutPara;
    private LinearLayout parentLayoutQuestionView, parentLayoutViewQuesButtonTabletView,
            tabletViewSubmitButtonParentLayout, parentLayoutViewQuesButtonPotraitView, sheetParent, middleSectionParent, testParent,questionInfoLayout;
    private RelativeLayout parentLayoutViewQuesButton, toolbarClockLayout;
    private TextView testQuestionInfo, sectionHeading, textViewClock, textViewTestTimeReadingTest;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private Button viewQuestionButton, submitButton, retryButton;
    private View answerSheetParent, toolbarOverLayHelpLayout;
    private Fragment fragment;
    private AnswerSheetFragment answerSheetFragment;
    /**
     * One shared listener serves the arrows, the view-question button, both submit buttons and the
     * retry button, and dispatches on view id.
     */
    private ReadingOnClickListener clickListener;

    private OverlayDialog overlay;
    private TestScoreDialog testScoreDialog;
    private TestCountDownTime testCountDownTime;

    /**
     * isTransition decides whether showFragment replaces the fragment at all. isRightTransition
     * picks the slide direction. isOverLayIconClicked makes the overlay's OK button only dismiss.
     * moveDecreasingOrder makes populateQuestionUI land on the last set of the previous part.
     */
    private boolean isTestCompleted, isTransition, isRightTransition, isOverLayIconClicked, isModeTablet, moveDecreasingOrder;

    private GetPracticeTestResponse response;

    private List<ParagraphHtmlItem> paragraphList;

    /**
     * currentPartNo indexes response.getQuestionParts(). prepareAnswerList counts totalParts and
     * totalSections, and populateQuestionUI bounds navigation by them.
     */
    private int currentPartNo, totalParts, NoOfParts, crtPartsMaxQuestSet, totalSections, totalQuestions, testSectionId;
    /**
     * Test length in milliseconds, converted from the minutes in the response by
     * getDataFromResponse.
     */
    private long testTime;

    private int previousI;

    private int msgCount = 1;

    /**
     * Passage page counter, moved by the passage arrow cases and nudged by populatePassageView.
     * maxHtml only shows up in the logged error message.
     */
    private int currentHtmlNo, previousHtmlNo, maxHtml;

    /**
     * Stays true until the first click of any button. While it is true, the view-question toggle
     * still animates a fragment replace; after that, the toggle keeps the fragment already shown.
     */
    private boolean isConesFirstTime = true;

    private QuestionPart currentPart;

    private QuestionSet currentSection;

    /**
     * Set once the answer sheet is shown, so that the timer stops posting time-left snackbars over
     * it.
     */
    private boolean isAnswerSheetShowing;

    /**
     * Set in initializeView and passed to PracticeTestApi.saveTestRecord from the background task.
     */
    private ReadingPracticeTestActivity activityInstance;

    /**
     * Filled by getAnswers on submit or time-out. TestScoreDialog reads it in onCreate, so it must
     * be set before the dialog is first created.
     */
    private AnswerResult answerResult;

    private int currentPassageNo;

    private String currentHtmlHeading;
    private String currentHtmlInfo;
    private String tempPassage;
    private List<String> currentHtmlList;

    /**
     * Read access to shared test state for code that holds this activity.
     */
    public ArrayList<ArrayList<ArrayList<Integer>>> getNoOfQuestionList() {
        return noQuesInsideSet;
    }
    public int getOverallSectionStatus() {
        return overallSectionStatus;
    }
    public QuestionSet getCurrentQuestionSet() {
        return this.currentSection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getDataFromBundle, because that path can reach
        // initializeView, which looks up views.
        setContentView(R.layout.activity_reading_practice_test);
        getDataFromBundle(savedInstanceState);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views and showing dialogs after the
        // activity is gone.
        if (testCountDownTime != null) {
            testCountDownTime.cancel();
        }
        super.onDestroy();
    }
//----------------------------------------------------------------------------------------------

    private void getDataFromBundle(Bundle bundle) {
        // On recreation the id, name, position and section id come back from the saved state. The
        // test itself is read from AppState, which onSuccessGetPractice fills.
        if (bundle != null) {
            testId = bundle.getInt("KEY_PRACTICE_TEST_ID");
            testName = bundle.getString("TEST_NAME");
            position = bundle.getInt("KEY_POSITION");
            testSectionId = bundle.getInt("KEY_TEST_SECTION_CODE");
            // This can be null when AppState was cleared while the activity was away. The test is
            // then fetched again below.
            response = AppState.getPracticeTest();
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                testId = extras.getInt("KEY_PRACTICE_TEST_ID");
                testName = extras.getString("TEST_NAME");
                response = AppState.getPracticeTest();
                position = extras.getInt("KEY_POSITION");
                testSectionId = extras.getInt("KEY_TEST_SECTION_CODE");
                // The section id is stored in preferences only on a fresh start, not on
                // recreation.
                PreferenceStore.setReadingTestSectionId(testSectionId);
            }
        }

        // For practice tests the toolbar shows "Reading Test " plus the last word of the
        // name. For example, "Practice 3" becomes "Reading Test 3".
        String lastChar = null;
        if (null != testName) {
            // Takes the text after the last space. A name with no space gives lastIndexOf -1, so
            // the whole trimmed name is used.
            lastChar = testName.trim().substring(testName.trim().lastIndexOf(' ') + 1);
        }
        if (testName != null) {

            if (testName.contains("Practice")) {
                setToolbar("Reading Test " + lastChar);
            } else {
                setToolbar(testName);
            }
        }
        if (response == null) {
            // The fetch answers through onSuccessGetPractice or onFailGetPractice, which then
            // build the screen or show the error layout.
            new PracticeTestCall(this, this, testId, testSectionId).fetchPracticeTest();
        } else {
            populateDataOverScreen();
        }
    }

//----------------------------------------------------------------------------------------------

    private void populateDataOverScreen() {
        // Must run first: it finds the views, picks the submit button for the layout, and builds
        // the answer list and counts that the following steps read.
        initializeView();
        // Moves to the first set, so overallSectionStatus becomes 1 out of totalSections.
        overallSectionStatus++;
        handleUIQuestionSection();
        // The intro overlay appears only until the preference for key 8 is set. If it was seen
        // before, overlayOkButton is called directly, which starts the timer. Otherwise the timer
        // starts when the user taps OK on the overlay.
        if (!PreferenceStore.isOverlayShown(Integer.parseInt("8"))) {
            showOverlayDialog();
        } else {
            overlayOkButton();
        }

        if (isModeTablet) {
            showPassageOverScreen();
        }

        // After the question pane is built, this switches phones to the passage pane, so a phone
        // opens on the passage with a "view questions" button. On tablets both panes stay visible.
        showPassageOverScreen();
    }

    //----------------------------------------------------------------------------------------------
    private void getDataFromResponse() {
        // currentSectionNo is 0 here, so the set count read below is the first part's.
        currentSectionNo = 0;
        currentHtmlNo = 0;
        currentPartNo = 0;
        totalSections = 0;
        totalParts = 0;
        totalQuestions = 0;
        // True so that the first showFragment call actually commits the question fragment.
        isTransition = true;
        paragraphList = response.getParagraphHtml();
        NoOfParts = response.getQuestionParts().size();
        // Appends to answerList and adds to the counters zeroed above. Nothing clears answerList,
        // so this must run once per activity instance or every entry is listed twice.
        prepareAnswerList(NoOfParts);
        crtPartsMaxQuestSet = response.getQuestionParts().get(currentSectionNo).getQuestionSets().size();
        // Minutes to milliseconds: a 60 minute test gives 60 × 60 × 1000 = 3,600,000.
        testTime = response.getTestTime() * 60 * 1000;
    }

    //----------------------------------------------------------------------------------------------
    private void prepareAnswerList(int partCount) {
        // Running question number across every part and set. It numbers the type 2 entries 1..n in
        // test order.
        int totalQuestionCount = 0;
        for (int j = 0; j < partCount; j++) {
            int setCount = response.getQuestionParts().get(j).getQuestionSets().size();
            totalParts++;
            for (int k = 0; k < setCount; k++) {

                int qusCount = response.getQuestionParts().get(j).getQuestionSets().get(k).getQuestions().size();
                AnswerItem section = new AnswerItem();
                totalSections++;

                // Type 1 marks a set header. getAnswers skips these entries, and they carry no
                // number.
                section.setType(1);
                section.setSetName(response.getQuestionParts().get(j).getQuestionSets().get(k).getSetName());
                answerList.add(section);

                for (int l = 0; l < qusCount; l++) {
                    String ques = response.getQuestionParts().get(j).getQuestionSets().get(k).getQuestions().get(l).getQuestionType();
                    // Single-answer choice questions produce one entry whose correct answer lists
                    // every correct option.
                    if (ques.equals("Single_FB_Options") || ques.equals("Single_MC")) {
                        AnswerItem item = new AnswerItem();
                        totalQuestionCount++;
                        item.setNumber(totalQuestionCount);
                        int optionCount = response.getQuestionParts().get(j).getQuestionSets().get(k).getQuestions().get(l).getOptions().size();
                        String isCorrect = " ";
                        // Walks the options from last to first and adds the text before each
                        // correct option's first '.' plus '/'. With options "A. river", "B. lake",
                        // "C. sea" and A and C correct, the result is " C/A/". With no correct
                        // option it stays a single space.
                        for (int i = optionCount; i > 0; i--) {
                            Option option = response.getQuestionParts().get(j).getQuestionSets().get(k).getQuestions().get(l).getOptions().get(i - 1);
                            if (option.getIsCorrectAnswer().equals(true)) {
                                isCorrect = isCorrect + option.getOptionValue().split("\\.")[0] + "/";
                            }
                        }
                        item.setCorrectAnswer(isCorrect);
                        item.setType(2);
                        answerList.add(item);

                    } else if (response.getQuestionParts().get(j).getQuestionSets().get(k).getQuestions().get(l).getQuestionType().equals("Multiple_FB")) {
                        totalQuestionCount++;
                        int correctNo = totalQuestionCount;
                        addAnswerObjectInList(correctNo, j, k, l, 0);
                        totalQuestionCount++;
                        correctNo = totalQuestionCount;
                        addAnswerObjectInList(correctNo, j, k, l, 1);
                    } else if (response.getQuestionParts().get(j).getQuestionSets().get(k).getQuestions().get(l).getQuestionType().equals("Tabular_FB") ||
                            response.getQuestionParts().get(j).getQuestionSets().get(k).getQuestions().get(l).getQuestionType().equals("FlowChart")) {
                        int optionCount = response.getQuestionParts().get(j).getQuestionSets().get(k).getQuestions().get(l).getOptions().size();
                        if (optionCount == 1) {
                            totalQuestionCount++;
                            addAnswerObjectInList(totalQuestionCount, j, k, l, 0);
                        } else if (optionCount == 2) {
                            totalQuestionCount++;
                            int correctNo = totalQuestionCount;
                            addAnswerObjectInList(correctNo, j, k, l, 0);
                            totalQuestionCount++;
                            correctNo = totalQuestionCount;
                            addAnswerObjectInList(correctNo, j, k, l, 1);
                        }

                    } else {
                        totalQuestionCount++;
                        addAnswerObjectInList(totalQuestionCount, j, k, l, 0);
                    }
                }
            }

        }
    }

    //----------------------------------------------------------------------------------------------
    private void addAnswerObjectInList(int correctNo, int i, int j, int k, int indexForAns) {
        // If the option is missing, the exception is logged and no entry is added. The caller has
        // already used the number, so numbering then skips it, for example 4, 6 with no 5.
        try {
            AnswerItem item = new AnswerItem();
            item.setNumber(correctNo);
            item.setCorrectAnswer(response.getQuestionParts().get(i).getQuestionSets().get(j).getQuestions().get(k).getOptions().get(indexForAns).getOptionValue());
            item.setType(2);
            answerList.add(item);
        } catch (Exception e) {
            Log.e(getLocalClassName(), e.toString());
        }
    }

//----------------------------------------------------------------------------------------------

    private void initializeView() {
        // This flag picks the tablet or phone layout branch in every method below.
        isModeTablet = AppUtils.allowsLandscape();
        textViewTestTimeReadingTest = findViewById(R.id.textViewTestTimeReadingTest);
        questionInfoLayout = findViewById(R.id.questionInfoLayout);
        leftArrow = findViewById(R.id.readingImageViewLeftArrow);
        rightArrow = findViewById(R.id.readingImageViewRightArrow);
        sectionHeading = findViewById(R.id.readingTextViewSectionHeading);
        testQuestionInfo = findViewById(R.id.readingTestQuestionInfo);
        viewQuestionButton = findViewById(R.id.readingViewQuestionButton);
        webView = findViewById(R.id.webViewReadingPracticeTest);
        parentLayoutWebView = findViewById(R.id.parentLayoutPara);
        parentLayoutQuestionView = findViewById(R.id.questionFragmentContainerParent);

        sheetParent = findViewById(R.id.sheetParent);
        answerSheetParent = findViewById(R.id.answerSheetContainer);
        testParent = findViewById(R.id.parentOfTestLayout);
        // The test pane starts visible and the answer sheet hidden until handleShowAnswer swaps
        // them.
        testParent.setVisibility(View.VISIBLE);
        sheetParent.setVisibility(View.GONE);

        clickListener = new ReadingOnClickListener();
        // Both arrows start hidden; populateQuestionUI and overlayOkButton decide which ones
        // appear.
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        // Must come before setListeners, because it assigns submitButton from the layout-specific
        // view, and setListeners registers on that button.
        setUIAccOrientation();
        setListeners();
        getDataFromResponse();
        activityInstance = this;
    }


    private void setListeners() {
        // Binds only the set arrows, the view-question button and the submit button. The retry
        // button is bound in onRetry.
        if (clickListener != null) {
            leftArrow.setOnClickListener(clickListener);
            rightArrow.setOnClickListener(clickListener);
            viewQuestionButton.setOnClickListener(clickListener);
            submitButton.setOnClickListener(clickListener);
        }
    }

    //----------------------------------------------------------------------------------------------
    public void handleUIQuestionSection() {
        // On tablets the passage pane is refreshed together with the question pane.
        if (isModeTablet) {
            showPassageOverScreen();
        }
        populateQuestionUI();
    }

    //----------------------------------------------------------------------------------------------
    private void populateQuestionUI() {
        // Does nothing unless currentPartNo lies in 0..totalParts-1. Moves past either end return
        // here, and only the orientation hook at the bottom still runs.
        if(!(currentPartNo < 0) &&  (currentPartNo < totalParts)) {
            if (previousSetNo != overallSectionStatus) {
                // Moving to a different set restarts the passage page counter.
                currentHtmlNo = 0;
            }
            currentSectionMaxNo = response.getQuestionParts().get(currentPartNo).getQuestionSets().size();
            currentPart = response.getQuestionParts().get(currentPartNo);
            // Set when a left move crossed back into the previous part. It puts the user on that
            // part's last set and is cleared straight away, so later calls start normally.
            if (moveDecreasingOrder) {
                currentSectionNo = currentSectionMaxNo - 1;
            }
            moveDecreasingOrder = false;
            if (!(currentSectionNo < 0) && (currentSectionNo < currentSectionMaxNo)) {

                // The first set of the first part hides the left arrow and the submit button. The
                // last set of the last part shows submit instead of the right arrow. Every other
                // set shows both arrows.
                if (currentSectionNo == 0 && currentPartNo == 0) {

                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);

                } else if (currentSectionNo == (currentSectionMaxNo - 1) &&
                        currentPartNo == totalParts - 1) {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                    submitButton.setVisibility(View.VISIBLE);

                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                }

                currentSection = currentPart.getQuestionSets().get(currentSectionNo);
                questionSectionCommonUITask();
            } else if ((currentSectionNo < 0)) {
                if (currentPartNo > 0) {
                    currentPartNo = currentPartNo - 1;
                    showToast();
                    currentHtmlNo = 0;
                    moveDecreasingOrder = true;
                    currentSectionNo = 0;
                    populateQuestionUI();
                    showPassageOverScreen();
                }

            } else if (currentSectionNo == currentSectionMaxNo) {
                moveDecreasingOrder = false;
                currentHtmlNo = 0;
                currentPartNo++;
                showToast();
                currentSectionNo = 0;
                populateQuestionUI();
                showPassageOverScreen();
            }
        }
            changeUIAccordingToOrientation();

    }

    private void changeUIAccordingToOrientation(){
    }

    /**
     * isQuestion true shows the question pane. Phones then hide the passage, and the button text
     * reads "view passage", which handleQuesPassageButton checks to learn which pane is up.
     */
    private void populateUIAccordingOrientation(boolean isQuestion){
        if(isQuestion){
            if(isModeTablet){
                viewQuestionButton.setText(R.string.view_passage);
                parentLayoutQuestionView.setVisibility(View.VISIBLE);
                parentLayoutWebView.setVisibility(View.VISIBLE);
            } else {
                viewQuestionButton.setText(R.string.view_passage);
                parentLayoutQuestionView.setVisibility(View.VISIBLE);
                parentLayoutWebView.setVisibility(View.GONE);
            }
        } else {
            if(isModeTablet){
                parentLayoutWebView.setVisibility(View.VISIBLE);
                parentLayoutQuestionView.setVisibility(View.VISIBLE);
            }  else {
                // On phones the set arrows are hidden while the passage is shown, so sets can only
                // change from the question view.
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
                parentLayoutWebView.setVisibility(View.VISIBLE);
                parentLayoutQuestionView.setVisibility(View.GONE);

            }
        }
    }



//----------------------------------------------------------------------------------------------

    private void questionSectionCommonUITask() {
        populateUIAccordingOrientation(true);

        // The heading shows the set name.
        sectionHeading.setText("" + currentSection.getSetName());
        if (AppUtils.isNotBlank(currentSection.getInfoPart())) {
            // Info text may hold two parts split by '$': the part before it goes with the
            // questions, and setDataOverPassageUI shows the part after it with the passage. For "Q
            // info$P info", the question view shows "Q info".
            if (currentSection.getInfoPart().contains("$")) {
                String[] seperatedInfoQues = currentSection.getInfoPart().split("\\$");
                testQuestionInfo.setText(seperatedInfoQues[0]);
                questionInfoLayout.setVisibility(View.VISIBLE);
            } else {
                testQuestionInfo.setText(currentSection.getInfoPart());
                questionInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            questionInfoLayout.setVisibility(View.GONE);
        }
        showFragment();
    }


    //----------------------------------------------------------------------------------------------

    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("TEST_NAME", testName);
            bundle.putParcelableArrayList("ANSWER_LIST", answerList);
            // Each call builds a new fragment that gets the test name and the shared answer list.
            fragment = new ReadingQuestionFragment();
            fragment.setArguments(bundle);
            // When isTransition is false, nothing is replaced and the fragment on screen stays.
            // This is how the later passage/question toggles keep the user's place.
            if (isTransition) {
                if (isRightTransition) {
                    fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    fragmentTransaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                }
                fragmentTransaction.replace(R.id.readingPassageFragmentContainer, fragment,
                        ReadingQuestionFragment.class.getName());
                try {
                    // A commit after the state has been saved throws IllegalStateException. It is
                    // caught so the activity keeps running without the new fragment.
                    fragmentTransaction.commit();
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------

    private void setUIAccOrientation() {
        // Tablets add margins around both panes and use the tablet submit button, submitButton2.
        // Phones use the portrait button bar and submitButton, with equal weights for the two
        // panes. The click switch handles both submit ids.
        if (isModeTablet) {
            middleSectionParent = findViewById(R.id.middleSectionParent);
            int marginLarge = (int) getResources().getDimension(R.dimen.xlarge_margin);
            LinearLayout.LayoutParams parentLayparams = (LinearLayout.LayoutParams) middleSectionParent.getLayoutParams();
            parentLayparams.setMargins(marginLarge, marginLarge, marginLarge, marginLarge);
            LinearLayout.LayoutParams paraPassageParams = (LinearLayout.LayoutParams) parentLayoutWebView.getLayoutParams();
            int marginSmall = (int) getResources().getDimension(R.dimen.small_margin);
            paraPassageParams.setMargins(marginSmall, marginSmall, marginSmall, marginSmall);
            LinearLayout.LayoutParams questionViewParams = (LinearLayout.LayoutParams) parentLayoutQuestionView.getLayoutParams();
            questionViewParams.setMargins(marginSmall, marginSmall, marginSmall, marginSmall);
            parentLayoutViewQuesButtonTabletView = findViewById(R.id.parentLayoutViewQuesButtonTabletView);
            tabletViewSubmitButtonParentLayout = findViewById(R.id.tabletViewSubmitButtonParentLayout);
            parentLayoutViewQuesButtonTabletView.setVisibility(View.VISIBLE);
            submitButton = findViewById(R.id.submitButton2);
            tabletViewSubmitButtonParentLayout.setVisibility(View.VISIBLE);
        } else {
            parentLayoutViewQuesButtonPotraitView = findViewById(R.id.readingViewQuestionLayout);
            parentLayoutViewQuesButton = findViewById(R.id.parentLayoutViewQuesButton);
            parentLayoutViewQuesButton.setVisibility(View.VISIBLE);
            parentLayoutViewQuesButtonPotraitView.setVisibility(View.VISIBLE);
            // getDrawable(int) on Context is only available from Lollipop, so older phones keep
            // their default backgrounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                parentLayoutWebView.setBackground(getDrawable(R.drawable.view_pager_rounded_shape));
                parentLayoutQuestionView.setBackground(getDrawable(R.drawable.view_pager_rounded_shape));
            }
            submitButton = findViewById(R.id.submitButton);
            ((LinearLayout.LayoutParams) parentLayoutWebView.getLayoutParams()).weight = 1f;
            ((LinearLayout.LayoutParams) parentLayoutQuestionView.getLayoutParams()).weight = 1f;
        }
    }


    //----------------------------------------------------------------------------------------------

    private void overlayOkButton() {
        // When the overlay was opened from the toolbar icon, OK only dismisses it and the running
        // timer is left alone. Otherwise this is the first entry into the test: the timer starts
        // and the arrows are set for the opening view.
        if (isOverLayIconClicked && overlay != null) {
            overlay.dismiss();
        } else {
            setTestCountDownTime(testTime);
            if (isModeTablet) {
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                // Phones open on the passage, where the set arrows stay hidden.
                rightArrow.setVisibility(View.GONE);
            }
            leftArrow.setVisibility(View.INVISIBLE);
            if (overlay != null) {
                overlay.dismiss();
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    @SuppressLint("SetJavaScriptEnabled")
    private void showPassageOverWebView() {
        try {
            // The passage comes from the current set, so it changes whenever currentSection
            // changes.
            currentHtmlPassage = currentSection.getReadingTestPassage();
            webView.clearFormData();
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setDomStorageEnabled(true);
            // The asset base URL makes relative references in the HTML resolve against the app's
            // assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", currentHtmlPassage, "text/html", "utf-8", null);
            webView.getSettings().setJavaScriptEnabled(true);
            // Forced dark rendering is applied only when the WebView supports it and the user has
            // chosen dark mode.
            if (WebViewFeature.isFeatureSupported("FORCE_DARK") && PreferenceStore.isDarkMode()) {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        } catch (Exception e) {
            // Any failure while loading, including a missing current set, shows the error layout
            // with code 1010.
            showErrorLayout(2, "1010");
        }
    }

    private void populatePassageView() {
        populateUIAccordingOrientation(false);

        // Moves the page counter one step toward zero-or-below: 0 becomes -1, -1 becomes 0, and 2
        // becomes 1.
        if (currentHtmlNo < 0) {
            currentHtmlNo = currentHtmlNo + 1;
        } else {
            currentHtmlNo = currentHtmlNo - 1;
        }
    }

    public void showPassageOverScreen() {
        try {
            populatePassageView();
        } catch (ArrayIndexOutOfBoundsException e) {
            IELTSException ex = new IELTSException("3110", "Wrg_HTML_COUNT_max_html" + maxHtml);
            ErrorReporter.logException(ex.getExceptionCode(), ex.getExceptionMessage(), ex);
        }
        setDataOverPassageUI();
        showPassageOverWebView();
    }

    private void setDataOverPassageUI() {
        // Only phones change the button text and info line, because tablets show both panes at
        // once.
        if (!isModeTablet) {
            viewQuestionButton.setText(R.string.view_questions);
            if (currentSection.getInfoPart() != null && currentSection.getInfoPart().contains("$")) {
                // The -1 limit keeps a trailing empty part, so "abc$" splits into "abc" and "" and
                // index 1 always exists.
                String[] seperatedInfoPass = currentSection.getInfoPart().split("\\$", -1);
                testQuestionInfo.setText(seperatedInfoPass[1]);
            } else {
                testQuestionInfo.setText(currentSection.getInfoPart());
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    private void handleShowAnswer() {
        // Replaces the test pane with the answer sheet pane and closes the score dialog that
        // launched it.
        testParent.setVisibility(View.GONE);
        sheetParent.setVisibility(View.VISIBLE);

        if (testScoreDialog != null) {
            testScoreDialog.dismiss();
        }

        setReadingTestActivityUI();
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            answerSheetFragment = new AnswerSheetFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("ANSWER_LIST", answerList);
            // SHOW_ANSWER_FRAGMENT tells the sheet to show correct answers. It gets the same
            // answer list that was scored.
            bundle.putBoolean("SHOW_ANSWER_FRAGMENT", true);
            answerSheetFragment.setArguments(bundle);
            fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            fragmentTransaction.replace(R.id.answerSheetContainer, answerSheetFragment,
                    AnswerSheetFragment.class.getName());
            fragmentTransaction.commit();
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Before submission, back asks for confirmation, and onPositiveClick ends the test. Once
        // the score dialog exists, back finishes at once without saving the record.
        if (testScoreDialog == null) {
            DialogHelper.showConfirmDialog(this, this, null, getString(R.string.test_quit_dialog_msg),
                    getString(R.string.quiz_exit_dialog_positive_action), getString(R.string.no));
        } else {
            finish();
        }
    }


    //----------------------------------------------------------------------------------------------
    private class ReadingOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Every click turns animation on, so set changes slide. The view-question case below
            // can turn it off again.
            isTransition = true;
            switch (id) {

                case R.id.readingImageViewLeftArrow:
                    handleLeftArrow();
                    break;

                case R.id.readingImageViewRightArrow:
                    handleRightArrow();
                    break;

                case R.id.readingButtonPassageLeftArrow:
                    // The passage arrows shift the page counter and reload the passage. This pair
                    // also records the new value in previousHtmlNo.
                    currentHtmlNo--;
                    showPassageOverScreen();
                    previousHtmlNo = currentHtmlNo;
                    break;

                case R.id.readingButtonPassageRightArrow:
                    currentHtmlNo++;
                    showPassageOverScreen();
                    previousHtmlNo = currentHtmlNo;
                    break;

                case R.id.readingViewQuestionButton:
                    // Only the very first click of the session animates the toggle. Later toggles
                    // keep the fragment already shown.
                    if (isConesFirstTime) {
                        isTransition = true;
                    } else {
                        isTransition = false;
                    }
                    handleQuesPassageButton();
                    break;


                case R.id.readingButtonPassageLeftArrow1:
                    currentHtmlNo--;
                    showPassageOverScreen();
                    break;

                case R.id.readingButtonPassageRightArrow1:
                    currentHtmlNo++;
                    showPassageOverScreen();
                    break;

                case R.id.submitButton:
                    // Hides the toolbar help icon, so the intro overlay can no longer be opened
                    // over the results.
                    toolbarOverLayHelpLayout.setVisibility(View.GONE);
                    handleSubmitButton();

                    break;

                case R.id.submitButton2:
                    toolbarOverLayHelpLayout.setVisibility(View.GONE);
                    handleSubmitButton();

                    break;

                case R.id.buttonServerErrorRetry:
                    handleRetryButton();
                    break;
            }
            // Cleared after any click, not only the view-question button.
            isConesFirstTime = false;
        }

        private void handleRetryButton() {
            // Fetches the test again. The result comes back through onSuccessGetPractice or
            // onFailGetPractice.
            new PracticeTestCall(ReadingPracticeTestActivity.this, ReadingPracticeTestActivity.this, testId, testSectionId).fetchPracticeTest();
        }

        private void handleQuesPassageButton() {
            // The button text tells which pane is showing. "View passage" means the questions are
            // up, so the code switches to the passage and hides submit. Any other text rebuilds
            // the question view for the current set.
            if (viewQuestionButton.getText().toString().equals(AppState.getContext().getString(R.string.view_passage))) {
                if (previousSetNo != overallSectionStatus) {
                    currentHtmlNo = 0;
                }
                showPassageOverScreen();
                if (submitButton != null) {
                    submitButton.setVisibility(View.GONE);
                }
            } else {
                handleUIQuestionSection();
            }
        }

        private void handleRightArrow() {
            // Stops at the last set overall. With totalSections 5 and overallSectionStatus 5, the
            // click does nothing.
            if (overallSectionStatus < totalSections) {
                currentSectionNo++;
                overallSectionStatus++;
                isRightTransition = true;
                handleUIQuestionSection();
            }
        }

        /**
         * Has no lower-bound check. It relies on the left arrow being hidden on the very first
         * set.
         */
        private void handleLeftArrow() {
            currentSectionNo--;
            overallSectionStatus--;
            isRightTransition = false;
            handleUIQuestionSection();
        }
    }


    //----------------------------------------------------------------------------------------------
    private void showOverlayDialog() {
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.VISIBLE);
        // The overlay is non-cancelable, so the only way out is its OK button, which leads to
        // overlayOkButton and starts the timer.
        overlay = new OverlayDialog(ReadingPracticeTestActivity.this);
        overlay.setCancelable(false);

        Window window = overlay.getWindow();

        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimation);
            overlay.show();
            // The shown flag is recorded only when the window exists and the overlay was actually
            // shown.
            PreferenceStore.setOverlayShown(true, Integer.parseInt("8"));
        }
    }

    //----------------------------------------------------------------------------------------------
    private void handleSubmitButton() {
        // Scores the answers and stops the clock before choosing where the results go.
        answerResult = getAnswers();
        if (testCountDownTime != null) {
            testCountDownTime.cancel();
        }
        textViewTestTimeReadingTest.setVisibility(View.GONE);
        // In a one-go test, the score, the answer list, the test id and the position are stored
        // under fixed Paper keys for FiveMinutesOneGoTestTimer. That screen receives section code
        // 9 and the position, and this activity finishes.
        if (PreferenceStore.isOneGoTest()) {
            Paper.book().write("AnswerResultOfReading", answerResult);
            Paper.book().write("AnswerListOfReading", answerList);
            Paper.book().write("TestIDOfReading", testId);
            Paper.book().write("PositionOfReading", position);
            Intent i = new Intent(ReadingPracticeTestActivity.this, FiveMinutesOneGoTestTimer.class);
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SECTION_CODE", Integer.valueOf("9"));
            bundle.putInt("KEY_POSITION", position);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        } else {
            showTestScoreDialog();
        }
    }

    //----------------------------------------------------------------------------------------------
    private AnswerResult getAnswers() {
        int attemptedCount = 0;
        int correctCount = 0;
        int incorrectCount = 0;
        for (AnswerItem item : answerList) {
            // type 1 marks a section header entry, not a question
            if (item.getType() != 1) {
                // Every question entry counts toward the total, whether answered or not.
                attemptedCount++;
                // A correct answer may list alternatives separated by '/'. Each one is trimmed and
                // compared with the user's answer ignoring case. For " C/A/" and the user answer
                // "a", the second alternative matches.
                String[] isCorrectAns = item.getCorrectAnswer().split("/");

                for (int i = 0, isCorrectAnsLength = isCorrectAns.length; i < isCorrectAnsLength; i++) {
                    String ans = isCorrectAns[i];
                    if (ans.trim().equalsIgnoreCase(item.getUserAnswer())) {
                        correctCount++;
                        break;
                    } else if (i == isCorrectAns.length - 1) {
                        incorrectCount++;
                    }
                }
            }
        }
        AnswerResult answerResult = new AnswerResult();
        answerResult.setCorrectCount(correctCount);
        answerResult.setTotalQuestions(attemptedCount);
        answerResult.setIncorrectCount(incorrectCount);
        return answerResult;
    }

    //----------------------------------------------------------------------------------------------
    private void showTestScoreDialog() {
        // Flags the practice test list as changed and keeps a single dialog. Later calls show that
        // same instance again.
        isTestCompleted = true;
        PreferenceStore.setPracticeTestListChanged(true);
        if (testScoreDialog == null) {
            testScoreDialog = new TestScoreDialog(this);
            Window window = testScoreDialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(R.style.DialogAnimation);
                testScoreDialog.show();
                // With this listener attached, back on the dialog brings up the quit confirmation
                // through onKey.
                testScoreDialog.setOnKeyListener(this);
            }
        } else {
            testScoreDialog.show();
        }

    }

    @Override
    public void onAnswerFragmentDestroy(ArrayList<AnswerItem> answerList) {

    }

    @Override
    public void setToolbar(String title) {
        // toolbarOverLayHelpLayout is assigned here, and the submit handlers hide it later. The
        // icon reopens the intro overlay at any time during the test.
        toolbarOverLayHelpLayout = findViewById(R.id.toolbarOverLayHelpLayout);
        toolbarOverLayHelpLayout.setVisibility(View.VISIBLE);
        ImageView imageView = findViewById(R.id.overLayIcon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverLayOnClickOfOverLAyIcon();
            }
        });
        super.setToolbar(title);
    }

    private void showOverLayOnClickOfOverLAyIcon() {
        // The flag makes the overlay's OK button only dismiss, so the timer is not started a
        // second time.
        isOverLayIconClicked = true;
        overlay = new OverlayDialog(ReadingPracticeTestActivity.this);
        overlay.setCancelable(false);

        Window window = overlay.getWindow();

        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimation);
            overlay.show();
        }
    }

    private void showToast() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_parent));

        TextView text = view.findViewById(R.id.custom_toast_message);
        // Part numbers are shown 1-based: currentPartNo 1 shows "Section 2".
        text.setText("Section " + (currentPartNo + 1));

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();

    }

    //----------------------------------------------------------------------------------------------
    private void showTimeUpDialog() {
        Dialog dialog = new TimesUpDialog(this);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Non-cancelable, so results are reached only through the dialog's view-result action.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id, name, position and section id are saved. The test data itself stays in
        // AppState.
        outState.putInt("KEY_PRACTICE_TEST_ID", testId);
        outState.putString("TEST_NAME", testName);
        outState.putInt("KEY_POSITION", position);
        outState.putInt("KEY_TEST_SECTION_CODE", testSectionId);
    }

    //----------------------------------------------------------------------------------------------
    private class TestCountDownTime extends CountDownTimer {
        /**
         * The interval passed in is 1000 ms, so the clock text updates once a second.
         */
        TestCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 2,345,000 ms left gives 39 minutes and 5 seconds, shown as "39:05".
            // More than 99 minutes prints with more digits.
            String min = String.format(Locale.ENGLISH, "%02d", (millisUntilFinished / 60000));
            String sec = String.format(Locale.ENGLISH, "%02d", (int) ((millisUntilFinished % 60000) / 1000));
            textViewTestTimeReadingTest.setText(min + ":" + sec);
            // Time warnings are posted only when AppUtils accepts the minute and second pair, and
            // never while the answer sheet is up.
            if (AppUtils.isScoreRangeValid(min, sec)) {
                if (!isAnswerSheetShowing) {
                    showSnackBar(min);
                }
            }
        }

        @Override
        public void onFinish() {
            // Fires only when the test was not submitted first. Submission cancels the timer and
            // creates the score dialog.
            if (testScoreDialog == null) {
                textViewTestTimeReadingTest.setText("00:00");
                showTimeUpDialog();
            }
        }
    }

    private void showSnackBar(String min) {
        int time = Integer.parseInt(min);
        // Minutes 31–40 show the 40-minute warning, 12–20 the 20-minute one and 7–10 the 10-minute
        // one. Any other minute value that reaches here shows "5 minutes left". For example, "15"
        // shows "20 minutes left".
        if (time <= 40 && time > 30) {
            showBar("40 minutes left");
        } else if (time <= 20 && time > 11) {
            showBar("20 minutes left");
        } else if (time <= 10 && time > 6) {
            showBar("10 minutes left");
        } else {
            showBar("5 minutes left");
        }
    }

    private void showBar(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.listeningTestRelativeLayout), msg, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The snackbar is moved to the top of the screen at full width.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent)).setDuration(5000).show();
    }

    @Override
    public void onFailGetPractice(IELTSException ex) {
        String code = ex.getExceptionCode();
        // The error layout shows the fetch failure code with an "S" prefix.
        showErrorLayout(2, "S" + code);
    }

    @Override
    public void onSuccessGetPractice(GetPracticeTestResponse response) {
        if (response != null) {
            // Stored in AppState first, so that a recreated activity can read the test back in
            // getDataFromBundle instead of fetching it again.
            AppState.setPracticeTest(response);
            hideErrorLinearLayout();
            hideErrorLayout();
            this.response = AppState.getPracticeTest();
            populateDataOverScreen();
        } else {
            // A null response is only logged, and the screen stays unbuilt.
            IELTSException ex = new IELTSException("04004", "Null_rsp_read_testId_" + testId);
            ErrorReporter.logException(ex.getExceptionCode(), ex.getExceptionMessage(), ex);
        }
    }

    //----------------------------------------------------------------------------------------------
    private class OverlayDialog extends Dialog implements View.OnClickListener {
        private Button okButton;

        OverlayDialog(@NonNull Context context) {
            // Uses the full-screen platform theme. The window is stretched and made transparent by
            // the caller.
            super(context, android.R.style.Theme);

        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.okButton:
                    overlayOkButton();
                    break;
            }
        }

        private void initializeDialog() {
            okButton = findViewById(R.id.okButton);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The tablet and phone overlays use separate layouts.
            if (isModeTablet) {
                setContentView(R.layout.overlay_diaolog_reading_tablet);
            } else {
                setContentView(R.layout.overlay_diaolog_reading);
            }
            initializeDialog();
            okButton.setOnClickListener(this);
        }
    }

    //----------------------------------------------------------------------------------------------
    private class TimesUpDialog extends Dialog implements View.OnClickListener {
        TextView textViewViewResult;

        TimesUpDialog(Context mContent) {
            super(mContent);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.textViewViewResult) {
                // Scores the answers the same way as handleSubmitButton. The timer has already
                // finished, so there is nothing to cancel.
                ReadingPracticeTestActivity.this.answerResult = getAnswers();
                if (PreferenceStore.isOneGoTest()) {
                    dismiss();
                    Paper.book().write("AnswerResultOfReading", ReadingPracticeTestActivity.this.answerResult);
                    Paper.book().write("AnswerListOfReading", ReadingPracticeTestActivity.this.answerList);
                    Paper.book().write("TestIDOfReading", testId);
                    Paper.book().write("PositionOfReading", position);
                    Intent i = new Intent(ReadingPracticeTestActivity.this, FiveMinutesOneGoTestTimer.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_SECTION_CODE", Integer.valueOf("9"));
                    bundle.putInt("KEY_POSITION", position);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                } else {
                    showTestScoreDialog();
                    dismiss();
                }
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.timeout_dialog_layout);
            textViewViewResult = findViewById(R.id.textViewViewResult);
            textViewViewResult.setOnClickListener(this);
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onPositiveClick(DialogInterface dialog) {
        AnalyticsLogger.logEvent(this, "Reading_LeaveTest");
        // Full-test sessions and single-section sessions log different exit events.
        if (PreferenceStore.isFullTestLive()) {
            AnalyticsEvents.trackFullPracticeTestExit(this);
        } else {
            AnalyticsEvents.trackPracticeTestExit(this, "Reading");
        }
        if (testScoreDialog != null && testScoreDialog.isShowing()) {
            testScoreDialog.dismiss();
        }
        dialog.dismiss();
        // Leaving from here finishes without saving a test record.
        finish();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onNegativeClick(DialogInterface dialog) {
        dialog.dismiss();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        int action = event.getAction();
        // Every key release on the score dialog is consumed, and only back opens the quit
        // confirmation. Key presses return false and pass through.
        if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showConfirmDialog(this, this, null, getString(R.string.test_quit_dialog_msg),
                        getString(R.string.quiz_exit_dialog_positive_action), getString(R.string.no));
            }
            return true;
        }
        return false;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onAnswerSubmit(ArrayList<AnswerItem> answerList) {
        // Takes the answer list the fragment sends back, then shows the score dialog.
        this.answerList = answerList;
        showTestScoreDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }


    //----------------------------------------------------------------------------------------------
    private class SaveTestRecordAsyncTask extends AsyncTask<Void, Void, Void> {
        private IELTSException ieltsException;
        private Dialog dialog;

        SaveTestRecordAsyncTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog blocks the screen until onPostExecute closes it.
            dialog = DialogHelper.showProgressDialog(ReadingPracticeTestActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                AppUtils.refreshBadgesIfNeeded();
                // Saves the correct count for this section, together with the fixed "8" argument
                // and the activity, off the main thread. A failure is kept as ieltsException.
                PracticeTestApi.saveTestRecord(testSectionId, answerResult.getCorrectCount(),
                        "8", activityInstance);
            } catch (IELTSException exception) {
                this.ieltsException = exception;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // The outcome is handled on the main thread: success ends the test, and a failure
            // shows a message.
            if (ieltsException == null) {
                onSuccessSaveRecord();
            } else {
                onFailSaveRecord(ieltsException);
            }
        }
    }

    private void onFailSaveRecord(IELTSException ex) {
        String code = ex.getExceptionCode();
        switch (code) {
            // Code 1009 gets the connection-timeout message, code 455 leads to the post-deletion
            // sign-up flow, and any other code shows a generic server error with an "S" prefix.
            case "1009":
                DialogHelper.showMessageDialog(this, getString(R.string.connection_timeout_title),
                        getString(R.string.connection_timeout) + " (" + code + ")");
                break;

            case "455":
                navigateToSignUpAfterDeleteAccount();
                break;

            default:
                DialogHelper.showMessageDialog(this, getString(R.string.server_error), getString(R.string.server_error_msg) + " (S" + code + ")");
                break;
        }
    }


    //----------------------------------------------------------------------------------------------
    private void onSuccessSaveRecord() {
        // Successfully saved record
        if (testScoreDialog != null && testScoreDialog.isShowing()) {
            testScoreDialog.dismiss();
        }
        // Marks that a test was given and closes the activity.
        PreferenceStore.setTestGiven(true);
        finish();
    }


    //----------------------------------------------------------------------------------------------
    private class TestScoreDialog extends Dialog implements View.OnClickListener {

        private Button buttonDone, buttonScore;
        private LinearLayout showAnsParentLayout;
        private TextView textViewTotalQuestion, textViewTotalCorrect, textViewTotalIncorrect, textViewTestViewYourScore;

        TestScoreDialog(@NonNull Context context) {
            super(context, android.R.style.Theme);

        }

        private void initializeDialog() {
            buttonDone = findViewById(R.id.buttonDone);
            buttonScore = findViewById(R.id.buttonScore);
            textViewTotalQuestion = findViewById(R.id.textViewTotalQuestion);
            textViewTotalCorrect = findViewById(R.id.textViewTotalCorrect);
            textViewTotalIncorrect = findViewById(R.id.textViewTotalIncorrect);
            textViewTestViewYourScore = findViewById(R.id.textViewTestViewYourScore);
            // Runs from onCreate, so answerResult must already hold the score when the dialog is
            // first shown.
            textViewTotalQuestion.setText(String.valueOf(answerResult.getTotalQuestions()));
            textViewTotalCorrect.setText(String.valueOf(answerResult.getCorrectCount()));
            textViewTotalIncorrect.setText(String.valueOf(answerResult.getIncorrectCount()));
            textViewTestViewYourScore.setText(String.valueOf(answerResult.getCorrectCount()));
            buttonDone.setOnClickListener(TestScoreDialog.this);
            buttonScore.setOnClickListener(TestScoreDialog.this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_report_dailog);
            initializeDialog();
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.buttonScore:
                    // Opens the answer sheet in place of the test and closes this dialog.
                    handleShowAnswer();

                    break;

                case R.id.buttonDone:
                    handleDoneButton();

                    break;
            }
        }

        private void handleDoneButton() {
            // Saving needs a connection. Without one, only a message is shown and the dialog stays
            // open.
            if (NetworkUtil.isNetworkAvailable()) {
                AnalyticsLogger.logEvent(ReadingPracticeTestActivity.this, "Reading_SaveAndExit");
                // A test type of 0 is reported as General Training, and any other value as
                // Academic. The completed event is logged only outside a full test.
                String moduleType = PreferenceStore.getTestType() == 0 ? "General Training" : "Academic";
                if (!PreferenceStore.isFullTestLive()) {
                    AnalyticsEvents.trackPracticeTestCompleted(ReadingPracticeTestActivity.this, "Reading", moduleType, position);
                }
                new SaveTestRecordAsyncTask().execute();
            } else {
                DialogHelper.showMessageDialog(ReadingPracticeTestActivity.this, getString(R.string.no_internet_connection_heading),
                        getString(R.string.no_internet_connection_msg));
            }
        }
    }

    @Override
    protected void onRetry(View view) {
        super.onRetry(view);
        retryButton = view.findViewById(R.id.buttonServerErrorRetry);
        // The error layout can appear before initializeView has run, for example when the first
        // fetch fails, so the listener is created here when needed.
        if (clickListener == null) {
            clickListener = new ReadingOnClickListener();
        }
        retryButton.setOnClickListener(clickListener);
    }

    //----------------------------------------------------------------------------------------------
    private void setTestCountDownTime(long millis) {
        // Shows the "Section n" toast for the starting part, then starts the clock with one-second
        // ticks.
        showToast();
        testCountDownTime = new TestCountDownTime(millis, 1000);
        testCountDownTime.start();
    }

    //----------------------------------------------------------------------------------------------
    private void setReadingTestActivityUI() {
        textViewTestTimeReadingTest.setVisibility(View.GONE);
        sectionHeading.setText(getString(R.string.view_answer_sheet));
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
        // Stops the time-left snackbars once the answer sheet is on screen.
        isAnswerSheetShowing = true;
    }

}
