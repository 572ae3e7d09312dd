/*
 * Shows a finished writing test task by task, letting the user step between tasks with arrows and
 * switch between two answer views with the bottom buttons. onCreate loads the question parts and
 * the saved answer strings from Paper storage; when no parts are stored it fetches them and
 * resumes in onSuccessGetPractice, and either path ends in initializeVariables, initializeView and
 * overlayOkButton. The activity and its inner click listener share currentSection, insideAnswerSec
 * and the selection flags, and each screen change commits a new fragment carrying the answer list
 * and section index. Tablet layouts add a WebView with the task passage beside the fragment
 * container.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.AppState;
import app.core.BookmarkService;
import app.core.ErrorReporter;
import app.core.Logger2;
import app.fragment.WritingAnswerFragment;
import app.fragment.WritingPracticeFragment;
import app.listener.WritingAnswerHost;
import app.listener.GetPracticeListener;
import app.remote.PracticeTestCall;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.SaveWritingTestRecordRequest;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;

import io.paperdb.Paper;

import java.util.ArrayList;

import app.model.QuestionItem;
import app.model.QuestionPart2;
import app.model.QuestionSet2;
import app.model.QuizOption;

public class WritingOneGoTestAnswerActivity extends BaseActivity implements DialogInterface.OnKeyListener , GetPracticeListener,
        ViewTreeObserver.OnGlobalLayoutListener, WritingAnswerHost {

    private Button retryButton, leftButton, rightButton;

    private LinearLayout parent, nonTabletParentLayout,
            tabletParentLayout;

    /**
     * currentSection is the zero-based index into questionList for the task on screen; maxSections
     * is the list size, set once in initializeVariables, so the valid range is 0 to maxSections -
     * 1.
     */
    private int currentSection, maxSections,position;

    private String currentHtmlPassage;

    /**
     * insideAnswerSec changes which texts handleActivityUi puts on the buttons; isLeftSelected and
     * isRightSelected mark the button whose fragment is already shown, so a repeat press commits
     * nothing; isMyAnswerSelected remembers the last choice so a tablet section change can reshow
     * it.
     */
    private boolean isModeTablet,isTransactionFirst,
            insideAnswerSec, isOverLayIconClicked = false, isLeftSelected,
            isRightSelected,isMyAnswerSelected,dataFetchingError;

    private WritingOneGoTestAnswerActivity.WritingTestOnClickListener clickListener;

    private ImageView  leftArrow, rightArrow;

    private WebView webViewTablet;

    private View fragmentContainer;

    /**
     * Set to this activity in initializeView and used only to read string resources.
     */
    private WritingOneGoTestAnswerActivity parentObj;

    private QuestionPart2 questionPart;

    private Fragment fragment;

    private RelativeLayout toolbarClockLayout;

    private int msgCount = 0,testTimeInMin,testTime,testId;
    /**
     * isSubmit starts true and nothing in this class sets it false, so every isSubmit block runs
     * and the bottom buttons end up visible with the My Answer and Model Answer texts.
     */
    private boolean isSubmit = true;
    private String testName;
    private TextView heading,textViewClock,textViewTestTimeWritingTest;

    /**
     * Direction of the last arrow press; showFragment picks the side the new fragment slides in
     * from with it.
     */
    private boolean isRightTransition = true;
    private boolean isUpTransaction;
    private View toolbarOverLayHelpLayout;
    private ArrayList<QuestionPart2> questionList = new ArrayList<>();
    private ArrayList<String> answerList = new ArrayList<>(), saveStatus;

    private SaveWritingTestRecordRequest saveWritingTestRecordRequest;

    /**
     * savedInstanceState is not read; both lists come from Paper storage under fixed keys. A null
     * or empty question list triggers a fetch instead of building the screen, because
     * initializeVariables and the fragments index questionList by section. The toolbar title is
     * set first so it also shows while the fetch runs.
     */
    private void getDataFromBundle(Bundle savedInstanceState){
        this.questionList=Paper.book().read("QuestionListForWriting");
        answerList = Paper.book().read("AnswerListForWriting");
        setToolbar("Writing Result");
        if((questionList!=null && questionList.isEmpty())||questionList==null){
            getList();
        }else{
            initializeVariables();
        }
    }
    /**
     * Sets arrow, button and heading state for currentSection. Example with three tasks: section 0
     * hides the left arrow, section 2 hides the right arrow, section 1 shows both, and section 2
     * gets the heading "Task 3". With one task the section 0 branch wins, so the right arrow stays
     * visible.
     */
    private void handleActivityUi() {
        if (!(currentSection < 0 || currentSection >= maxSections)) {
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
            } else if (currentSection == maxSections - 1) {
                //last section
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
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
            heading.setText("Task " + (currentSection + 1));
        } else {
            //section out of range: move it back inside the bounds
            if (currentSection < 0) {
                currentSection++;
            } else if (currentSection == maxSections) {
                // Example with two tasks: a right-arrow press at section 1 makes currentSection 2,
                // equal to maxSections, so it drops back to 1 before switchNewSection builds the
                // fragment. Arrows and heading are not touched in this branch, and only one step
                // past either end is undone, which is what a single arrow press can cause.
                currentSection--;
            }
        }
        // Runs after the section-specific code, so it overrides any Save, Write or Submit text set
        // above.
        if(isSubmit) {
            leftButton.setText(parentObj.getString(R.string.Writing_Test_Button_MyAnswer));
            rightButton.setText(parentObj.getString(R.string.Writing_Test_Button_ModelAnswer));
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    private void handleRetryButton() {
        // Refetches the test after an error, with a different last argument from the first fetch
        // in getList; results come back through the same two callbacks.
        new PracticeTestCall(this, this, testId,0).fetchPracticeTest();
    }

    private void hideKeyboard() {
        // The catch also absorbs the NullPointerException thrown when no view has focus, so a tap
        // with no focused field does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    /**
     * Must run only once questionList holds at least one part, because overlayOkButton builds a
     * fragment for index 0. The listener is created before initializeView, which attaches it to
     * the arrows, buttons and layouts.
     */
    private void initializeVariables(){
        clickListener = new WritingOneGoTestAnswerActivity.WritingTestOnClickListener();
        maxSections = questionList.size();
        currentSection = 0;
        initializeView();
        overlayOkButton();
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
        textViewTestTimeWritingTest.setText("Result");
        textViewTestTimeWritingTest.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        // Decides the layout for the activity's life; initializeViewAccToMode and every fragment
        // transaction branch on this flag.
        isModeTablet = AppUtils.allowsLandscape();
        leftArrow.setOnClickListener(clickListener);
        rightArrow.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        // Touches on both layouts go to onTouch, which hides the keyboard on touch down.
        parent.setOnTouchListener(clickListener);
        tabletParentLayout.setOnTouchListener(clickListener);
        this.parentObj = this;
        initializeViewAccToMode();
        // onGlobalLayout runs on every layout pass of this view tree from here on.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * webViewTablet is looked up only in tablet mode, so showWebViewInCaseOfTabletMode must not
     * run on phones; fragmentContainer points at the container that showFragment and
     * showBottomSheetFragment replace into.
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
     * Unlike handleActivityUi, middle sections keep whatever button state they had; the isSubmit
     * block then makes both buttons visible with the answer texts.
     */
    private void populateButtonUiInTabletMode() {
        if (currentSection == 0) {
            //first section: only the left button is visible
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
        } else if (currentSection == maxSections - 1) {
            //last section: save & submit buttons are visible
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setText(R.string.Writing_Test_Button_Save);
            rightButton.setText(R.string.Writing_Test_Button_Submit);
        }
        if(isSubmit) {
            leftButton.setText(parentObj.getString(R.string.Writing_Test_Button_MyAnswer));
            rightButton.setText(parentObj.getString(R.string.Writing_Test_Button_ModelAnswer));
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    private void populateDataInCaseOfTabletMode() {
        populateButtonUiInTabletMode();
        showWebViewInCaseOfTabletMode();
    }
    /**
     * isTransactionFirst is set so the first showFragment(true) gets no slide animation; the next
     * onClick clears it. On a phone the fragment gets IS_WEB_VIEW true unless insideAnswerSec is
     * set; on a tablet the container always gets IS_WEB_VIEW false and the passage goes into
     * webViewTablet.
     */
    private void populateDataOverScreen() {

        isTransactionFirst = true;
        leftArrow.setVisibility(View.INVISIBLE);
        handleActivityUi();

        if (!isModeTablet) {
            if (insideAnswerSec) {
                clickListener.showFragment(false);
            } else {
                clickListener.showFragment(true);
            }
        }

        if (isModeTablet) {
            clickListener.showFragment(false);
            populateDataInCaseOfTabletMode();
        }
    }

    /**
     * Clearing both flags lets the next left or right press commit a fragment, since
     * handleLeftButton and handleRightButton skip that step while their flag is set.
     */
    private void resetButtonBackground() {
        isRightSelected = false;
        isLeftSelected = false;
        leftButton.setSelected(false);
        rightButton.setSelected(false);
    }

    private void showOverlayDialog() {
        insideAnswerSec = true;
        populateDataOverScreen();
        leftArrow.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setText(getString(R.string.Writing_Test_Button_Submit));

    }

    private void showWebViewInCaseOfTabletMode() {
        // Reads the passage from the first item of the first question set of the current part, so
        // each part needs at least one set and one item. The asset base URL lets relative paths in
        // the HTML resolve against the app's assets folder.
        currentHtmlPassage = ((QuestionItem) ((QuestionSet2) questionList.get(currentSection).getQuestionSets().get(0)).getQuestionItems().get(0)).getHtmlPassage();
        webViewTablet.clearFormData();
        webViewTablet.setVisibility(View.VISIBLE);
        webViewTablet.getSettings().setJavaScriptEnabled(true);
        webViewTablet.getSettings().setDomStorageEnabled(true);
        webViewTablet.getSettings().setJavaScriptEnabled(true);
        webViewTablet.loadDataWithBaseURL("file:///android_asset/", currentHtmlPassage, "text/html", "utf-8", null);
    }

    /**
     * Returns the answer of the first option of the first item of the current part, or null when
     * the list is null; currentSection must be in range.
     */
    public String getCurrentAnswer() {
        return questionList != null ? ((QuizOption) ((QuestionItem) ((QuestionSet2) questionList.get(currentSection).getQuestionSets().get(0)).getQuestionItems().get(0)).getOptions().get(0)).getAnswer() : null;
    }

    /**
     * The index is not range-checked here, so a value outside 0 to size - 1 throws.
     */
    public QuestionPart2 getCurrentQuestionPart(int currentSection) {
        return questionList != null ? questionList.get(currentSection) : null;
    }

    public void getList() {
        // A fetch starts only when the list is null or empty. The result arrives through
        // onSuccessGetPractice or onFailGetPractice because this activity is the listener.
        if (questionList == null || questionList.isEmpty()) {
            new PracticeTestCall(this, this, testId,1)
                    .fetchPracticeTest();
        }
    }
    /**
     * Finishes the activity at once, whatever fragment is showing.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before getDataFromBundle because both the fetch path and
        // initializeView look up its views.
        setContentView(R.layout.activity_writing_practice_test);
        getDataFromBundle(savedInstanceState);
    }

    @Override
    public void onFailGetPractice(IELTSException e) {
        // Example: an exception code of "04004" is shown as "S04004".
        showErrorLayout(2, "S"+ e.getExceptionCode());
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = parent.getRootView().getHeight() - parent.getHeight();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        onBackPressed();
        return false;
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
    protected void onRetry(View view) {
        // After the base class handles the retry view, the retry button is rebound so a press runs
        // handleRetryButton.
        super.onRetry(view);
        if (view != null) {
            retryButton = findViewById(R.id.buttonServerErrorRetry);
            if (retryButton != null) {
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleRetryButton();
                    }
                });
            }
        } else {
            Logger2.getInstance().logDebug("onRetry(View view) -> ERROR VIEW NOT LOADED ");
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("TEST_ID", testId);
        outState.putInt("TEST_TIME", testTimeInMin);
        outState.putString("TEST_NAME", testName);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccessGetPractice(GetPracticeTestResponse getPracticeRsp) {

        // A null response is only reported; no error layout is shown and the screen stays as it
        // was.
        if (getPracticeRsp != null) {
            hideErrorLayout();
            hideErrorLinearLayout();
            // The mapped parts replace questionList and are also stored in AppState; answerList
            // keeps what was read from Paper storage.
            questionList = (ArrayList) BookmarkService.mapQuestionParts(getPracticeRsp.getQuestionParts());
            AppState.setQuestionParts(this.questionList);
            initializeVariables();
        } else {
            IELTSException iexp = new IELTSException("04004", "Null_rsp_wrt_testId_" + testId);
            ErrorReporter.logException(iexp.getExceptionCode(), iexp.getExceptionMessage(), iexp);
        }
    }
    /**
     * Called once per load. On a phone the fragment gets IS_WEB_VIEW true. On a tablet
     * populateDataOverScreen commits the practice fragment, then handleMyAnswer commits an answer
     * fragment into the same container, which replaces it; isMyAnswerSelected starts false, so
     * that fragment gets IS_MODEL_ANSWER false and the right button is marked selected.
     */
    public void overlayOkButton() {
        insideAnswerSec = false;
        rightArrow.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        populateDataOverScreen();
        if(isModeTablet) {
            clickListener.handleMyAnswer(isMyAnswerSelected);
            clickListener.setButtonBackground(isMyAnswerSelected);
        }
    }

    /**
     * Always replaces into the phone container with a top-down animation and IS_BOTTOM set; the
     * button flags are cleared first so either button press afterwards commits a fresh fragment.
     * commit throws if called after the state has been saved.
     */
    public void performSlideDownOperation() {
        questionPart = questionList.get(currentSection);
        resetButtonBackground();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_WEB_VIEW", true);
            bundle.putBoolean("IS_BOTTOM", true);
            bundle.putStringArrayList("WRITING_ANSWER_LIST", answerList);
            bundle.putInt("WRITING_CURRENT_SECTION", currentSection);
            fragmentTransaction.setCustomAnimations(R.anim.out_to_bottom, R.anim.in_from_top);
            fragment = new WritingPracticeFragment();
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.writingSectionFragment, fragment, WritingPracticeFragment.class.getName());
            fragmentTransaction.commit();
        }
    }
    /**
     * An inner class, so it reads and writes the activity's section index and flags directly; one
     * instance serves all arrows, buttons and layouts and tells them apart by view id.
     */
    public class WritingTestOnClickListener implements View.OnClickListener, View.OnTouchListener {

        /**
         * Refreshes the buttons first, then, unless the left button is already selected, commits
         * an answer fragment with IS_MODEL_ANSWER true and marks the left button selected.
         */
        private void handleLeftButton() {

            handleActivityUi();
            if (isModeTablet) {
                populateButtonUiInTabletMode();
            }
            if(!isLeftSelected) {
                handleMyAnswer(true);
            }
        }

        /**
         * The flag passed in goes straight to IS_MODEL_ANSWER: true from the left button, false
         * from the right. Storing it lets switchNewSection reopen the same view on a tablet after
         * an arrow press.
         */
        private void handleMyAnswer(boolean isMyAnswerSelectedTemp) {
            isMyAnswerSelected = isMyAnswerSelectedTemp;
            insideAnswerSec = false;
            showBottomSheetFragment(isMyAnswerSelected);
            setButtonBackground(isMyAnswerSelectedTemp);
        }

        private void handleRightButton(int id) {

            // Set before the guarded call: if the right button is already selected, handleMyAnswer
            // is skipped and insideAnswerSec stays true for handleActivityUi; otherwise
            // handleMyAnswer clears it again.
            insideAnswerSec = true;
            if(!isRightSelected) {
                handleMyAnswer(false);
            }
            handleActivityUi();
        }

        /**
         * The flags change on every API level, but the selected and pressed looks are only applied
         * on API 21 and above.
         */
        private void setButtonBackground(boolean isMyAnswer){
            if(isMyAnswer){
                isLeftSelected = true;
                isRightSelected = false;
                if (Build.VERSION.SDK_INT >= 21) {
                    leftButton.setSelected(true);
                    leftButton.setPressed(true);
                    rightButton.setPressed(false);
                    rightButton.setSelected(false);
                }
            }
            else{
                isLeftSelected = false;
                isRightSelected = true;
                if(Build.VERSION.SDK_INT >= 21){
                    rightButton.setSelected(true);
                    leftButton.setPressed(false);
                    rightButton.setPressed(true);
                    leftButton.setSelected(false);
                }
            }
        }

        /**
         * handleActivityUi runs first so an out-of-range index is pulled back before any fragment
         * reads questionList. On a tablet the passage is reloaded and the answer fragment reopens
         * with the remembered choice; on a phone the button flags are cleared and the practice
         * fragment slides in with IS_WEB_VIEW true.
         */
        private void switchNewSection(){
            insideAnswerSec = false;
            handleActivityUi();
            isUpTransaction = false;
            resetButtonBackground();
            if (isModeTablet) {
                populateDataInCaseOfTabletMode();
                if(isSubmit) {
                    clickListener.handleMyAnswer(isMyAnswerSelected);
                    clickListener.setButtonBackground(isMyAnswerSelected);
                }
                else {
                    showFragment(false);
                }
            } else {
                if(isSubmit) {
                    if (isModeTablet) {
                        clickListener.handleMyAnswer(isMyAnswerSelected);
                        clickListener.setButtonBackground(isMyAnswerSelected);
                    }
                    else {
                        resetButtonBackground();
                        showFragment(true);
                    }
                }
                else {
                    showFragment(true);
                }
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Clearing isTransactionFirst lets showFragment animate transitions caused by clicks.
            isTransactionFirst = false;

            switch (id) {
                case R.id.leftArrow:
                    // With isSubmit true this guard is passed over, so arrows also work inside the
                    // answer section.
                    if(!isSubmit ) {
                        if (insideAnswerSec)
                            break;
                    }

                    // The index changes before switchNewSection so the heading and new fragment
                    // use it; a step past either end is undone there.
                    currentSection -= 1;
                    isRightTransition = false;
                    switchNewSection();
                    break;

                case R.id.rightArrow:

                    if(!isSubmit ) {
                        if (insideAnswerSec)
                            break;
                    }

                    currentSection += 1;
                    isRightTransition = true;
                    switchNewSection();
                    break;

                case R.id.rightButton:
                    insideAnswerSec = false;
                    handleRightButton(id);
                    break;

                case R.id.leftButton:
                    handleLeftButton();
                    break;

                case R.id.buttonServerErrorRetry:
                    handleRetryButton();
                    break;

                case R.id.tabletParentLayout:
                    hideKeyboard();
                    break;

            }
        }
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            // Returning true consumes every touch on the two layouts, not only touch down.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard();
            }
            return true;
        }

        /**
         * The container is made visible because the fragment replaces into it; the target
         * container follows isModeTablet. commit throws IllegalStateException if the activity
         * state is already saved.
         */
        public void showBottomSheetFragment(boolean  isModelAnswer) {
            fragmentContainer.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                fragment = new WritingAnswerFragment();
                bundle.putStringArrayList("WRITING_ANSWER_LIST", answerList);
                bundle.putInt("WRITING_CURRENT_SECTION", currentSection);
                bundle.putBoolean("IS_MODE_TABLET", isModeTablet);
                bundle.putBoolean("IS_MODEL_ANSWER", isModelAnswer);
                fragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top);
                if (isModeTablet) {
                    fragmentTransaction.replace(R.id.writingSectionFragmentTablet, fragment, WritingAnswerFragment.class.getName());
                } else {
                    fragmentTransaction.replace(R.id.writingSectionFragment, fragment, WritingAnswerFragment.class.getName());
                }
                fragmentTransaction.commit();
            }
        }
        /**
         * Animation choice: showWebView false slides up from the bottom; true on the first
         * transaction uses none; otherwise a right-arrow move enters from the right, a left-arrow
         * move from the left, and an up transaction from the top. Example: a left-arrow press sets
         * isRightTransition false, so with isUpTransaction false the fragment enters from the
         * left.
         */
        public void showFragment(boolean showWebView) {
            questionPart = questionList.get(currentSection);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_WEB_VIEW", showWebView);
                bundle.putStringArrayList("WRITING_ANSWER_LIST", answerList);
                bundle.putStringArrayList("SAVE_STATUS_LIST", saveStatus);
                bundle.putBoolean("IS_MODE_TABLET", isModeTablet);
                bundle.putInt("WRITING_CURRENT_SECTION", currentSection);
                fragment = new WritingPracticeFragment();
                fragment.setArguments(bundle);
                try{
                    if (showWebView) {
                        if(!isTransactionFirst){
                            if (isRightTransition && !isUpTransaction) {
                                fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
                            } else if (!isUpTransaction) {
                                fragmentTransaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                            } else {
                                fragmentTransaction.setCustomAnimations(R.anim.out_to_bottom, R.anim.in_from_top);
                            }
                        }
                    } else {
                        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top);
                    }
                    if (isModeTablet) {
                        fragmentTransaction.replace(R.id.writingSectionFragmentTablet, fragment, WritingPracticeFragment.class.getName());
                    } else {
                        fragmentTransaction.replace(R.id.writingSectionFragment, fragment, WritingPracticeFragment.class.getName());
                    }
                    // commitAllowingStateLoss lets the replace go through after the state is
                    // saved; any IllegalStateException from the transaction is ignored, so the
                    // previous fragment stays on screen.
                    fragmentTransaction.commitAllowingStateLoss();
                }catch (IllegalStateException e)
                {

                }

            }
        }
    }
}
