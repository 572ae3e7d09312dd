/*
 * Runs a paged quiz in which each page is one question card, and tracks progress, submit state,
 * help overlay and bookmarks around it. The section code from the intent picks the data source:
 * section "3" reads a ready quiz model from the extras, and other sections fetch a TestResponse
 * through QuizCall, which answers via onSuccessGetQuiz or onFailGetQuiz. Either way
 * generateQuestionSetList flattens the model's parts, sets and questions into one list and then
 * builds the pager adapter. On recreation, answers, test type and overlay state come back from the
 * saved Bundle. Non-"3" sections reload their response from AppState, where onSaveInstanceState
 * stored it.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.QuizPagerAdapter;
import app.core.AppState;
import app.core.BadgeService;
import app.core.NetworkUtil;
import app.core.OverlayDialogs;
import app.core.PreferenceStore;
import app.core.TipsApi;
import app.fragment.QuizCardFragment;
import app.listener.InteractionListener;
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

import app.listener.BaseFragmentListener;

import app.model.AnswerModel;
import app.model.Bookmark;
import app.model.QuestionItem;
import app.model.QuestionPart2;
import app.model.QuestionSet2;
import app.model.QuizItem;
import app.model.QuizModel;

import java.util.ArrayList;
import java.util.List;

public class QuizActivity extends BaseActivity
        implements InteractionListener, QuizListener, View.OnClickListener, ViewPager.OnPageChangeListener, QuizInteractionListener, BaseFragmentListener {

    private ViewPager mPager;
    private QuizPagerAdapter mAdapter;
    /**
     * Counts onPageScrolled calls after a restore, so the one-time submit-button refresh fires
     * only on the first.
     */
    private int count;
    /**
     * Server response; once set, doGetQuizTask reuses it instead of calling the network again.
     */
    private TestResponse quizDataFromServer;
    private String sectionCode;
    private Bundle bundle;
    private boolean isDataFetched;
    private SparseArray fragmentList;
    /**
     * Card under the current scroll position, as reported by onPageScrolled; the target of submit
     * and bookmark updates.
     */
    private QuizCardFragment currentlyVisibleCard;
    private ArrayList<QuestionItem> questionList;
    private ArrayList<QuestionSet2> questionsetList;
    private ArrayList<AnswerModel> answerModelList;
    private Bundle savedInstanceState;
    private boolean isErrorLayoutShowing;
    private int errorType;
    private boolean isOverLayActive;
    private boolean isHelpOverLayIconClicked;
    private QuizModel testQuizModel;
    private Dialog overlayDialog;
    private ProgressBar mProgress;
    private TextView questionNo;
    /**
     * Integer percentage one question adds to the progress ring, computed in setPagerAdapter.
     */
    private float perQuestionProgress;
    private ImageView helpOverLay, backButton;
    private ImageView submitButton;
    private boolean isLastQuestion;
    private String singleFbQuestionDescription;
    /**
     * Set only when the activity is rebuilt from a saved Bundle; makes the submit button take its
     * test type from the saved state.
     */
    private boolean isFromBg;
    private String testType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        initializeView();
        initializeData(savedInstanceState);
        // The overlay is shown on every create; after a restore the saved flag tells
        // OverlayDialogs whether it was opened from the help icon.
        overlayDialog = OverlayDialogs.showCardLayoutOverlay(QuizActivity.this, this, isHelpOverLayIconClicked);
    }

    private void initializeView() {
        setToolbar(getString(R.string.speaking_home_bottom_panel_text_take_quiz));
        mPager = findViewById(R.id.viewPager);
        helpOverLay = findViewById(R.id.helpOverLayIcon);
        submitButton = findViewById(R.id.submitButton);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        helpOverLay.setOnClickListener(this);
        submitButton.setClickable(false);
        initializeProgressbar();
        registerListener();
        // Starts disabled until a card has an answer; see setSubmitButtonStatus.
        makeSubmitButtonNonSelectable();
    }

    private void initializeProgressbar() {
        getResources().getDrawable(R.drawable.circular_bar);
        mProgress = findViewById(R.id.circularProgressbar);
        questionNo = findViewById(R.id.questionNo);
    }

    private void setProgressBarData() {
        mProgress.setProgress((int) (perQuestionProgress));
        mProgress.setSecondaryProgress(100);
        mProgress.setMax(100);
    }

    private void registerListener() {
        submitButton.setOnClickListener(this);
    }

    private void initializeData(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // Must run first: it sets sectionCode from the intent, which restoreInstanceState then
        // reads or overrides from saved state.
        initializeIntentData();
        restoreInstanceState(savedInstanceState);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        // A saved Bundle means recreation, so its section code, answers and test type replace the
        // intent values.
        if (null != savedInstanceState) {
            isFromBg = true;
            isHelpOverLayIconClicked = savedInstanceState.getBoolean("isOverLayActive");
            sectionCode = savedInstanceState.getString("SECTION_CODE");
            answerModelList = savedInstanceState.getParcelableArrayList("KEY_ANSWER_MODEL_LIST");
            testType = savedInstanceState.getString("BUNDLE_KEY_TEST_TYPE");

            if (sectionCode != null) {
                switch (sectionCode) {
                    // Section "3" carries its quiz model in the Bundle itself, so nothing is
                    // fetched.
                    case "3":
                        getGrammerDataFromSavedInstance(savedInstanceState);
                        break;
                    default:
                        // Other sections reuse the response parked in AppState by
                        // onSaveInstanceState; if that is null, doGetQuizTask fetches again.
                        quizDataFromServer = AppState.getTestResponse();
                        getQuizData();
                        break;
                }
            }
        } else {
            // With a null section code no data is loaded and no pager is built.
            if (sectionCode != null) {
                switch (sectionCode) {
                    case "3":
                        getGrammerData();
                        break;
                    default:
                        getQuizData();
                        break;
                }
            }
        }
    }

    private void getQuizData() {
        doGetQuizTask();
    }

    private void getGrammerDataFromSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            testQuizModel = savedInstanceState.getParcelable("KEY_TEST_QUIZ_MODEL");
            singleFbQuestionDescription = (savedInstanceState.getString("KEY_DESCRIPTION"));
            // Without a saved model no pager is built, yet the data still counts as fetched.
            if (testQuizModel != null)
                generateQuestionSetList();

            isDataFetched = true;
        }
    }

    private void getGrammerData() {
        if (bundle != null) {
            isDataFetched = true;
            testQuizModel = bundle.getParcelable("KEY_TEST_QUIZ_MODEL");
            singleFbQuestionDescription = (bundle.getString("KEY_DESCRIPTION"));
            generateQuestionSetList();
        }
    }

    private void doGetQuizTask() {
        // The network check comes first even when a response is cached, so a restored screen with
        // no connection shows the alert instead of its cached data.
        if (NetworkUtil.isNetworkAvailable()) {
            // test type requested from the server for each section
            int testId = 0;
            switch (sectionCode) {
                case "1":
                    testId = 65;
                    break;
                case "2":
                    testId = 77;
                    break;
                case "9":
                    testId = 78;
                    break;
                case "8":
                    testId = 71;
                    break;
                default:
                    break;
            }
            // Section codes not listed above keep test id 0.
            if (quizDataFromServer == null) {
                QuizCall quizCall = new QuizCall(QuizActivity.this, QuizActivity.this, sectionCode, testId, 0, 0, 0);
                quizCall.fetchQuiz();
            } else {
                onSuccessGetQuiz(quizDataFromServer);
            }
        } else {
            DialogHelper.showAlert(
                    this,
                    getString(R.string.no_internet_connection_heading),
                    getString(R.string.no_internet_connection_msg)
            );
        }
    }

    @Override
    public void onSuccessGetQuiz(TestResponse quizResponseFromServer) {
        // Hides the toolbar and clears any earlier error layout, so a retry that succeeds returns
        // to the quiz view.
        toolbar.setVisibility(View.GONE);
        quizDataFromServer = quizResponseFromServer;
        isErrorLayoutShowing = false;
        errorType = -1;
        showErrorLayout(-1);
        List<QuizItem> items = TipsApi.toTestModels(quizResponseFromServer);

        // Only the first converted item is used, and only when it is a QuizModel; otherwise no
        // pager is built but isDataFetched still becomes true.
        if (!AppUtils.isListEmpty(items)) {
            QuizItem quizItem = items.get(0);

            if (quizItem instanceof QuizModel) {
                testQuizModel = (QuizModel) quizItem;
                generateQuestionSetList();
            }
        }

        isDataFetched = true;
    }

    /**
     * Walks parts in order, then each part's sets, then each set's questions, so page positions
     * follow that nesting; getSetName relies on the same order. For example, sets of 3 and 2
     * questions give pages 0 to 4.
     */
    private void generateQuestionSetList() {
        questionsetList = new ArrayList<>();
        questionList = new ArrayList<>();

        for (QuestionPart2 part : testQuizModel.getQuestionParts()) {
            int sectionIterator = part.getQuestionSets().size();
            int counter = 0;

            while (sectionIterator > 0) {
                QuestionSet2 set = part.getQuestionSets().get(counter);
                int questionCounter = 0;
                int iterator = set.getQuestions().size();
                while (iterator > 0) {
                    QuestionItem item = set.getQuestions().get(questionCounter);
                    questionList.add(item);
                    questionCounter++;
                    iterator--;
                }
                questionsetList.add(set);
                counter++;
                sectionIterator--;
            }
        }

        // Each call builds a new adapter from the fresh lists.
        setPagerAdapter();
    }

    private void setPagerAdapter() {
        // Integer division: 7 questions give 14 per page, so page 6 shows 84 and onPageSelected
        // jumps the last page to 100.
        perQuestionProgress = 100 / questionList.size();
        setProgressBarData();

        int total = totalCountQuestion();
        mAdapter = new QuizPagerAdapter(getSupportFragmentManager(), questionList, total, this);

        mPager.setPageTransformer(true, new CardStackTransformer());
        // Keeps three cards on each side alive so the stacked card transform has neighbours to
        // draw.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideKeyboard(view);
                // Returning false lets the pager still handle the swipe after the keyboard is
                // hidden.
                return false;
            }
        });
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initializeIntentData() {
        bundle = getIntent().getExtras();

        if (bundle != null) {
            sectionCode = bundle.getString("SECTION_CODE");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.viewPager:
                hideKeyboard(view);
                break;
            case R.id.helpOverLayIcon:
                isHelpOverLayIconClicked = true;
                isOverLayActive = true;
                showOverLayOnHelpIconClick();
                break;
            case R.id.submitButton:
                if (currentlyVisibleCard != null) {
                    // The card submits its own answer for the test id of the loaded model.
                    currentlyVisibleCard.submitAnswer(testQuizModel.getTestId());
                }
                break;
            case R.id.buttonServerErrorRetry:
                // Retries with the original saved state, so a restore retry reuses the AppState
                // response if present.
                initializeData(savedInstanceState);
                break;
        }
    }

    private void showOverLayOnHelpIconClick() {
        overlayDialog = OverlayDialogs.showCardLayoutOverlay(QuizActivity.this, QuizActivity.this, isHelpOverLayIconClicked);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int i1) {
        // Fires repeatedly while scrolling and keeps the visible card current before any page is
        // selected.
        currentlyVisibleCard = mAdapter.getFragmentAt(position);

        // after a restore, refresh the submit button once for the first visible card
        if (isFromBg && count++ == 0) {
            setSubmitButtonStatus(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setSubmitButtonStatus(position);
        int pageNo = (position + 1);

        // Pages are 1-based here; reaching the last one forces 100 so integer rounding never
        // leaves the ring short.
        if (pageNo == questionList.size()) {
            mProgress.setProgress(100);
            isLastQuestion = true;

            // The badge screen opens only if awardQuizMasterBadge returns true for this test and
            // badge 12 has not been shown yet.
            if (testQuizModel != null && BadgeService.awardQuizMasterBadge(testQuizModel.getTestId()) && !PreferenceStore.isBadgeShown(12)) {
                handleEarnedBadgeScreen(this, this, 12, "");
            }
        } else {
            isLastQuestion = false;
            mProgress.setProgress((int) (pageNo * perQuestionProgress));
        }

        questionNo.setText(pageNo + "");
    }

    private void setSubmitButtonStatus(int position) {
        // Answers are indexed by page position in the adapter's list.
        AnswerModel answerModel = mAdapter.getAnswers().get(position);

        if (isFromBg) {
            // The adapter is rebuilt after a restore, so it gets the test type saved from the
            // previous adapter.
            mAdapter.setTitle(testType);
        }

        // With no title yet the button keeps its previous state.
        if (mAdapter.getTitle() != null) {
            // "Single_FB" cards are enabled by a non-empty answer text; other cards by a selection. Either
            // way, the card must not be answered yet.
            if (mAdapter.getTitle().equals("Single_FB")) {
                if (answerModel.getAnswerText() != null && !answerModel.getAnswerText().isEmpty() && !answerModel.isAnswered()) {
                    makeSubmitButtonSelectable();
                } else {
                    makeSubmitButtonNonSelectable();
                }
            } else {
                if (answerModel.hasSelection() && !answerModel.isAnswered()) {
                    makeSubmitButtonSelectable();
                } else {
                    makeSubmitButtonNonSelectable();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // nothing to do here
    }

    /**
     * Sums question counts over all parts and sets; gives 0 without a model and otherwise matches
     * questionList's size.
     */
    private int totalCountQuestion() {
        int questionsCount = 0;

        if (testQuizModel != null) {
            for (QuestionPart2 part : testQuizModel.getQuestionParts()) {
                for (QuestionSet2 set : part.getQuestionSets()) {
                    questionsCount = questionsCount + set.getQuestions().size();
                }
            }
        }

        return questionsCount;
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
            case R.id.home_action:
                backToHomeActivity();
                return true;
            case android.R.id.home:
                onBackPressed();
                // Closes the screen after the back handling runs.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFailGetQuiz(Exception e) {
        toolbar.setVisibility(View.VISIBLE);
        // Expects an IELTSException; any other exception type would fail this cast.
        String code = ((IELTSException) e).getExceptionCode();

        // every code except "1009" is shown with an "S" prefix
        switch (code) {
            case "1009":
                showErrorLayout(2, "1009");
                break;
            default:
                showErrorLayout(2, "S" + code);
                break;
        }

        // Leaves isDataFetched false so onSaveInstanceState skips saving quiz data after a
        // failure.
        isDataFetched = false;
    }

    @Override
    public void onShowErrorLayout(int error_layout_type) {
    }

    @Override
    public void onShowErrorLayout(int error_layout_type, String errorCode) {
    }

    public void hideSubmitButton() {
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Selected state marks the disabled look here, so enabling clears it and disabling sets it.
     */
    public void makeSubmitButtonSelectable() {
        submitButton.setSelected(false);
        submitButton.setClickable(true);
    }

    public void makeSubmitButtonNonSelectable() {
        submitButton.setSelected(true);
        submitButton.setClickable(false);
    }

    @Override
    public void onQuestionSubmit(boolean isListAnsFilled) {
    }

    @Override
    public void dismissDialog() {
        // Clearing the flag means a later save records the overlay as closed.
        isHelpOverLayIconClicked = false;

        if (overlayDialog != null) {
            submitButton.setVisibility(View.VISIBLE);
            overlayDialog.dismiss();
        }
    }

    @Override
    public void onOptionSelected(int questionId, int position) {

    }

    @Override
    public void onCheckedChange(int questionId, int position, boolean isChecked) {

    }

    public ArrayList<AnswerModel> getAnswerModelList() {
        // Null until a quiz has loaded and the adapter exists.
        if (mAdapter != null) return mAdapter.getAnswers();
        return null;
    }

    public ArrayList<AnswerModel> getAnswerModelListInstance() {
        // Holds the answers from the saved Bundle; null on a fresh start.
        return answerModelList;
    }

    public String getSingleFbDescription() {
        return singleFbQuestionDescription;
    }

    @Override
    protected void onRetry(View errorLayout) {
        super.onRetry(errorLayout);
        errorLayout.setVisibility(View.VISIBLE);
        ((Button) errorLayout.findViewById(R.id.buttonServerErrorRetry)).setOnClickListener(this);
    }

    @Override
    public void onHomeActivityArticleSelection(int sectionColorId, String sectionCode, ListItem value) {

    }

    public boolean isActivityFinished() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isOverLayActive", isHelpOverLayIconClicked);
        outState.putString("SECTION_CODE", sectionCode);

        // Quiz data is saved only after a successful load with an adapter; otherwise a restore
        // falls back to fetching.
        if (isDataFetched && mAdapter != null) {
            outState.putParcelableArrayList("KEY_ANSWER_MODEL_LIST", mAdapter.getAnswers());
            outState.putString("BUNDLE_KEY_TEST_TYPE", mAdapter.getTitle());

            switch (sectionCode) {
                case "3":
                    // Section "3" parcels its model and description into the Bundle.
                    outState.putParcelable("KEY_TEST_QUIZ_MODEL", testQuizModel);
                    outState.putString("KEY_DESCRIPTION", singleFbQuestionDescription);

                    break;
                default:
                    // Other sections keep the raw response in AppState, where restoreInstanceState
                    // reads it back.
                    AppState.setTestResponse(quizDataFromServer);
                    break;
            }
        }
    }

    @Override
    public void onFragmentInteraction(Bundle data) {
    }

    @Override
    public void onQuizBookmark(String questionSetId, boolean is_bookmark) {
        if (NetworkUtil.isNetworkAvailable()) {
            // As in TakeQuizActivity: false adds a bookmark for the card's set, true removes it.
            String partName = getPartName(questionSetId);
            if (!is_bookmark) {
                Bookmark item = AppUtils.buildItemRecord(sectionCode, "", testQuizModel.getTestId(), questionSetId, partName, "");
                new AddBookmarkCall(this, item, this, true).submit();
            } else {
                Bookmark item = AppUtils.findBookmarkedItem(sectionCode, "", testQuizModel.getTestId(), questionSetId, partName);
                new AddBookmarkCall(this, item, this, false).submit();
            }
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    @Override
    public void onSuccessAddOrDeleteBookMark(boolean isAdd, Bookmark bookmark) {
        PreferenceStore.setBookmarkChanged(true);
        // Only the currently visible card is refreshed with the new bookmark state.
        if (currentlyVisibleCard != null) {
            currentlyVisibleCard.updateBookmark(isAdd);
        }
    }

    /**
     * The name of the set that holds the question on page position, as generateQuestionSetList
     * lays the questions out.
     */
    public String getSetName(int position) {
        // Subtracts each set's size from position until it falls inside a set; past the last
        // question it returns null. With sets of 3 and 2, position 4 becomes 1 after the first set
        // and returns the second set's name.
        for (QuestionPart2 part : testQuizModel.getQuestionParts()) {
            for (QuestionSet2 set : part.getQuestionSets()) {
                if (position < set.getQuestions().size()) {
                    return set.getSetName();
                }
                position -= set.getQuestions().size();
            }
        }
        return null;
    }

    private String getPartName(String setName) {
        // Returns the part holding the first set whose name equals setName, or null if none
        // matches.
        for (QuestionPart2 part : testQuizModel.getQuestionParts()) {
            for (QuestionSet2 set : part.getQuestionSets()) {
                if (set.getSetName().equals(setName)) {
                    return part.getPartName();
                }
            }
        }
        return null;
    }

    public boolean isSetBookmarked(String setName) {
        // True when a stored bookmark matches this section, test, set and the set's part.
        return AppUtils.findBookmarkedItem(sectionCode, "", testQuizModel.getTestId(), setName, getPartName(setName)) != null;
    }

    /**
     * Draws cards at or right of centre as a stack behind the current one; cards to the left are
     * left untouched, so they slide off normally.
     */
    private class CardStackTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position >= 0)//right scroll
            {
                // At position 1 a card is scaled to 0.87 by 0.9, moved left by 1.02 page widths so
                // it sits behind the front card, and moved down 10 pixels. At position 0 it shifts
                // left by 0.02 widths.
                page.setScaleX(0.9f - 0.03f * position);
                page.setScaleY(0.9f);
                page.setTranslationX(-page.getWidth() * (0.02f + position));
                page.setTranslationY(10f * position);
            }
        }
    }
}
