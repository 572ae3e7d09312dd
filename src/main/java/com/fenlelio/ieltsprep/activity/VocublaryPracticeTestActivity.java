/*
 * Runs a vocabulary practice test: it fetches one question set from the server, or restores it
 * after the activity is recreated, and renders it by the first question's type. Single_MC and
 * Single_FB use a stacked card pager, and MATCH_CORRECT uses a vertical question list above a
 * horizontal list of answers. response, questionSet and the three per-question lists
 * (answerModelList, answerList, answerStatusList) are shared by rendering, progress tracking,
 * state saving and scoring. On submit, answers are scored locally, the score is saved in a
 * background task, and the result screen is opened. onSaveInstanceState writes the keys that
 * getDataFromBundle reads back, so the two must change together.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.MatchTypeAdapter;
import app.adapter.QuestionPagerAdapter;
import app.core.AppState;
import app.core.ExerciseApi;
import app.core.NetworkUtil;
import app.core.OverlayDialogs;
import app.core.PracticeTestApi;
import app.core.PreferenceStore;
import app.listener.GetPracticeListener;
import app.listener.InteractionListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.TestRequest;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.QuestionSet;
import com.fenlelio.ieltsprep.responsemodel.SaveRecordResponseModel.ResponseData;

import app.listener.BaseFragmentListener;

import app.model.AnswerModel;
import app.model.AnswerStatus;

import java.util.ArrayList;

/**
 * Serves as its own listener for clicks, touches, pager changes, layout changes and overlay
 * dismissal, so every callback here runs on the main thread against the same fields.
 */
public class VocublaryPracticeTestActivity extends BaseActivity implements InteractionListener, View.OnClickListener, GetPracticeListener, ViewPager.OnPageChangeListener, BaseFragmentListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener {
    /**
     * Card pager adapter for Single_MC and Single_FB; for those types it is the source of the
     * answer models used for scoring.
     */
    private QuestionPagerAdapter vocabAdapter;
    private ViewPager viewPager;
    /**
     * Written by the background save task and read once that task finishes to build the result
     * screen's extras.
     */
    private ResponseData responseData;
    /**
     * Percent of the progress bar each question is worth, from integer division: 3 questions give
     * 100 / 3 = 33, so 33.0.
     */
    private float perQuestionProgress;
    private ImageButton submitButton;
    private ImageView backButton;
    private ImageView helpOverLay;
    private boolean isOverLayHelpIconClicked;
    private TextView matchHeaderTextView;
    private RecyclerView matchQuestionRecyclerView;
    private RecyclerView matchAnswerRecyclerView;
    private TextView questionNo;
    private MatchTypeAdapter adapter;
    /**
     * Adapter for the horizontal list of answers still to be matched; it shares answerStatusList
     * with the question list's adapter.
     */
    private MatchTypeAdapter anwerAdapter;
    /**
     * Match-type answers still on offer, filled from each question's question value; its size
     * drives the match progress count.
     */
    private ArrayList<String> answerList;
    /**
     * 1-based question number or completed count shown in questionNo; saved under
     * KEY_QUESTION_PROGRESS.
     */
    private int initialPageAdapter = 1;
    /**
     * Saved across recreation so a help overlay that was open is shown again.
     */
    private boolean isOverLayActive;
    private Dialog overlayDialog;
    private VocublaryPracticeTestActivity myActivityInstance;
    private LinearLayout headerPartMatchCorrect;
    private LinearLayout headerLayout;
    private LinearLayout headerMatchType;
    private RelativeLayout controlLayout;
    private String infoPart;
    /**
     * One match status per question, index-aligned with the questions and with answerModelList.
     */
    private ArrayList<AnswerStatus> answerStatusList;
    /**
     * One result per question, index-aligned with the questions; scored by getTestScore and passed
     * to the result screen.
     */
    private ArrayList<AnswerModel> answerModelList;
    private boolean dataFetchingError;
    private String testType;
    private Button retryButton;
    private int exerciseId;
    private String exerciseName;
    private ProgressBar mProgress;
    private int highestScore;
    private int passingMarks;
    /**
     * True only when state was restored from a saved bundle; setDataOverMatchTypeUI then restores
     * the question number and submit state.
     */
    private boolean isFromBG;
    private QuestionSet questionSet;
    private boolean isOveralayVisible;
    private int levelId;
    private int arenaId;
    private View progressBarStick;
    private LinearLayout rootContainer;
    /**
     * Fetched test; once set, getDataFromServer renders it instead of calling the server again.
     */
    private GetPracticeTestResponse response;

