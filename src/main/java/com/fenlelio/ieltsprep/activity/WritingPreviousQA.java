/*
 * Shows a previously attempted writing test for review, one task (section) at a time. On creation
 * it reads the attempt response and the user's answer strings from AppState, converts the
 * response-model tree (parts, sets, questions, images, options) into the app-model tree, and then
 * renders the first section. Navigation state lives in shared fields such as currentSection,
 * maxSections, insideAnswerSec, isSubmit and the left/right selection flags; the inner click
 * listener changes them and then calls handleActivityUi and the fragment helpers. Each section
 * change replaces the fragment in a container chosen by tablet mode, and tablet mode also loads
 * the question HTML into a WebView. Once setDataToUi sets isSubmit to true nothing in this class
 * clears it, so the bottom buttons work as My Answer / Model Answer toggles that swap in a
 * WritingAnswerFragment2.
 */
package com.fenlelio.ieltsprep.activity;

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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.AppState;
import app.core.BadgeService;
import app.core.PreferenceStore;
import app.fragment.WritingAnswerFragment2;
import app.fragment.WritingPreviousQAFragment;
import app.model.ImageUrlItem;
import app.model.QuestionItem;
import app.model.QuestionPart2;
import app.model.QuestionSet2;
import app.model.QuizOption;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.GetWritingAttemptedResponseData;
import com.fenlelio.ieltsprep.responsemodel.ImageUrlMapping;
import com.fenlelio.ieltsprep.responsemodel.Option;
import com.fenlelio.ieltsprep.responsemodel.Question;
import com.fenlelio.ieltsprep.responsemodel.QuestionPart;
import com.fenlelio.ieltsprep.responsemodel.QuestionSet;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is use to show the questions and answers of a previously attempted writing test
 */

