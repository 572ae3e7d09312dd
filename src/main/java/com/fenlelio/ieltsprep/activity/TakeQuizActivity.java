/*
 * Runs an IELTS-style quiz screen that shows one question set at a time and walks through every
 * set of every part as one flat, zero-based offset. The quiz model comes from one of three
 * sources: the saved instance state, the launching intent when opened from a bookmark, or a
 * QuizCall whose result arrives in GetQuizTaskListener. For each offset, getBundleData packs the
 * counter, set and part names, the first question of that set, navigation flags and the stored
 * option flags into a MultiChoiceFragment, which is then added or swapped in with slide
 * animations. Fragment callbacks write option choices and submit flags back into per-offset lists,
 * and onSaveInstanceState writes these under indexed keys for restoreInstanceState to read.
 * Bookmark add and remove go through AddBookmarkCall, and the visible fragment is refreshed when
 * the call succeeds.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.adapter.QuizPagerAdapter;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.core.TipsApi;
import app.fragment.BaseQuizFragment;
import app.fragment.MultiChoiceFragment;
import app.listener.DialogClickListener;
import app.listener.QuizInteractionListener;
import app.listener.QuizListener;
import app.remote.AddBookmarkCall;
import app.remote.QuizCall;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.TestResponse;

import app.model.Bookmark;
import app.model.QuestionItem;
import app.model.QuestionPart2;
import app.model.QuestionSet2;
import app.model.QuizItem;
import app.model.QuizItem2;
import app.model.QuizModel;

import java.util.ArrayList;
import java.util.List;

public class TakeQuizActivity extends BaseActivity implements QuizInteractionListener {

    private final static String TAG = "TakeQuizActivity";
    /**
     * Quiz being taken; until it is set, the offset lookups return null or 0 and no fragment is
     * built.
     */
    private QuizModel testQuizModel;
    /**
     * -1 means no error is shown and 2 marks a failed fetch; the value is saved and restored so
     * the error state survives recreation.
     */
    private int errorType = -1;
    private String sectionCode;
    /**
     * Number of question sets across all parts, and so the number of offsets that navigation can
     * reach.
     */
    private int quizTotalCount = 0;
    /**
     * Zero-based index over all sets taken in part order. For parts with 3 and 2 sets, offset 4 is
     * the second set of the second part.
     */
    private int currentFragmentOffset = 0;
    /**
     * One list per offset holding a 0 or 1 flag for each option. getSelectedOptions appends the
     * lists, so entry i belongs to offset i when offsets are reached one step at a time.
     */
    private List<List<Integer>> userSelectedOptionArray = new ArrayList<List<Integer>>();
    /**
     * Maps each offset to whether its answer was submitted; a key that is not present reads as
     * false.
     */
    private SparseBooleanArray answerSubmittedStatusArray = new SparseBooleanArray();
    private FrameLayout quizFragmentContainer;
    private QuizPagerAdapter mAdapter;
    private TextView textViewNext;
    private ImageView imageViewBack;
    private ImageView imageViewNext;
    /**
     * Fragment last built for the current offset; onSaveInstanceState saves it only while it is
     * added.
     */
    private Fragment fragment;
    /**
     * Set in onStop and reported to the quiz call through GetQuizTaskListener.isActivityFinished.
     */
    private boolean isActivityDestroy = false;
    /**
     * When true, back and home close the screen without asking for confirmation.
     */
    private boolean isErrorLayoutShowing;
    private boolean isCalledFromBookmarkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_quiz);
        // Views must be looked up first, because the restore path below updates textViewNext and
        // the control images.
        initializeView();
        initializeData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initializeData(Bundle savedInstanceState) {
        // The section code has to be read before restoring, because setToolbar and doGetQuizTask
        // both switch on it.
        initializeIntentData();
        restoreInstanceState(savedInstanceState);
    }

    private void initializeIntentData() {
        Intent startIntent = getIntent();
        if (startIntent.hasExtra("SECTION_CODE")) {
            sectionCode = startIntent.getStringExtra("SECTION_CODE");
        }
        isCalledFromBookmarkList = startIntent.getBooleanExtra("LAUNCHED_BY_BOOKMARK", false);
    }

    private void initializeView() {
        quizFragmentContainer = findViewById(R.id.layoutQuizContainer);
        textViewNext = findViewById(R.id.textViewNext);
        imageViewBack = findViewById(R.id.imageViewQuizBack);
        imageViewNext = findViewById(R.id.imageViewQuizNext);
        registerListener();
    }

    private void registerListener() {
        WidgetClickListener clickListener = new WidgetClickListener();
        imageViewBack.setOnClickListener(clickListener);
        imageViewNext.setOnClickListener(clickListener);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        setToolbar();
        if (savedInstanceState != null) {
            quizTotalCount = savedInstanceState.getInt("TOTAL_COUNT");
            currentFragmentOffset = savedInstanceState.getInt("CURRENT_FRAGMENT_OFFSET");
            testQuizModel = savedInstanceState.getParcelable("TEST_QUIZ");
            errorType = savedInstanceState.getInt("ERROR_TYPE");
            // The error flag is derived from the saved type and not saved on its own.
            isErrorLayoutShowing = (errorType != -1);
            showErrorLayout(errorType);
            // Option lists and submit flags are restored before the fragment, because
            // loadFragmentSavedState may call getBundleData, which reads both.
            restoreOptionList(savedInstanceState);
            restoreUserAnswerSubmittedList(savedInstanceState);
            loadFragmentSavedState(savedInstanceState);
            handleQuizControlPanel();
        } else {
            // Bookmark launch: the model comes with the intent, the offset jumps to the bookmarked
            // set, and then the count and the first fragment are set up without any network call.
            if (isCalledFromBookmarkList) {
                Intent intent = getIntent();
                testQuizModel = intent.getParcelableExtra("TEST_QUIZ");
                updateBookmarkedFragmentOffset();
                setFirstFragmentOffset();
            } else {
                doGetQuizTask();
            }
        }
    }

    /**
     * Call Rest API to get all Quiz data
     */
    private void doGetQuizTask() {
        // Without a network the screen only shows a message dialog; no request is made and no
        // error layout is set.
        if (NetworkUtil.isNetworkAvailable()) {
            final QuizListener listener = new GetQuizTaskListener();
            int parentId = 0;
            // Each known section code selects a fixed parent id for the request; any other code
            // leaves it at 0.
            switch (sectionCode) {
                case "2":
                    parentId = 77;
                    break;
                case "1":
                    parentId = 65;
                    break;
                case "8":
                    parentId = 71;
                    break;
                case "9":
                    parentId = 78;
                    break;
            }
            // The result arrives asynchronously in GetQuizTaskListener, which loads the first
            // fragment on success.
            new QuizCall(this, listener, sectionCode, parentId, 0, 0, 0).fetchQuiz();
        } else {
            DialogHelper.showMessageDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void setToolbar() {
        String title = null;
        // A null or unknown section code leaves the toolbar untitled, because setToolbar(title) is
        // skipped.
        if (sectionCode != null) {
            switch (sectionCode) {
                case "1":
                    title = getString(R.string.listening);
                    break;
                case "8":
                    title = getString(R.string.reading);
                    break;
                case "9":
                    title = getString(R.string.writing);
                    break;
                case "2":
                    title = getString(R.string.speaking);
                    break;
            }
            if (title != null) {
                setToolbar(title);
            }
        }
    }

    private void restoreOptionList(Bundle bundle) {
        // Reads the same OPTION_SIZE and STATUS_LIST_i keys that onSaveInstanceState writes, so
        // the list order and the offsets stay matched.
        int optionSize = bundle.getInt("OPTION_SIZE");
        for (int i = 0; i < optionSize; i++) {
            ArrayList<Integer> list = bundle.getIntegerArrayList("STATUS_LIST_" + i);
            userSelectedOptionArray.add(list);
        }
    }

    private void restoreUserAnswerSubmittedList(Bundle bundle) {
        // Uses quizTotalCount, so TOTAL_COUNT must be read before this runs; an absent key yields
        // false.
        for (int i = 0; i < quizTotalCount; i++) {
            boolean isSelected = bundle.getBoolean("OPTION_SELECTED_" + i);
            answerSubmittedStatusArray.put(i, isSelected);
        }
    }

    private void loadFragmentSavedState(Bundle savedInstanceState) {
        final FragmentManager fm = getSupportFragmentManager();
        // getFragment returns the fragment instance saved under FRAGMENT_STATE. If it is not
        // added, it gets freshly built arguments before being swapped back into the container.
        if ((fragment = fm.getFragment(savedInstanceState, "FRAGMENT_STATE")) != null) {
            Logger2.getInstance().logDebugTagged(TAG, "restoreStateData(Bundle savedInstanceState) : Fragment " + fragment.getTag());
            if (fragment.isAdded()) {
                updateFragment();
            } else {
                Bundle bundle = getBundleData();
                fragment.setArguments(bundle);
                updateFragment();
            }
        }
    }

    private void loadInitialFragment() {
        // Uses add rather than replace, so this is meant only for the first fragment placed in an
        // empty container.
        if (quizFragmentContainer != null) {
            fragment = getInitialFragment();
            addFragment();
        }
    }

    private QuestionItem getQuestion() {
        return ((testQuizModel != null) ? getQuestion(currentFragmentOffset) : null);
    }


    /**
     * Adds up each part's set count and returns the first part whose running total exceeds the
     * offset. With parts of 3 and 2 sets and offset 4, the totals are 3 and then 5, so the second
     * part is returned. An offset past every set gives null.
     */
    private String getPartName() {
        String partName = null;
        if (testQuizModel != null) {
            List<QuestionPart2> questionPart = testQuizModel.getQuestionParts();
            int allQuestionSetCount = 0;
            for (QuestionPart2 part : questionPart) {
                allQuestionSetCount += part.getQuestionSets().size();
                if (currentFragmentOffset < allQuestionSetCount) {
                    return part.getPartName();
                }
            }
        }
        return partName;
    }

    /**
     * Counts sets across parts in order and returns the name of the set whose position equals the
     * offset; the inner break stops at the match and the outer check returns it. It gives null
     * when no set matches.
     */
    private String getSetName() {
        String setName = null;
        if (testQuizModel != null) {
            int count = 0;
            List<QuestionPart2> questionPart = testQuizModel.getQuestionParts();
            for (QuestionPart2 part : questionPart) {
                for (QuestionSet2 set : part.getQuestionSets()) {
                    if (currentFragmentOffset == count) {
                        setName = set.getSetName();
                        break;
                    }
                    count++;
                }
                if (setName != null) {
                    return setName;
                }
            }
        }
        return setName;
    }

    /**
     * One listener serves the back and next images and also the retry button of the error view
     * (see onRetry), dispatching on the view id.
     */
    private class WidgetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonServerErrorRetry:
                    handleButtonRetry();
                    break;
                case R.id.imageViewQuizBack:
                    handleQuizBackAction();
                    break;
                case R.id.imageViewQuizNext:
                    handleQuizNextAction();
                    break;
            }
        }

        private void handleButtonRetry() {
            doGetQuizTask();
        }

        private void handleQuizBackAction() {
            onClickBackQuizSet();
        }

        private void handleQuizNextAction() {
            // On the last set, next acts as finish: it records that the test was given and closes
            // the screen.
            if (hasNext()) {
                onClickNextQuizSet();
            } else {
                PreferenceStore.setTestGiven(true);
                finish();
            }
        }
    }

    public void onClickNextQuizSet() {
        // The offset is raised before the fragment is built, because getBundleData reads
        // currentFragmentOffset for the counter, the names and the question.
        if (currentFragmentOffset < quizTotalCount - 1) {
            currentFragmentOffset++;
            handleNextClick();
        }
    }

    private void handleNextClick() {
        fragment = getInitialFragment();
        updateFragment();
    }

    public void onClickBackQuizSet() {
        // At offset 0 nothing happens; the back image is also hidden there by
        // handleBackControlButton.
        if (currentFragmentOffset > 0) {
            handleFragmentPopBackStack();
        }
    }

    private void handleFragmentPopBackStack() {
        // The offset is lowered first, so the rebuilt fragment shows the previous set; the
        // fragment is replaced, not popped from a back stack.
        currentFragmentOffset--;
        fragment = getInitialFragment();
        backToPreviousQuestionFragment();
    }

    //Fragment Related
    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null && fragment != null) {
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.layoutQuizContainer, fragment);
            ft.commit();
        }
    }

    
    private void updateFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            // The control panel is refreshed from the already changed offset before the swap, so
            // the finish and back states match the incoming fragment.
            handleQuizControlPanel();
            final FragmentTransaction ft = fm.beginTransaction();
            // Enters from the right and leaves to the left for forward moves;
            // backToPreviousQuestionFragment uses the mirror pair.
            ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            ft.replace(R.id.layoutQuizContainer, fragment);
            commitTransaction(ft);
        }
    }

    private void backToPreviousQuestionFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null && fragment != null) {
            handleQuizControlPanel();
            final FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
            ft.replace(R.id.layoutQuizContainer, fragment);
            commitTransaction(ft);
        }
    }

    private void commitTransaction(FragmentTransaction ft) {
        if (ft != null) {
            ft.commit();
        }
    }

    private void handleQuizControlPanel() {
        // Looked up on every call rather than cached; it makes the panel visible the first time a
        // quiz is shown.
        RelativeLayout controlPanel = findViewById(R.id.relativeLayoutControlPanel);
        controlPanel.setVisibility(View.VISIBLE);
        handleNextControlButton();
        handleBackControlButton();
    }

    private void handleNextControlButton() {
        // On the last set, the next text shows the finish title and the icon changes to the finish
        // image; otherwise the text is cleared.
        if (hasNext()) {
            textViewNext.setText("");
            imageViewNext.setImageResource(R.drawable.next_button_normal);
        } else {
            String text = getString(R.string.quiz_next_title_finish);
            textViewNext.setText(text);
            imageViewNext.setImageResource(R.drawable.quiz_finish);
        }
    }

    private void handleBackControlButton() {
        if (hasBack()) {
            imageViewBack.setVisibility(View.VISIBLE);
        } else {
            imageViewBack.setVisibility(View.GONE);
        }
    }

    private boolean hasNext() {
        // With 5 sets, offset 3 gives true and offset 4 gives false. With 0 sets, offset 0 < -1 is
        // false, so next acts as finish.
        return (currentFragmentOffset < (quizTotalCount - 1)) && (currentFragmentOffset < quizTotalCount);
    }

    private boolean hasBack() {
        return (currentFragmentOffset != 0);
    }

    private boolean isAnswerSubmitted() {
        // On first use, every offset is filled with false so the array has an entry per set; later
        // calls reuse those entries.
        if (answerSubmittedStatusArray.size() == 0) {
            for (int i = 0; i < quizTotalCount; i++) {
                answerSubmittedStatusArray.put(i, false);
            }
        }
        return answerSubmittedStatusArray.get(currentFragmentOffset);
    }


    private class GetQuizTaskListener implements QuizListener {
        @Override
        public void onSuccessGetQuiz(TestResponse response) {
            isErrorLayoutShowing = false;
            errorType = -1;
            showErrorLayout(errorType);
            final List<QuizItem> models = TipsApi.toTestModels(response);
            if (!AppUtils.isListEmpty(models)) {
                QuizItem model = models.get(0);
                if (model instanceof QuizModel) {
                    testQuizModel = (QuizModel) model;
                    setFirstFragmentOffset();
                }
            }
        }

        @Override
        public void onFailGetQuiz(Exception e) {
            // The exception's code is passed to the error layout, and errorType 2 makes back exit
            // directly and is saved across recreation.
            String errorCode = ((IELTSException) e).getExceptionCode();
            isErrorLayoutShowing = true;
            errorType = 2;
            showErrorLayout(errorType, errorCode);
        }

        public boolean isActivityFinished() {
            return isActivityDestroy;
        }
    }

    private void setFirstFragmentOffset() {
        if (testQuizModel != null) {
            // The total must be known before the first fragment is built, because getBundleData
            // uses it for the counter text and for hasNext.
            quizTotalCount = totalCountQuestion();
            loadInitialFragment();
            handleQuizControlPanel();
        }
    }

    /*
    Builds the quiz fragment for the current offset
     */
    private Fragment getInitialFragment() {
        // Every offset gets a MultiChoiceFragment; the question type travels inside the bundle
        // rather than choosing the fragment class.
        Fragment fragment = MultiChoiceFragment.newInstance(getBundleData());

        return fragment;
    }

    /**
     * This counts every set across all parts, as the offset steps through sets. The result bounds
     * next and back navigation and is the total shown in the counter.
     */
    private int totalCountQuestion() {
        int count = 0;
        if (testQuizModel != null) {
            List<QuestionPart2> questionPart = testQuizModel.getQuestionParts();
            for (QuestionPart2 part : questionPart) {
                List<QuestionSet2> partSets = part.getQuestionSets();
                // For parts with 3 and 2 sets the result is 5.
                for (QuestionSet2 set : partSets) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Appends a list of size zeros at the end of the option array; it does not place it at any
     * particular offset.
     */
    private void prepareOptionRawList(int size) {
        List<Integer> statusList = new ArrayList<Integer>();

        for (int i = 0; i < size; i++) {
            statusList.add(0);
        }
        userSelectedOptionArray.add(statusList);
    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {

    }

    /**
     * Builds the arguments for the current offset. It reads testQuizModel.getTestId directly, so a
     * model must already be loaded. Calling it can grow userSelectedOptionArray and fill
     * answerSubmittedStatusArray as side effects.
     */
    private Bundle getBundleData() {
        Bundle bundle = new Bundle();
        QuizItem2 model = new QuizItem2();

        String quizCounterStr = getQuizCounterString();
        model.setQuizCounter(quizCounterStr);

        String setName = getSetName();
        Logger2.getInstance().logDebugTagged(TAG, "Set Name : " + setName);
        model.setSetName(setName);

        String partName = getPartName();
        Logger2.getInstance().logDebugTagged(TAG, "Part Name : " + partName);
        model.setPartName(partName);

        model.setTestId(testQuizModel.getTestId());

        model.setSectionCode(sectionCode);
        model.setQuestionType(getQuestionType());
        model.setHasNext(hasNext());
        model.setHasBack(hasBack());

        QuestionItem question = getQuestion();
        if (question != null) {
            model.setQuestion(question);
            // The cast to ArrayList is required by putIntegerArrayList; the lists made by
            // prepareOptionRawList and by getIntegerArrayList are ArrayLists.
            ArrayList<Integer> optionStatusList = (ArrayList<Integer>) getSelectedOptions(question.getOptions().size());
            // Option flags are stored under their own key next to QUIZ_BUNDLE instead of inside
            // the model.
            bundle.putIntegerArrayList("OPTION_STATUS", optionStatusList);
        }

        model.setTotalCount(quizTotalCount);
        model.setCurrentOffset(currentFragmentOffset);
        model.setAnswerSubmitted(isAnswerSubmitted());
        bundle.putParcelable("QUIZ_BUNDLE", model);
        return bundle;
    }

    private int getQuestionType() {
        QuestionItem question = getQuestion();
        if (question != null) {
            String type = question.getQuestionType();
            // Maps the four known type strings to the codes passed to the fragment; any other
            // string, or no question at all, gives 0.
            switch (type) {
                case "Single_MC":
                    return 1;
                case "Multiple_MC":
                    return 2;
                case "Single_EXP":
                    return 11;
                case "Multiple_EXP":
                    return 22;
                default:
                    return 0;
            }
        }
        return 0;
    }

    private String getQuizCounterString() {
        // Shows a one-based position: offset 2 of 5 sets formats with 3 and 5.
        String counterText = String.format(getString(R.string.quiz_question_counter), (currentFragmentOffset + 1), quizTotalCount);
        if (counterText == null) {
            counterText = "";
        }
        return counterText;
    }

    private List<Integer> getSelectedOptions(int size) {
        Logger2.getInstance().logDebugTagged(TAG, "CurrentOffset : " + currentFragmentOffset + ",Size : " + size);
        List<Integer> selectedOptions;
        // Reuses the stored list when one already exists for this offset, so choices made earlier
        // come back when the user returns to the set.
        if (currentFragmentOffset < userSelectedOptionArray.size()) {
            selectedOptions = userSelectedOptionArray.get(currentFragmentOffset);
        } else {
            if (isCalledFromBookmarkList && userSelectedOptionArray.size() == 0) {
                // Opened from a bookmark: build option lists for every question up to the current one
                for (int i = 0; i <= currentFragmentOffset; i++) {
                    // Each list is sized from that offset's own question. For a bookmark at offset
                    // 2, lists for offsets 0, 1 and 2 are appended and entry 2 is returned.
                    prepareOptionRawList(getQuestion(i).getOptions().size());
                }
                selectedOptions = userSelectedOptionArray.get(currentFragmentOffset);
            } else {
                // The new list is read back at currentFragmentOffset; this matches only when the
                // array held exactly currentFragmentOffset lists, as when stepping forward one set
                // at a time.
                prepareOptionRawList(size);
                selectedOptions = userSelectedOptionArray.get(currentFragmentOffset);
            }
        }
        return selectedOptions;
    }

    /**
     * Uses the same flat walk as getSetName and returns the first question of the matching set, or
     * null when the offset is past every set.
     */
    private QuestionItem getQuestion(int offset) {
        QuestionItem questionItem = null;
        if (testQuizModel != null) {
            int count = 0;
            List<QuestionPart2> questionPart = testQuizModel.getQuestionParts();
            for (QuestionPart2 part : questionPart) {
                for (QuestionSet2 set : part.getQuestionSets()) {
                    if (count == offset) {
                        questionItem = set.getQuestions().get(0);
                        break;
                    }
                    count++;
                }
                if (questionItem != null) {
                    return questionItem;
                }
            }
        }
        return questionItem;
    }

    @Override
    public void onQuestionSubmit(boolean submitStatus) {
        // Stored against the offset shown now, which is the offset the submitting fragment was
        // built for.
        answerSubmittedStatusArray.put(currentFragmentOffset, submitStatus);
    }

    @Override
    public void onCheckedChange(int answerOffset, int checkedStatus, boolean isChecked) {
        // Sets the flag of a single option for multi-select questions; checkedStatus is not used.
        updateMultiChoiceAnswerOption(answerOffset, isChecked);
    }

    @Override
    public void onOptionSelected(int answerOffset, int ignored) {
        // Single-choice questions: the chosen option is set to 1 and all others to 0 on the
        // current offset's list.
        updateOptionAnswer(currentFragmentOffset, answerOffset);
    }

    private void updateMultiChoiceAnswerOption(int answerOffset, boolean isChecked) {
        List<Integer> answerList = userSelectedOptionArray.get(currentFragmentOffset);
        if (answerList != null) {
            answerList.set(answerOffset, isChecked ? 1 : 0);
        }
    }

    private void updateOptionAnswer(int fragmentOffset, int answerOffset) {
        List<Integer> answerList = userSelectedOptionArray.get(fragmentOffset);
        // For the list [0,1,0] with answerOffset 2, the result is [0,0,1].
        for (int i = 0; i < answerList.size(); i++) {
            if (answerOffset == i) {
                answerList.set(i, 1);
            } else {
                answerList.set(i, 0);
            }
        }
    }

    @Override
    protected void onRetry(View mainView) {
        super.onRetry(mainView);
        if (mainView != null) {
            // The error view's retry button is wired on each call, so a retry runs doGetQuizTask
            // again with the same section code.
            Button retryBtn = mainView.findViewById(R.id.buttonServerErrorRetry);
            if (retryBtn != null) {
                retryBtn.setOnClickListener(new WidgetClickListener());
            }
        } else {
            Logger2.getInstance().logDebugTagged(TAG, "onRetry(View view) -> ERROR VIEW NOT LOADED ");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment is called only for an added fragment; restore then finds it under
        // FRAGMENT_STATE.
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "FRAGMENT_STATE", fragment);
        }
        outState.putParcelable("TEST_QUIZ", testQuizModel);
        outState.putInt("CURRENT_FRAGMENT_OFFSET", currentFragmentOffset);
        outState.putInt("TOTAL_COUNT", quizTotalCount);
        int optionListSize = userSelectedOptionArray.size();
        // The count lets restoreOptionList know how many STATUS_LIST_i keys to read back.
        outState.putInt("OPTION_SIZE", optionListSize);
        for (int i = 0; i < optionListSize; i++) {
            outState.putIntegerArrayList("STATUS_LIST_" + i, (ArrayList<Integer>) userSelectedOptionArray.get(i));
        }

        for (int i = 0; i < quizTotalCount; i++) {
            // Offsets never filled in the sparse array are saved as false.
            outState.putBoolean("OPTION_SELECTED_" + i, answerSubmittedStatusArray.get(i));
        }
        outState.putInt("ERROR_TYPE", errorType);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        final int options_id = item.getItemId();
        if (options_id == android.R.id.home) {
            // The toolbar home button goes through the same confirmation as the system back
            // button.
            handleQuizBackExit();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityDestroy = true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; closing only happens
        // through handleQuizBackExit.
        handleQuizBackExit();
    }

    private void handleQuizBackExit() {
        // With the error layout showing there is no quiz to lose, so the screen closes without a
        // dialog.
        if (!isErrorLayoutShowing) {
            DialogHelper.ConfirmDialogBuilder builder = DialogHelper.createConfirmDialog(this, new ExitQuizDialogListener());
            builder.setMessage(getString(R.string.quiz_exit_dialog_msg));
            builder.setPositiveText(getString(R.string.quiz_exit_dialog_positive_action));
            builder.setNegativeText(getString(R.string.quiz_exit_dialog_negative_action));
            builder.show();
        } else {
            finish();
        }
    }

    private class ExitQuizDialogListener implements DialogClickListener {

        @Override
        public void onNegativeClick(DialogInterface dialog) {
            dialog.dismiss();
        }

        @Override
        public void onPositiveClick(DialogInterface dialog) {
            // Dismisses the dialog before finishing the activity.
            dialog.dismiss();
            finish();
        }
    }

    @Override
    public void onShowErrorLayout(int errorType) {

    }

    @Override
    public void onShowErrorLayout(int errorType, String exceptionCode) {

    }

    @Override
    public void onQuizBookmark(String quizId, boolean flag) {
        if (NetworkUtil.isNetworkAvailable()) {
            // A false flag means the quiz is not yet bookmarked, so a new record is built and
            // added; a true flag looks up the stored record and submits it with false to remove
            // it. This activity receives the result callbacks.
            if (!flag) {
                Bookmark item = AppUtils.buildItemRecord(sectionCode, "", testQuizModel.getTestId(), quizId, getPartName(), "");
                AddBookmarkCall addMarkCall = new AddBookmarkCall(this, item, this, true);
                addMarkCall.submit();
            } else {
                Bookmark item = AppUtils.findBookmarkedItem(sectionCode, "", testQuizModel.getTestId(), quizId, getPartName());
                AddBookmarkCall addMarkCall = new AddBookmarkCall(this, item, this, false);
                addMarkCall.submit();
            }
        } else {
            DialogHelper.showMessageDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    @Override
    public void onSuccessAddOrDeleteBookMark(boolean isAdd, Bookmark bookmarkResponse) {
        // Records that bookmarks changed before updating the screen.
        PreferenceStore.setBookmarkChanged(true);
        FragmentManager fm = getSupportFragmentManager();
        // Looks up the fragment currently in the container, not the field, so the visible
        // fragment's bookmark state is the one updated.
        Fragment fragment = fm.findFragmentById(R.id.layoutQuizContainer);
        if (fragment != null && fragment instanceof BaseQuizFragment) {
            BaseQuizFragment frag = (BaseQuizFragment) fragment;
            frag.updateBookmark(isAdd);
        }
    }

    @Override
    public void onFailAddOrDeleteBookMark(Exception e) {
        super.onFailAddOrDeleteBookMark(e);
    }

    @Override
    public void onHomeActivityArticleSelection(int action, String news_id, ListItem item) {
        //ignored
    }

    private boolean isQuizBookmarked() {
        // A non-blank string stored under the section code counts as a bookmark.
        String json = PreferenceStore.getString(sectionCode);
        return AppUtils.isNotBlank(json);
    }

    private int getBookmarkedQuizIndex() {
        int index = -1;
        String json = PreferenceStore.getString(sectionCode);
        // Parses the stored record and returns the flat offset of the first set whose name equals
        // the bookmark's set name, or -1 if none matches.
        Bookmark bookmark = AppUtils.parseItemRecord(json);
        if (testQuizModel != null) {
            int count = 0;
            List<QuestionPart2> questionPart = testQuizModel.getQuestionParts();
            for (QuestionPart2 part : questionPart) {
                for (QuestionSet2 set : part.getQuestionSets()) {
                    if (bookmark.getSetName().equals(set.getSetName())) {
                        return count;
                    }
                    count++;
                }
                if (index != -1) {
                    return index;
                }
            }
        }
        return index;
    }

    private void updateBookmarkedFragmentOffset() {
        if (isQuizBookmarked()) {
            int index = getBookmarkedQuizIndex();
            // When no set matches, the offset stays at 0 and the quiz opens on the first set.
            if (index != -1) {
                currentFragmentOffset = index;
            }
        }
    }
}