    @Override
    public void dismissDialog() {
        isOverLayActive = false;
        if (overlayDialog != null) {
            PreferenceStore.setHideText(false);

            if (testType.equals("MATCH_CORRECT")) {
                setUpMatchOptionsRecyclerView();
            }

            OverlayDialogs.markOverlayShown("OVERLAY_STATUS_CARD_LAYOUT_STATUS");
            overlayDialog.dismiss();
        }
    }

    /**
     * Builds the per-question lists only when restoration did not supply them: either both
     * answerStatusList and answerList are null, or answerModelList is null. Rebuilding replaces
     * all three, which keeps them the same length as the questions.
     */
    private void createAnwerSpaceStatusList() {
        if ((answerStatusList == null && answerList == null) || answerModelList == null) {
            answerStatusList = new ArrayList<>();
            answerList = new ArrayList<>();
            answerModelList = new ArrayList<>();
            for (int i = 0; i < questionSet.getQuestions().size(); i++) {
                AnswerStatus answerStatus = new AnswerStatus();
                answerStatusList.add(answerStatus);


                AnswerModel answerModel = new AnswerModel();
                answerModelList.add(answerModel);


                if (questionSet.getQuestions() != null) {
                    answerList.add(questionSet.getQuestions().get(i).getQuestionValue());
                    answerModel.setExplanation(questionSet.getQuestions().get(i).getAnswerExplanation());
                    answerModel.setCorrect(false);
                    // Each question's first option is its correct answer, so every question needs at
                    // least one option.
                    answerModel.setCorrectAnswer(questionSet.getQuestions().get(i).getOptions().get(0).getOptionValue());
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels with the screen's metrics; at density 3.0,
     * 200dp becomes 600px.
     */
    public static float dpToPx(BaseActivity activity, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    /**
     * Reads saved state when recreated and intent extras on a first start. The two sources use
     * different keys for the same values, for example BUNDLE_KEY_EXERCISE_ID against
     * KEY_EXERCISE_ID. Missing ints read as 0.
     */
    private void getDataFromBundle(final Bundle bundle) {
        if (bundle != null) {
            isFromBG = true;
            isOverLayHelpIconClicked = bundle.getBoolean("isOverLayHelpIconClicked");
            testType = bundle.getString("BUNDLE_KEY_TEST_TYPE");
            isOverLayActive = bundle.getBoolean("isOverLayActive");
            exerciseId = bundle.getInt("BUNDLE_KEY_EXERCISE_ID");
            highestScore = bundle.getInt("BUNDLE_KEY_HIGHEST_SCORE");
            passingMarks = bundle.getInt("BUNDLE_KEY_PASSING_MARKS");
            exerciseName = bundle.getString("BUNDLE_KEY_EXERCISE_NAME");
            levelId = bundle.getInt("KEY_LEVEL_ID");
            arenaId = bundle.getInt("KEY_ARENA_ID");
            answerModelList = bundle.getParcelableArrayList("KEY_ANSWER_MODEL_LIST");

            if (testType != null) {
                switch (testType) {
                    case "Single_FB_Options":
                        getSingleFbOptionsFromSavedInstance(bundle);
                        break;

                    case "Single_MC":
                        getSingleMCViewFromSavedInstance(bundle);
                        break;

                    case "Single_FB":
                        getSingleFbViewFromSavedInstance(bundle);
                        break;
                    case "MATCH_CORRECT":
                        getMatchCorrectViewFromSavedInstance(bundle);
                        break;
                }
            }
            // Re-opens the overlay that was visible when state was saved; this runs before the
            // views are looked up.
            if (isOverLayActive) {
                showOverLayOnClickOfHelpIcon();
            }
        } else {
            Bundle bd = getIntent().getExtras();
            if (bd != null) {
                exerciseId = bd.getInt("KEY_EXERCISE_ID");
                highestScore = bd.getInt("KEY_VOCAB_HIGHEST_SCORE");
                passingMarks = bd.getInt("KEY_PASSING_MARKS");
                exerciseName = bd.getString("KEY_EXERCISE_NAME");
                levelId = bd.getInt("KEY_LEVEL_ID");
                arenaId = bd.getInt("KEY_ARENA_ID");
            }
            initialPageAdapter = 1;
        }

    }

    /**
     * Calls the server only with a positive exerciseId and no response yet. A restored response is
     * rendered directly, and with exerciseId 0 and no response nothing is loaded.
     */
    private void getDataFromServer() {
        if (exerciseId > 0 && response == null) {
            getQuizByTopicId();
        } else if (response != null) {
            handleDataPopulationOverScreen(response);

        }
    }

    /**
     * Copies each question's match status into the answer model at the same index;
     * answerStatusList must hold at least as many entries as answerModelList.
     */
    private void getMatchCorrectAnswerModelList() {
        if (answerModelList != null && answerStatusList != null) {
            for (int i = 0; i < answerModelList.size(); i++) {
                AnswerStatus answerStatus = answerStatusList.get(i);
                AnswerModel answerModel = answerModelList.get(i);
                answerModel.setCorrect(answerStatus.isCorrect());
                answerModel.setMatchedAnswer(answerStatus.getAnswer());

            }
        }
    }

    /**
     * The response comes from AppState rather than the bundle, matching
     * handleMatchCorrectViewOnSavedInstance.
     */
    private void getMatchCorrectViewFromSavedInstance(Bundle bundle) {
        initialPageAdapter = bundle.getInt("KEY_QUESTION_PROGRESS");
        answerList = bundle.getStringArrayList("BUNDLE_KEY_ANSWER_LIST");
        answerStatusList = bundle.getParcelableArrayList("BUNDLE_KEY_ANSWER_STATUS_LIST");
        response = AppState.getPracticeTest();
    }

    private void getSingleFbOptionsFromSavedInstance(Bundle bundle) {
    }

    private void getSingleFbViewFromSavedInstance(Bundle bundle) {
        initialPageAdapter = bundle.getInt("KEY_QUESTION_PROGRESS");
        response = AppState.getPracticeTest();
    }

    /**
     * Single_MC keeps its response parcelled in the bundle, matching
     * handleSingleMCViewOnSavedInstance.
     */
    private void getSingleMCViewFromSavedInstance(Bundle bundle) {
        initialPageAdapter = bundle.getInt("KEY_QUESTION_PROGRESS");
        response = bundle.getParcelable("KEY_RESPONSE");
    }

    /**
     * Counts the answers whose selected value equals the correct answer, ignoring case and
     * surrounding spaces. With correct answer "Apple" and selection " apple ", the trimmed "apple"
     * matches and adds 1. A null selection never matches, and getCorrectAnswer must not be null.
     */
    private int getTestScore() {
        int score = 0;

        for (AnswerModel answerModel : answerModelList) {
            String userAnswer = (answerModel.getSelectedAnswer() == null) ? answerModel.getSelectedAnswer() : answerModel.getSelectedAnswer().trim();

            if (testType.equalsIgnoreCase("Single_FB")) {
                // Single_FB answers are rebuilt by ExerciseApi.fillBlanks instead of using the
                // selected value.
                userAnswer = ExerciseApi.fillBlanks(answerModel);
            }

            if (answerModel.getCorrectAnswer().equalsIgnoreCase(userAnswer)) {
                score++;
            }
        }

        return score;
    }

    /**
     * Hides the error layout and toolbar before fetching again, so the screen returns to its
     * loading state.
     */
    private void handleButtonRetry() {
        hideErrorLinearLayout();
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        getDataFromServer();
    }

    /**
     * Takes the first set of the first question part only once, so a restored questionSet is kept.
     * The set needs at least one question, or the progress division fails. A testType with no case
     * leaves no view set up.
     */
    private void handleDataPopulationOverScreen(final GetPracticeTestResponse response) {
        if (response != null) {

            if (questionSet == null) {
                questionSet = response.getQuestionParts().get(0).getQuestionSets().get(0);
            }
            perQuestionProgress = (100 / questionSet.getQuestions().size());
            testType = questionSet.getQuestions().get(0).getQuestionType();

            switch (testType) {
                case "Single_MC":
                    handleSingleMCView();
                    break;

                case "Single_FB":
                    handleSingleFbView();
                    break;

                case "MATCH_CORRECT":
                    handleMatchCorrectView();
                    break;

            }
        }
    }

    /**
     * The overlay comes first, populateMatchTypeUI then finds the match views, and only after that
     * can setDataOverMatchTypeUI bind data to them.
     */
    private void handleMatchCorrectView() {
        handleOverLay();
        populateMatchTypeUI();
        setDataOverMatchTypeUI();
    }

    /**
     * getAnswerModelList copies the match statuses into the models before they are saved; the
     * large response is stored in AppState instead of the bundle.
     */
    private void handleMatchCorrectViewOnSavedInstance(Bundle bundle) {
        bundle.putStringArrayList("BUNDLE_KEY_ANSWER_LIST", answerList);
        bundle.putParcelableArrayList("BUNDLE_KEY_ANSWER_STATUS_LIST", answerStatusList);
        bundle.putParcelableArrayList("KEY_ANSWER_MODEL_LIST", getAnswerModelList());
        AppState.setPracticeTest(response);
    }

    private void handleOverLay() {
        // Do not show overlay if it was already shown to the user before.
        if(!OverlayDialogs.isOverlayShown("OVERLAY_STATUS_VOCAB_MATCH")) {
            overlayDialog = OverlayDialogs.createOverlayDialog("OVERLAY_STATUS_VOCAB_MATCH", this, this, false);
            OverlayDialogs.showFullScreenDialog(overlayDialog);
            // Text is hidden while the first-time overlay is up; dismissDialog turns it back on.
            PreferenceStore.setHideText(true);
            OverlayDialogs.markOverlayShown("OVERLAY_STATUS_VOCAB_MATCH");
        }
    }

    private void handleSingleFbOptionsOnSavedInstance(Bundle bundle) {
    }

    private void handleSingleFbOptionsView() {
        populateSingleFbOptions();
        setDataOverSingleFbOptions();
    }

    private void handleSingleFbView() {
        // Shows the card overlay before creating the pager.
        overlayDialog = OverlayDialogs.showCardLayoutOverlay(this, this, false);
        setPagerAdapter();
    }

    private void handleSingleFbViewOnSavedInstance(Bundle bundle) {
        bundle.putParcelableArrayList("KEY_ANSWER_MODEL_LIST", getAnswerModelList());
        AppState.setPracticeTest(response);

    }

    private void handleSingleMCView() {
        overlayDialog = OverlayDialogs.showCardLayoutOverlay(this, this, false);
        populateSingleMCOptions();
        setDataOverSingleMCOptions();
    }

    private void handleSingleMCViewOnSavedInstance(Bundle bundle) {
        bundle.putParcelableArrayList("KEY_ANSWER_MODEL_LIST", getAnswerModelList());
        bundle.putParcelable("KEY_RESPONSE", response);
    }

    /**
     * getAnswerModelList refreshes answerModelList before scoring. When offline only a message is
     * shown and nothing is saved.
     */
    private void handleSubmitButton() {
        getAnswerModelList();

        int score = getTestScore();

        if (NetworkUtil.isNetworkAvailable()) {
            new SaveTestRecordAsyncTask(score).execute();
        } else {
            DialogHelper.showMessageDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideProgressStick() {
        // progressBarStick is assigned only in initializeView's landscape branch.
        progressBarStick.setVisibility(View.GONE);
    }

    private void initializeProgressbar() {
        getResources().getDrawable((R.drawable.circular_bar));
        mProgress = findViewById(R.id.circularProgressbar);
        questionNo = findViewById(R.id.questionNo);
        // Starts at "0" until setProgressBarData sets the real count.
        questionNo.setText("0");
    }

    private void initializeView() {
        // Views must be found before registerListener and initializeProgressbar use them.
        myActivityInstance = this;
        helpOverLay = findViewById(R.id.helpOverLayIcon);
        helpOverLay.setOnClickListener(this);
        backButton = findViewById(R.id.back_button);
        viewPager = findViewById(R.id.viewPager);
        submitButton = findViewById(R.id.submit_button);
        controlLayout = findViewById(R.id.relativeLayoutControlPanel);
        headerPartMatchCorrect = findViewById(R.id.headerPartMatchCorrect);

        // On landscape-capable layouts the window resizes for the keyboard, so onGlobalLayout can
        // measure the height difference to show or hide the progress stick. Otherwise the window
        // pans and no layout listener is added.
        if (AppUtils.allowsLandscape()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            rootContainer = findViewById(R.id.root_container);
            rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
            progressBarStick = findViewById(R.id.textView4);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        submitButton.setClickable(false);//Initially submit button will be disabled
        initializeProgressbar();
        registerListener();
    }

    /**
     * Shows the toolbar and hides the match header so the error layout, code 2 plus the server's
     * exception code, is not hidden behind test UI.
     */
    private void onFailGetQuiz(IELTSException ieltsException) {
        toolbar.setVisibility(View.VISIBLE);

        if (headerPartMatchCorrect != null) {
            headerPartMatchCorrect.setVisibility(View.GONE);
        }

        String exceptionCode = ieltsException.getExceptionCode();
        showErrorLayout(2, exceptionCode);
    }

    private void onSuccessGetQuiz(final GetPracticeTestResponse response) {
        this.response = response;
        handleDataPopulationOverScreen(response);
    }

    /**
     * Opens the result screen only when the save returned data, and finishes this activity so back
     * does not return to a submitted test.
     */
    private void onSuccessSaveRecord() {
        toolbar.setVisibility(View.GONE);

        if (responseData != null) {
            Intent intent = new Intent(this, VocabResultScreen.class);
            intent.putExtra("BUNDLE_KEY_TEST_TYPE", questionSet.getQuestions().get(0).getQuestionType());
            intent.putExtra("KEY_ANSWER_MODEL_LIST", answerModelList);
            intent.putExtra("KEY_LEVEL_ID", levelId);
            intent.putExtra("KEY_INFO_PART", infoPart);
            intent.putExtra("KEY_EXERCISE_ID", exerciseId);
            intent.putExtra("KEY_IS_LEVEL_UNLOCKED", this.responseData.isLevelUnlocked());
            intent.putExtra("KEY_MESSAGE_FOR_UNLOCK_EXERCISE", this.responseData.getRequiredPercentageText());
            intent.putExtra("KEY_ARENA_ID", arenaId);
            intent.putExtra("KEY_IS_ALL_EXERCISE_COMPLETED", this.responseData.isAllExerciseCompleted());
            intent.putExtra("KEY_IS_LAST_LEVEL", this.responseData.isLastLevel());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are 0-based while the counter is 1-based. Position 4 in a 5-question set
        // gives 5, which fills the bar and shows submit.
        initialPageAdapter = position + 1;
        setProgressBarData(initialPageAdapter);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Swaps the card pager and control panel for the two match lists. getColor(int) needs API 23,
     * so the header keeps its color on older versions.
     */
    private void populateMatchTypeUI() {

        headerLayout = findViewById(R.id.header_Layout);
        headerMatchType = findViewById(R.id.headerPartMatchCorrect);
        matchHeaderTextView = findViewById(R.id.headerPartMatchCorrectTextView);
        matchQuestionRecyclerView = findViewById(R.id.questionListRecyclerView);
        matchAnswerRecyclerView = findViewById(R.id.optionsRecyclerView);
        // Visibilty of other UI  present on screen to be made "Gone"
        controlLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        //Header Layout background to be chnaged
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            headerLayout.setBackgroundColor(getColor(R.color.android_default_color));
        }

        headerMatchType.setVisibility(View.VISIBLE);
        matchQuestionRecyclerView.setVisibility(View.VISIBLE);
        matchAnswerRecyclerView.setVisibility(View.VISIBLE);

    }

    private void populateSingleFbOptions() {
    }

    private void populateSingleMCOptions() {
    }

    private void registerListener() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        viewPager.setOnTouchListener(this);
    }

    /**
     * Builds the lists if needed and binds both recycler views. When restored with the bar already
     * at 100, it shows submit and hides the now-empty answer list.
     */
    private void setDataOverMatchTypeUI() {
        if (questionSet != null) {
            createAnwerSpaceStatusList();
            if (null != questionSet.getInfoPart()) {
                infoPart = "Q) " + questionSet.getInfoPart();
            } else {
                infoPart = "";
            }

            matchHeaderTextView.setText(infoPart);
            setUpMatchQuestionRecyclerView();
            setUpMatchOptionsRecyclerView();
            if (isFromBG) {
                questionNo.setText("" + initialPageAdapter);
                if (mProgress.getProgress() == 100) {
                    submitButton.setVisibility(View.VISIBLE);
                    controlLayout.setVisibility(View.VISIBLE);
                    matchAnswerRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setDataOverSingleFbOptions() {
    }

    private void setDataOverSingleMCOptions() {
        setPagerAdapter();
    }

    /**
     * Sets progress before the adapter so the counter is correct on first display. A page limit of
     * 5 keeps up to five card pages on each side alive so their inputs persist while swiping. The
     * transformer's true flag reverses drawing order so the current card draws over later ones.
     */
    private void setPagerAdapter() {
        setProgressBarData(initialPageAdapter);
        this.infoPart = "Q) " + questionSet.getInfoPart();

        vocabAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), questionSet, questionSet.getSetType(), this);
        viewPager.setPageTransformer(true, new VocabCardStackTransformer());
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(vocabAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Pager progress: with 4 questions (25 each), i = 2 gives 50, and i = 4 forces 100 and shows
     * submit. Forcing 100 hides integer-division loss, as 7 questions would otherwise end at 7 *
     * 14 = 98.
     */
    private void setProgressBarData(final int i) {
        int completed = i;
        if (completed == questionSet.getQuestions().size()) {
            mProgress.setProgress(100);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            mProgress.setProgress((int) (completed * perQuestionProgress));
            submitButton.setVisibility(View.GONE);
        }
        questionNo.setText("" + completed);
    }

    /**
     * Match progress counts matched answers as total minus those still in answerList: 5 questions
     * with 2 left give 3, so 3 * 20 = 60. It also updates initialPageAdapter so the count is
     * saved.
     */
    private void setProgressBarData() {
        int total = questionSet.getQuestions().size();
        int completed = total - answerList.size();
        initialPageAdapter = completed;
        if (completed == total) {
            mProgress.setProgress(100);
        } else {
            mProgress.setProgress((int) (completed * perQuestionProgress));
        }
        questionNo.setText("" + completed);
    }

    /**
     * Recreating the adapter, also done from dismissDialog, rebinds the list to the current
     * answerList and statuses.
     */
    private void setUpMatchOptionsRecyclerView() {
        if (null != questionSet.getQuestions() && !questionSet.getQuestions().isEmpty()) {
            matchAnswerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            anwerAdapter = new MatchTypeAdapter(this, answerList, false, answerStatusList);
            matchAnswerRecyclerView.setAdapter(anwerAdapter);
        }
    }

    private void setUpMatchQuestionRecyclerView() {
        if (null != questionSet.getQuestions() && !questionSet.getQuestions().isEmpty()) {
            matchQuestionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new MatchTypeAdapter(this, questionSet.getQuestions(), true, answerStatusList);
            matchQuestionRecyclerView.setAdapter(adapter);

        }
    }

    /**
     * Marks the overlay active so rotation reshows it. For MATCH_CORRECT the help icon shows the
     * overlay without checking whether it was already seen.
     */
    private void showOverLayOnClickOfHelpIcon() {
        isOverLayActive = true;
        switch (testType) {
            case "Single_MC":
                overlayDialog = OverlayDialogs.showCardLayoutOverlay(this, this, isOverLayHelpIconClicked);
                break;

            case "Single_FB":
                overlayDialog = OverlayDialogs.showCardLayoutOverlay(this, this, isOverLayHelpIconClicked);
                break;
            case "MATCH_CORRECT":
                overlayDialog = OverlayDialogs.createOverlayDialog("OVERLAY_STATUS_VOCAB_MATCH", this, this, false);
                OverlayDialogs.showFullScreenDialog(overlayDialog);
                break;

        }
    }


    /**
     * Redraws one question row; s is the row index.
     */
    public void notifyAdapter(int s) {
        if (adapter != null) {
            adapter.notifyItemChanged(s);
        }
    }

    /**
     * Puts a non-null answer text back into the options only when the answer adapter exists.
     * Progress is then recalculated, and once no answers remain the control panel with submit
     * replaces the answer list.
     */
    public void notifyAnswerListAdapter(String answerText) {
        if (anwerAdapter != null) {
            if (answerText != null) {
                answerList.add(answerText);
            }

            anwerAdapter.notifyDataSetChanged();
        }
        setProgressBarData();

        if (answerList.isEmpty()) {
            controlLayout.setVisibility(View.VISIBLE);
            matchAnswerRecyclerView.setVisibility(View.GONE);
        } else {
            controlLayout.setVisibility(View.GONE);
            matchAnswerRecyclerView.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonServerErrorRetry:
                handleButtonRetry();
                break;

            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.submit_button:
                handleSubmitButton();
                break;

            case R.id.helpOverLayIcon:
                isOverLayHelpIconClicked = true;
                showOverLayOnClickOfHelpIcon();
                break;

            // Clicks on the pager hide the soft keyboard.
            case R.id.viewPager:
                hideKeyboard(v);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoration runs before the views are found, and rendering runs last because it needs
        // both the restored fields and the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocublary_practice_test);
        setToolbar(getString(R.string.home_drawer_english_vocabulary));
        getDataFromBundle(savedInstanceState);
        initializeView();
        getDataFromServer();
    }

    /**
     * Synchronises answerModelList before returning it. Match types copy in their statuses, while
     * the other types replace the list with the pager adapter's models, so vocabAdapter must
     * already exist.
     */
    public ArrayList<AnswerModel> getAnswerModelList() {
        if (testType.equalsIgnoreCase("MATCH_CORRECT")) {
            getMatchCorrectAnswerModelList();
        } else {
            answerModelList = vocabAdapter.getAnswerModels();
        }
        return answerModelList;
    }

    /**
     * Returns the list as it stands, without synchronising.
     */
    public ArrayList<AnswerModel> getAnswerModelListInstance() {
        return answerModelList;
    }

    @Override
    public void onFailGetPractice(IELTSException ieltsException) {
        toolbar.setVisibility(View.VISIBLE);

        if (headerPartMatchCorrect != null) {
            headerPartMatchCorrect.setVisibility(View.GONE);
        }

        String exceptionCode = ieltsException.getExceptionCode();
        showErrorLayout(2, exceptionCode);
    }

    @Override
    public void onGlobalLayout() {
        // With adjustResize, an open keyboard shrinks the container relative to the root view. A
        // difference under 200dp counts as keyboard closed, so the progress stick is shown; a
        // larger one hides it.
        int heightDiff = rootContainer.getRootView().getHeight() - rootContainer.getHeight();
        float contentViewTop = dpToPx(this, 200.0f);

        if (heightDiff < contentViewTop) {
            progressBarStick.setVisibility(View.VISIBLE);
        } else {
            hideProgressStick();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            // Home runs the back handling and then finishes the activity.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRetry(View view) {
        super.onRetry(view);

        // The retry button lives in the error view given by the base class, so its click listener
        // is attached here.
        retryButton = view.findViewById(R.id.buttonServerErrorRetry);
        retryButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys written here mirror the saved-state branch of getDataFromBundle. The type-specific
        // handlers add the answer data and place the response in the bundle or AppState.
        super.onSaveInstanceState(outState);
        outState.putBoolean("isOverLayHelpIconClicked", isOverLayHelpIconClicked);
        outState.putBoolean("isOverLayActive", isOverLayActive);
        outState.putString("BUNDLE_KEY_TEST_TYPE", testType);
        outState.putInt("BUNDLE_KEY_EXERCISE_ID", exerciseId);
        outState.putInt("BUNDLE_KEY_HIGHEST_SCORE", highestScore);
        outState.putInt("BUNDLE_KEY_PASSING_MARKS", passingMarks);
        outState.putString("BUNDLE_KEY_EXERCISE_NAME", exerciseName);
        outState.putInt("KEY_LEVEL_ID", levelId);
        outState.putInt("KEY_ARENA_ID", arenaId);
        outState.putInt("KEY_QUESTION_PROGRESS", initialPageAdapter);

        if (testType != null) {
            switch (testType) {
                case "Single_FB_Options":
                    handleSingleFbOptionsOnSavedInstance(outState);
                    break;

                case "Single_MC":
                    handleSingleMCViewOnSavedInstance(outState);
                    break;

                case "Single_FB":
                    handleSingleFbViewOnSavedInstance(outState);
                    break;

                case "MATCH_CORRECT":
                    handleMatchCorrectViewOnSavedInstance(outState);
                    break;
            }
        }
    }

    @Override
    public void onSuccessGetPractice(GetPracticeTestResponse getPracticeTestResponse) {
        this.response = getPracticeTestResponse;
        handleDataPopulationOverScreen(getPracticeTestResponse);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false so the pager still receives the touch for swiping.
        if (view.getId() == R.id.viewPager) {
            hideKeyboard(view);
        }

        return false;
    }

    @Override
    public void onShowErrorLayout(int errorCode, String msg) {
        // No implementation needed.
    }

    @Override
    public void onShowErrorLayout(int errorCode) {
        // No implementation needed.
    }

    @Override
    public void onFragmentInteraction(Bundle bd) {
        // No implementation needed.
    }

    @Override
    public void onHomeActivityArticleSelection(int contentPosition, String sectionName, ListItem listItem) {
        // No implementation needed.
    }

    /**
     * Builds the request for this exercise and shows a progress dialog. Both callbacks dismiss it
     * before handling the result.
     */
    public void getQuizByTopicId() {
        TestRequest request = new TestRequest();
        request.setSectionCode(Integer.parseInt("4"));
        request.setTopicId(0);
        request.setExerciseId(exerciseId);

        final Dialog progressDialog = DialogHelper.showProgressDialog(this);
        ApiClientFactory.getInstance().getApiService().getQuizByTopicIdForVocab(UrlBuilder.buildUrl("/api/getquizbytopicid", 0), request).enqueue(new ApiResponseCallback<GetPracticeTestResponse>() {
            @Override
            public void success(MasterResponse<GetPracticeTestResponse> response) {
                dismissDialog(progressDialog);
                onSuccessGetQuiz(response.getResponseData());
            }

            @Override
            public void error(String code, String description) {
                dismissDialog(progressDialog);
                IELTSException ieltsException = new IELTSException(code, description);
                onFailGetQuiz(ieltsException);
            }
        });
    }

    /**
     * Saves the score off the main thread. A failure is stored and handled in onPostExecute on the
     * main thread, the same as responseData, which is read only after the task ends.
     */
    private class SaveTestRecordAsyncTask extends AsyncTask<Void, Void, Void> {
        private Dialog dialog;
        private int score;
        private IELTSException ieltsException;

        SaveTestRecordAsyncTask(int score) {
            this.score = score;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogHelper.showProgressDialog(VocublaryPracticeTestActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                AppUtils.refreshBadgesIfNeeded();
                responseData = PracticeTestApi.saveTestRecord(score, arenaId, exerciseId, levelId);
            } catch (IELTSException ie) {
                ieltsException = ie;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An IllegalArgumentException from dismissing is ignored so the result is still
            // handled.
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ie) {
                }
            }

            if (ieltsException == null) {
                onSuccessSaveRecord();
            } else {
                onFailGetPractice(ieltsException);
            }
        }
    }

    /**
     * Stacks upcoming cards behind the current one. Position 0 is the current page at 0.9 scale,
     * and position 1 scales to 0.88 and drops 10px. Translating by minus width times position
     * cancels the pager's sideways offset, so later cards sit under the current one. Pages left of
     * the current one are not changed and slide away normally.
     */
    private class VocabCardStackTransformer
            implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // Only pages at or to the right of the current one are stacked
            if (position >= 0) {
                page.setScaleX(0.9f - position * 0.02f);
                page.setScaleY(0.9f);
                page.setTranslationX(-page.getWidth() * position);
                page.setTranslationY(10 * position);
            }
        }
    }
}