public class WritingPreviousQA extends BaseActivity implements DialogInterface.OnKeyListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private Button leftButton;
    private Button rightButton;
    private TextView heading;
    private TextView textViewClock;
    private RelativeLayout toolbarClockLayout;

    private ImageView leftArrow;
    private ImageView rightArrow;
    private View fragmentContainer;
    /**
     * Zero-based index into questionList for the task on screen; handleActivityUi pulls it back by
     * one step when it has moved one past either end.
     */
    private int currentSection;
    /**
     * Number of parts in questionList; stays 0 when AppState holds no attempt data.
     */
    private int maxSections;
    private Fragment fragment;
    /**
     * Kept on the activity so switchNewSection can reopen the same answer view after a section
     * change.
     */
    private boolean isMyAnswerSelected;//check whether my answer is selected
    private boolean isSubmit;//check whether test is submitted
    private LinearLayout parent;
    /**
     * The user's answer strings from AppState, passed whole to every fragment together with the
     * current section index.
     */
    private ArrayList<String> answerList;

    private WebView webViewTablet;
    private boolean isModeTablet;

    /**
     * True while the answer area is open; while it is true and isSubmit is false, the arrows show
     * an unsaved-answer warning instead of moving.
     */
    private boolean insideAnswerSec;
    private ArrayList<QuestionPart2> questionList;
    private QuestionPart2 questionPart;
    private String currentHtmlPassage;

    private LinearLayout tabletParentLayout;
    private LinearLayout nonTabletParentLayout;
    private WritingTestOnClickListener clickListener;
    /**
     * Makes showFragment use the vertical slide animation; set by handleSaveButton and cleared by
     * switchNewSection.
     */
    private boolean isUpTransaction;
    /**
     * True only for the first render from populateDataOverScreen, so that fragment appears without
     * a slide; each click sets it back to false.
     */
    private boolean isTransactionFirst;
    private String testName;
    private View toolbarOverLayHelpLayout;

    /**
     * Direction of the last arrow press: true slides the next fragment in from the right, false
     * from the left.
     */
    private boolean isRightTransition = true;

    private int msgCount = 0;
    private int testId;
    private GetWritingAttemptedResponseData getWritingAttemptedResponseData;
    private boolean isOverLayIconClicked;
    /**
     * This flag and isRightSelected stop a second tap on an already selected answer button from
     * rebuilding the answer fragment.
     */
    private boolean isLeftSelected;
    private boolean isRightSelected;
    /**
     * Set to this in initializeView; handleActivityUi and the listener use it for strings, so they
     * must not run before initializeView.
     */
    private WritingPreviousQA parentObj;
    private int testTime;
    /**
     * Per-section save flags, passed to the question fragment as SAVE_STATUS_LIST and updated by
     * saveTestStatus.
     */
    private ArrayList<String> saveStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing_previous_q);
        // getDataFromBundle also sets up the variables and views, so setDataToUi can rely on them
        // afterwards.
        getDataFromBundle(savedInstanceState);

        setDataToUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Saved state only carries the test id and name. The question and answer lists are read from
     * AppState on every creation.
     */
    private void getDataFromBundle(Bundle bundle) {
        // Restored state: the id and name come from the keys written in onSaveInstanceState.
        if (bundle != null) {
            testId = bundle.getInt("TEST_ID");
            testName = bundle.getString("TEST_NAME");
            testId = bundle.getInt("TEST_ID");
        } else {
            // Fresh launch: the id comes from the intent extra KEY_PRACTICE_TEST_ID, not TEST_ID.
            Bundle dataBundle = getIntent().getExtras();
            if (dataBundle != null) {
                testName = dataBundle.getString("TEST_NAME");
                testId = dataBundle.getInt("KEY_PRACTICE_TEST_ID");
            }
        }
        // The attempt is read from AppState on both paths; if it is null, questionList stays null
        // and maxSections stays 0.
        getWritingAttemptedResponseData = AppState
                .getWritingAttempt();
        if (getWritingAttemptedResponseData!=null) {
            questionList = (ArrayList<QuestionPart2>) getQuestionPartList(getWritingAttemptedResponseData.getQuestionParts());
        }
        answerList = (ArrayList) AppState.getStringList();
        // The title uses the last space-separated word of the trimmed name, for example "Practice
        // Test 3" gives "Writing Test 3". A name with no space gives lastIndexOf -1, so +1 keeps
        // the whole name, and a null name leaves only "Writing Test ".
        setToolbar("Writing Test " + (testName != null ? testName.trim().substring(testName.trim().lastIndexOf(' ') + 1) : ""));


        // Must run after questionList is set, because maxSections is taken from its size.
        initializeVariables();

    }

    /**
     * Copies each response part field by field into a new QuestionPart2 and converts its sets
     * deeper down, keeping the input order. The result is a new list, never null; it is empty when
     * AppUtils.isListEmpty reports the input as empty.
     */
    public static List<QuestionPart2> getQuestionPartList(List<QuestionPart> questionParts) {
        List<QuestionPart2> questionPartList = new ArrayList<>();
        if (!AppUtils.isListEmpty(questionParts)) {
            for (QuestionPart questionPart : questionParts) {
                QuestionPart2 questionPart1 = new QuestionPart2();
                questionPart1.setPartName(questionPart.getPartName());
                questionPart1.setPartType(questionPart.getPartType());
                questionPart1.setPartDescription(questionPart.getPartDescription());
                questionPart1.setMediaSourceUrl(questionPart.getMediaSourceUrl());
                questionPart1.setMediaSourceType(questionPart.getMediaSourceType());
                questionPart1.setQuestionSets(getQuestionSetList(questionPart.getQuestionSets()));
                questionPartList.add(questionPart1);
            }
        }
        return questionPartList;
    }

    /**
     * Converts sets the same way; each set's image mappings become ImageUrlItem objects and its
     * questions become QuestionItem objects.
     */
    private static List<QuestionSet2> getQuestionSetList(List<QuestionSet> questionSetList) {
        List<QuestionSet2> questionSetList1 = new ArrayList<>();
        if (!AppUtils.isListEmpty(questionSetList)) {
            for (QuestionSet questionSet : questionSetList) {
                QuestionSet2 questionSet1 = new QuestionSet2();
                questionSet1.setTestPartSetId(questionSet.getTestPartSetId());
                questionSet1.setSetName(questionSet.getSetName());
                questionSet1.setSetType(questionSet.getSetType());
                questionSet1.setSetDescription(questionSet.getSetDescription());
                questionSet1.setMediaSourceType(questionSet.getMediaSourceType());
                questionSet1.setMediaSourceUrl(questionSet.getMediaSourceUrl());
                questionSet1.setImageUrls(getImageUrlList(questionSet.getImageUrlMappingList()));
                questionSet1.setQuestionImage(questionSet.getQuestionImage());
                questionSet1.setQuestions(getQuestionList(questionSet.getQuestions()));
                questionSetList1.add(questionSet1);
            }
        }
        return questionSetList1;
    }

    /**
     * Only the URL of each mapping is carried over.
     */
    private static List<ImageUrlItem> getImageUrlList(List<ImageUrlMapping> imageUrlMappings) {
        List<ImageUrlItem> imageUrlItemList = new ArrayList<>();
        if (!AppUtils.isListEmpty(imageUrlMappings)) {
            for (ImageUrlMapping imageUrlMapping : imageUrlMappings) {
                ImageUrlItem imageUrlItem1 = new ImageUrlItem();
                imageUrlItem1.setImageUrl(imageUrlMapping.getImageUrl());
                imageUrlItemList.add(imageUrlItem1);
            }
        }
        return imageUrlItemList;
    }

    /**
     * Copies type, value, explanation and media fields, and converts the options of each question.
     */
    private static List<QuestionItem> getQuestionList(List<Question> questions) {
        List<QuestionItem> questionItemList = new ArrayList<>();
        if (!AppUtils.isListEmpty(questions)) {
            for (Question question : questions) {
                QuestionItem questionItem = new QuestionItem();
                questionItem.setQuestionType(question.getQuestionType());
                questionItem.setQuestionValue(question.getQuestionValue());
                questionItem.setAnswerExplanation(question.getAnswerExplanation());
                questionItem.setMediaSourceUrl(question.getMediaSourceUrl());
                questionItem.setMediaSourceType(question.getMediaSourceType());
                questionItem.setOptions(getOptionList(question.getOptions()));
                questionItemList.add(questionItem);
            }
        }
        return questionItemList;
    }

    /**
     * The response's getIsCorrectAnswer value is stored through setCorrectAnswer; the option id
     * and value are copied as they are.
     */
    private static List<QuizOption> getOptionList(List<Option> options) {
        List<QuizOption> quizOptionList = new ArrayList<>();
        if (!AppUtils.isListEmpty(options)) {
            for (Option questionOption : options) {
                QuizOption quizOption = new QuizOption();
                quizOption.setOptionId(questionOption.getOptionId());
                quizOption.setOptionValue(questionOption.getOptionValue());
                quizOption.setCorrectAnswer(questionOption.getIsCorrectAnswer());
                quizOptionList.add(quizOption);
            }
        }
        return quizOptionList;
    }

    /**
     * This method is use to handle UI of activity based on current and maximum sections
     * NOTE: Make sure to update currentSection before using this method
     */
    private void handleActivityUi() {
        // Only an in-range index changes arrows, buttons and heading. For example, with
        // maxSections 3, index 0 hides the left arrow, index 2 hides the right arrow and index 1
        // shows both.
        if (currentSection >= 0 && currentSection < maxSections) {
            // Handle all the stuff that should be done at specific Section index
            // Use currentSection variable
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

            // The heading is one-based: index 1 shows "Task 2".
            heading.setText("Task " + (currentSection + 1));
        } else {
            if (currentSection < 0) {
                currentSection++;
            } else if (currentSection == maxSections) {
                currentSection--;
            }

        }
        // Review mode overrides any labels set above, so both buttons are shown as My Answer and
        // Model Answer.
        if (isSubmit) {
            leftButton.setText(parentObj.getString(R.string.Writing_Test_Button_MyAnswer));
            rightButton.setText(parentObj.getString(R.string.Writing_Test_Button_ModelAnswer));
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is use to populate webview UI in case of tablet mode
     */
    private void showWebViewInCaseOfTabletMode() {
        // The passage is the value of the first question of the first set of the current part. The
        // current part needs at least one set with at least one question, or get(0) throws.
        currentHtmlPassage = questionList.get(currentSection).getQuestionSets().get(0).getQuestions().get(0).getQuestionValue();
        webViewTablet.clearFormData();
        webViewTablet.setVisibility(View.VISIBLE);
        webViewTablet.getSettings().setJavaScriptEnabled(true);
        webViewTablet.getSettings().setDomStorageEnabled(true);
        webViewTablet.getSettings().setJavaScriptEnabled(true);
        webViewTablet.loadDataWithBaseURL("file:///android_asset/", currentHtmlPassage, "text/html", "utf-8", null);
    }

    /**
     * This method is use to get current writing model answer
     */
    public String getCurrentAnswer() {
        // The model answer is the value of the first option of the first question of the first set
        // in the current part. Null is returned only when questionList is null.
        if (questionList != null) {
            // Keep currentSection variable up to date
            String answerValue = questionList.get(currentSection).getQuestionSets().get(0).getQuestions().get(0).getOptions().get(0).getOptionValue();
            return answerValue;
        }
        return null;
    }

    /**
     * The index is not range-checked, so a value outside the list throws
     * IndexOutOfBoundsException.
     */
    public QuestionPart2 getCurrentQuestionPart(int sectionNumber) {
        if (questionList != null) {
            QuestionPart2 questionPart = questionList.get(sectionNumber);
            return questionPart;
        }
        return null;
    }

    /**
     * This inner class is use to perform writing test functionalities
     */
    public class WritingTestOnClickListener implements View.OnClickListener, View.OnTouchListener {

        /**
         * Every click first clears isTransactionFirst, so later fragment swaps animate.
         */
        @Override
        public void onClick(View v) {

            int id = v.getId();
            isTransactionFirst = false;
            switch (id) {

                case R.id.leftArrow:
                    // The arrows move only when the test is submitted or the answer area is
                    // closed; with isSubmit set by setDataToUi, they always move here.
                    if (isSubmit || !insideAnswerSec) {
                        // At index 0 this gives -1, which handleActivityUi in switchNewSection
                        // pulls back to 0.
                        currentSection--;
                        isRightTransition = false;
                        switchNewSection();
                    } else {
                        showAlertDialog();
                    }
                    break;

                case R.id.rightArrow:
                    if (isSubmit || !insideAnswerSec) {
                        currentSection++;
                        isRightTransition = true;
                        switchNewSection();
                    } else {
                        showAlertDialog();
                    }
                    break;

                case R.id.leftButton:
                    handleLeftButton();

                    break;

                case R.id.rightButton:
                    // Cleared here only to be set again by handleRightButton, which then decides
                    // the final value.
                    insideAnswerSec = false;
                    handleRightButton(id);

                    break;

                case R.id.tabletParentLayout:
                    hideKeyboard();
                    break;
            }

        }

        /**
         * The UI is refreshed first, so the label compared below is the one for the current state.
         */
        private void handleLeftButton() {
            handleActivityUi();
            if (isModeTablet) {
                populateButtonUiInTabletMode();
            }
            // The action is chosen by the label text: Save marks the section saved, and any other
            // label (My Answer in review mode) opens the user's answer.
            if (leftButton.getText().toString().equals(parentObj.getString(R.string.Writing_Test_Button_Save))) {
                saveTestStatus();
                rightButton.setText(R.string.Writing_Test_Button_Submit);
                Toast.makeText(parentObj, R.string.Writing_test_answer_save_toast, Toast.LENGTH_SHORT).show();
            } else {
                // Tapping an already selected button does nothing, so the fragment is not rebuilt.
                if (!isLeftSelected) {
                    handleMyAnswer(true);
                }

            }
        }

        private void handleSubmitButton() {


        }

        /**
         * Sets the vertical-animation flag before showing the question web view fragment.
         */
        private void handleSaveButton() {
            isUpTransaction = true;
            showFragment(true);
        }

        /**
         * Only an existing non-null entry at the current index is set to "true"; nothing is added
         * to the list.
         */
        private void saveTestStatus() {
            if (saveStatus.get(currentSection) != null) {
                saveStatus.set(currentSection, "true");
            }
        }

        /**
         * Sets insideAnswerSec to true; if the right button was not yet selected, handleMyAnswer
         * clears it again before the UI refresh, so it stays true only on a repeated tap.
         */
        private void handleRightButton(int id) {
            insideAnswerSec = true;
            if (!isRightSelected) {
                handleMyAnswer(false);
            }
            handleActivityUi();
        }

        /**
         * Writes the choice to the outer field so switchNewSection can reopen the same view, and
         * forces review mode on.
         */
        private void handleMyAnswer(boolean isMyAnswerSelected) {
            WritingPreviousQA.this.isMyAnswerSelected = isMyAnswerSelected;
            insideAnswerSec = false;
            isSubmit = true;
            showBottomSheetFragment(isMyAnswerSelected);
            setButtonBackground(isMyAnswerSelected);//set background of button if selected or clicked
        }

        /**
         * The selection flags change on every version; the selected and pressed view states are
         * only set on Lollipop and above.
         */
        private void setButtonBackground(boolean isMyAnswerSelected) {
            if (isMyAnswerSelected) {
                isLeftSelected = true;
                isRightSelected = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leftButton.setSelected(true);
                    leftButton.setPressed(true);
                    rightButton.setPressed(false);
                    rightButton.setSelected(false);
                }
            } else {
                isLeftSelected = false;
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
         * This method is use to show alert dialog that the answer has not been saved
         *
         */

        private void showAlertDialog() {

            // Empty title; the message comes from the unsaved-answer string resource.
            DialogHelper.showMessageDialog(parentObj, "", getString(R.string.Writing_pop_up_without_save));
        }

        /**
         * This method is use to show bottom fragment (my answer and model answer)
         *
         * @param isReplyIconClicked  passed to the answer fragment as its model answer flag
         */
        public void showBottomSheetFragment(boolean isReplyIconClicked) {
            // The container is made visible first, because an earlier layout may have hidden it.
            fragmentContainer.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                fragment = new WritingAnswerFragment2();
                bundle.putStringArrayList("WRITING_ANSWER_LIST", answerList);
                bundle.putInt("WRITING_CURRENT_SECTION", currentSection);
                bundle.putBoolean("IS_MODE_TABLET", isModeTablet);
                // handleMyAnswer passes its isMyAnswerSelected value here, so a left-button tap
                // sends true under this key.
                bundle.putBoolean("IS_MODEL_ANSWER", isReplyIconClicked);
                fragment.setArguments(bundle);
                transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top);
                if (isModeTablet) {
                    // Replacing with the class-name tag keeps at most one answer fragment in the
                    // container.
                    transaction.replace(R.id.writingSectionFragmentTablet, fragment, WritingAnswerFragment2.class.getName());
                } else {
                    transaction.replace(R.id.writingSectionFragment, fragment, WritingAnswerFragment2.class.getName());
                }
                transaction.commit();
            }
        }

        /**
         * Hides the keyboard on touch-down. Returning true marks every touch as handled by this
         * listener, so the touched view's own touch handling does not run.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard();
            }

            return true;
        }


        /**
         * Builds a fresh WritingPreviousQAFragment for the current section and records the current
         * part in questionPart.
         */
        public void showFragment(boolean isWebViewFragment) {
            questionPart = questionList.get(currentSection);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_WEB_VIEW", isWebViewFragment);
                bundle.putStringArrayList("WRITING_ANSWER_LIST", answerList);
                bundle.putStringArrayList("SAVE_STATUS_LIST", saveStatus);
                bundle.putBoolean("IS_MODE_TABLET", isModeTablet);
                bundle.putInt("WRITING_CURRENT_SECTION", currentSection);
                fragment = new WritingPreviousQAFragment();
                fragment.setArguments(bundle);

                try {
                    if (isWebViewFragment) {

                        // Animation choice, for example: the left arrow sets isRightTransition to
                        // false and switchNewSection clears isUpTransaction, so the fragment
                        // slides in from the left. If isUpTransaction is true, the vertical pair
                        // is used whatever the direction.
                        if (!isTransactionFirst) {
                            if (isRightTransition == true && !isUpTransaction) {
                                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
                            } else if (isUpTransaction == false) {
                                transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);

                            } else {
                                transaction.setCustomAnimations(R.anim.out_to_bottom, R.anim.in_from_top);

                            }
                        }
                    } else {

                        // The non-web variant always slides in from the bottom, even on the first
                        // render.
                        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top);
                    }
                    if (isModeTablet) {
                        transaction.replace(R.id.writingSectionFragmentTablet, fragment, WritingPreviousQAFragment.class.getName());
                    } else {
                        transaction.replace(R.id.writingSectionFragment, fragment, WritingPreviousQAFragment.class.getName());
                    }
                    transaction.commit();

                } catch (IllegalStateException ex) {
                    //Used this to catch java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
                }
            }

        }


        /**
         * insideAnswerSec is cleared before handleActivityUi so the labels fit the question view,
         * and the index is pulled back into range before any fragment reads it.
         */
        private void switchNewSection() {
            insideAnswerSec = false;
            handleActivityUi();
            isUpTransaction = false;
            resetButtonBackground();
            // Tablet: the buttons and WebView are reloaded, then either the chosen answer view
            // reopens (review mode) or the question fragment is shown.
            if (isModeTablet) {
                populateDataInCaseOfTabletMode();
                if (isSubmit) {
                    clickListener.handleMyAnswer(isMyAnswerSelected);
                    clickListener.setButtonBackground(isMyAnswerSelected);
                } else {
                    showFragment(false);
                }
            } else {
                // Phone: selection is reset and the question web view fragment is shown, whether
                // or not the test is submitted.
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
     * This method is use to reset button selected state
     *
     */
    private void resetButtonBackground() {
        // Clearing both flags lets the next tap on either button rebuild the answer fragment.
        isRightSelected = false;
        isLeftSelected = false;
        leftButton.setSelected(false);
        rightButton.setSelected(false);
    }

    /**
     * This method is use to hide the soft keyboard
     */
    private void hideKeyboard() {
        try {
            // getCurrentFocus() may be null; the exception is ignored
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * This method is use to initialize variable
     */
    private void initializeVariables() {
        // The listener is created before initializeView so the views can register it.
        clickListener = new WritingTestOnClickListener();
        if (questionList != null) {
            maxSections = questionList.size();
        }
        currentSection = 0;
        initializeView();
    }

    /**
     * This method is use to initialize view
     */
    private void initializeView() {
        parent = findViewById(R.id.parentOfTestLayout);
        parent.setVisibility(View.VISIBLE);
        leftArrow = findViewById(R.id.leftArrow);
        rightArrow = findViewById(R.id.rightArrow);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        heading = findViewById(R.id.heading);

        tabletParentLayout = findViewById(R.id.tabletParentLayout);
        nonTabletParentLayout =findViewById(R.id.nonTabletParentLayout);

        // Tablet mode is fixed here from AppUtils.allowsLandscape and decides the containers and
        // the WebView use for the activity's lifetime.
        isModeTablet = AppUtils.allowsLandscape();
        leftArrow.setOnClickListener(clickListener);
        rightArrow.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        // Touches on either layout go to onTouch, which hides the keyboard.
        parent.setOnTouchListener(clickListener);
        tabletParentLayout.setOnTouchListener(clickListener);
        parentObj = this;
        initializeViewAccToMode();
        // Registers this activity for layout changes of the parent view.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }


    /**
     * This method is use to initialize view acc to mode
     */
    private void initializeViewAccToMode() {

        // webViewTablet is only looked up in tablet mode and stays null on phones, so the tablet
        // helpers must only run when isModeTablet is true.
        if (isModeTablet) {
            tabletParentLayout.setVisibility(View.VISIBLE);
            nonTabletParentLayout.setVisibility(View.GONE);
            webViewTablet = findViewById(R.id.writingSectionTabletWebView);
            fragmentContainer = findViewById(R.id.writingSectionFragmentTablet);
            webViewTablet.setVisibility(View.VISIBLE);

        } else {
            tabletParentLayout.setVisibility(View.GONE);
            nonTabletParentLayout.setVisibility(View.VISIBLE);
            // The phone container is used by showFragment and performSlideDownOperation.
            fragmentContainer = findViewById(R.id.writingSectionFragment);
        }

    }


    /**
     * This method is use to change bottom button in case of tablet mode
     */
    private void populateButtonUiInTabletMode() {
        // At the first section only the left button is shown; at the last, both are shown with
        // Save and Submit labels; middle sections are left unchanged.
        if (currentSection == 0) {

            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
        } else if (currentSection == maxSections - 1) {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            leftButton.setText(R.string.Writing_Test_Button_Save);
            rightButton.setText(R.string.Writing_Test_Button_Submit);

        }
        // Review mode overrides the labels chosen above, as in handleActivityUi.
        if (isSubmit) {
            leftButton.setText(parentObj.getString(R.string.Writing_Test_Button_MyAnswer));
            rightButton.setText(parentObj.getString(R.string.Writing_Test_Button_ModelAnswer));
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This method is use to populate writing test question data in case of tablet mode
     */
    private void populateDataInCaseOfTabletMode() {

        // Buttons first, then the passage for the current section is loaded into the WebView.
        populateButtonUiInTabletMode();
        showWebViewInCaseOfTabletMode();
    }


    /**
     * This method is use to populate writing test question data on screen
     *
     */
    private void populateDataOverScreen() {
// Marks the first transaction so the opening fragment appears without a slide.
isTransactionFirst=true;
        leftArrow.setVisibility(View.INVISIBLE);
        handleActivityUi();
        // Phone: the web view fragment is shown unless the answer area is open.
        if (!isModeTablet) {
            if (insideAnswerSec) {
                clickListener.showFragment(false);
            } else {
                clickListener.showFragment(true);
            }

        }
        // Tablet: the non-web fragment goes into the tablet container and the WebView shows the
        // passage.
        if (isModeTablet) {
            clickListener.showFragment(false);
            populateDataInCaseOfTabletMode();
        }
    }


    public void setDataToUi() {
        PreferenceStore.getTestType();
        // Starts at the first task with the answer area closed and review mode on.
        currentSection = 0;
        insideAnswerSec = false;
        isSubmit = true;
        populateDataOverScreen();
        // Tablet only: opens the answer view at once. On first creation isMyAnswerSelected is
        // false, so handleMyAnswer(false) opens the fragment with IS_MODEL_ANSWER false and
        // selects the right button.
        if (isModeTablet) {
            clickListener.handleMyAnswer(isMyAnswerSelected);
            clickListener.setButtonBackground(isMyAnswerSelected);
        }

        // Runs from every onCreate, so recreating the activity also calls BadgeService again with
        // these arguments.
        BadgeService.recordTestResult(testId, 0, "9");

    }


    @Override
    public void onBackPressed() {
        // Closes the activity directly, without any saving step.
        finish();
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Any key event on a dialog using this listener closes the activity; returning false
        // leaves the dialog to handle the key too.
        onBackPressed();
        return false;
    }

    /**
     * This method is use to hide activity layouts
     */
    private void hideActivityLayouts() {
        // Looks the parent up again instead of using the field, so it works even before
        // initializeView has run.
        parent = findViewById(R.id.parentOfTestLayout);
        parent.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key names must match the ones read in getDataFromBundle's restored-state branch.
        outState.putInt("TEST_ID", testId);
        outState.putString("TEST_NAME", testName);

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onGlobalLayout() {
        //entire root view height
        parent.getRootView().getHeight();
        //app's view height
        parent.getHeight();
    }


    /**
     * Runs from getDataFromBundle before the views are set up; it shows the help overlay layout
     * with its icon hidden, then lets the base class build the toolbar.
     */
    @Override
    public void setToolbar(String title) {

        toolbarOverLayHelpLayout = findViewById(R.id.toolbarOverLayHelpLayout);
        toolbarOverLayHelpLayout.setVisibility(View.VISIBLE);
        ImageView overLayIcon = findViewById(R.id.overLayIcon);
        overLayIcon.setVisibility(View.GONE);
        super.setToolbar(title);

    }


    /**
     * Slides the question web view back in from the top with IS_BOTTOM set and selection cleared.
     * It always uses the phone container and sends neither the save status list nor the tablet
     * flag.
     */
    public void performSlideDownOperation() {
        questionPart = questionList.get(currentSection);
        resetButtonBackground();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_WEB_VIEW", true);
            bundle.putBoolean("IS_BOTTOM", true);
            bundle.putStringArrayList("WRITING_ANSWER_LIST", answerList);


            bundle.putInt("WRITING_CURRENT_SECTION", currentSection);
            transaction.setCustomAnimations(R.anim.out_to_bottom, R.anim.in_from_top);
            fragment = new WritingPreviousQAFragment();
            fragment.setArguments(bundle);
            transaction.replace(R.id.writingSectionFragment, fragment, WritingPreviousQAFragment.class.getName());
            transaction.commit();
        }
    }
}
