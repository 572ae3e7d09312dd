/*
 * Runs a timed listening test that shows one question part at a time, can play a shared audio
 * track, and ends with an answer sheet, a score and a save. Question parts come from AppState or,
 * when that cache is null or empty, from PracticeTestCall through onSuccessGetPractice; both paths
 * meet in setDataOverScreen. That method builds the numbered answer list and, for single-audio
 * tests, prepares the player before the navigation guide or image overlay leads to
 * prepareTestFragment, which starts the countdown and shows the first part. Arrow handlers move
 * currentPartPosition, and stepping past the last part opens AnswerSheetFragment. onAnswerSubmit
 * scores the answers and either hands off to FiveMinutesOneGoTestTimer through Paper storage or
 * shows the score dialog. isAudioPlaying, currentPartPosition, fragment and
 * practiceTestAnswerArrayList are shared by these steps and by the lifecycle callbacks.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;
import com.google.android.material.snackbar.Snackbar;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import app.fragment.ListeningFragment2;

import app.listener.BaseFragmentListener;

import app.listener.DialogClickListener;
import app.listener.AnswerListener;
import app.listener.GetPracticeListener;
import app.listener.MediaPlayerListener;

import app.core.AppState;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.BookmarkService;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.core.PracticeTestApi;

import app.model.AnswerItem;
import app.model.QuestionItem;
import app.model.QuestionPart2;
import app.model.QuestionSet2;
import app.model.AnswerResult;
import app.model.QuizOption;
import com.fenlelio.ieltsprep.receiver.IncomingCallReceiver;
import app.dialog.NavigationGuideDialog;
import app.fragment.AnswerSheetFragment;
import app.remote.PracticeTestCall;

/**
 * Serves as the listener for its own views, dialogs, seek bar, media player, the fetch call and
 * the hosted fragments, so most control flow arrives through the callbacks below.
 */
public class ListeningPracticeTestActivity extends BaseActivity implements
        View.OnClickListener,
        AnswerListener,
        DialogClickListener,
        MediaPlayerListener,
        DialogInterface.OnKeyListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        GetPracticeListener,
        BaseFragmentListener {

    private ImageView imageViewPlayAudioActivity;
    private ImageView imageViewLeftArrow;
    private ImageView imageViewRightArrow;
    private TextView textViewTestViewSheetTitle;
    private TextView textViewTestTimeListeningTest;
    private RelativeLayout arrowRelativeLayout;
    private TextView textViewAudioBufferTimeActivity;
    private SeekBar seekBarActivity;
    private RelativeLayout relativeAudioLayoutSeekBar;
    /**
     * Created anew by each setTestCountDownTime call; it is cancelled on submit and in onDestroy
     * so onFinish cannot fire afterwards.
     */
    private TestCountDownTime testCountDownTime;
    /**
     * Flat list of header items (type 1) and answer items (type 2), built by prepareAnswerList and
     * replaced by whatever the answer sheet fragment reports back.
     */
    private ArrayList<AnswerItem> practiceTestAnswerArrayList;
    /**
     * Whichever fragment was last put into fragmentContainer; onFinish and onResume check it for
     * ListeningFragment2 to stop that fragment's player.
     */
    private Fragment fragment;
    private int testId;
    private int testSectionId;
    private String testName = "";
    private Button retryButton;
    private TextView textViewHeaderTitle;
    /**
     * Number of question parts; currentPartPosition equal to this value means the answer sheet is
     * showing.
     */
    private int partsSize;
    /**
     * Index into questionsPartList of the part on screen; it runs from 0 to partsSize, where
     * partsSize stands for the answer sheet.
     */
    private int currentPartPosition;
    /**
     * Test length in milliseconds, converted from the minutes passed in the intent.
     */
    private long testTime;
    private TestScoreDialog testScoreDialog;
    private MediaPlayer mediaPlayer;
    private int totalDuration;
    /**
     * True from a press of the play button until the audio completes; while it is set, the arrow
     * handlers refuse navigation in the cases they check.
     */
    private boolean isAudioPlaying;
    private boolean isAnswerSheetOpen = false;
    private boolean isTestScoreDialogOpen = false;
    private boolean isShowAnswerSheetOpen = false;
    private boolean isShowAnswerOpen = false;
    /**
     * Bound to the looper of the thread that creates the activity, so the seek bar runnable posts
     * to the UI thread.
     */
    private Handler handler = new Handler();
    private ArrayList<QuestionPart2> questionsPartList;
    private AnswerResult answerResult;
    private int position;
    /**
     * Selects between one activity-level audio track shared by all parts (true) and audio handled
     * inside each part's fragment (false).
     */
    private boolean isAudioSingle = false;
    private FrameLayout fragmentContainer = null;
    /**
     * Zero means no image overlay; any other value is one-based, so imageSet - 1 picks the part
     * shown behind the overlay.
     */
    private int imageSet;
    /**
     * Self reference used by SaveTestRecordAsyncTask as the context for its API and analytics
     * calls.
     */
    private ListeningPracticeTestActivity listeningPracticeTestActivity;
    private boolean isAnswerSheetShowing;
    private boolean isImagePresent = true;
    private IncomingCallReceiver incomingCallReceiver;
    /**
     * Set when the countdown ends, so onResume can show the time-up dialog again if the activity
     * was in the background.
     */
    private boolean isTimesUpDialogShowing;
    /**
     * Set by a failed fetch; while it is set, back simply finishes instead of asking for
     * confirmation.
     */
    private boolean dataFetchingError;
    private Bundle savedInstanceState;
    /**
     * Saved across recreation; when true, the guide is reopened and setDataOverScreen skips the
     * first-run guide and starts the test directly.
     */
    private boolean isOverLayActive;
    /**
     * Distinguishes a guide opened from the help icon (test already running) from the first-run
     * guide, both in dismissDialog and in the overlay's OK button.
     */
    private boolean isOverLayIconClicked;
    private OverlayDialog overlay;
    private NavigationGuideDialog overlayListeningNavigation;
    private View toolbarOverLayHelpLayout;

    //region these  private runnables is for updation of SeekBar as Audio progresses
    private Runnable runnableForSeekBarUpdation = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
        }
    };
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_practice_test);
        // The receiver is registered for phone state broadcasts here and unregistered in
        // onDestroy, so the two calls must stay paired.
        IntentFilter getAnswerResult = new IntentFilter("android.intent.action.PHONE_STATE");
        incomingCallReceiver = new IncomingCallReceiver();
        registerReceiver(incomingCallReceiver, getAnswerResult);
        initializeView(savedInstanceState);
    }

    /**
     * When the snackbar action is pressed, it advances currentPartPosition past the current part
     * and opens the answer sheet. onTick calls this whenever AppUtils.isPerfectScore holds for the
     * formatted time and the answer sheet is not showing.
     */
    private void showSnackBar() {
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.listeningTestRelativeLayout), getString(R.string.snack_bar_msg), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.snack_bar_action_msg), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPartPosition = currentPartPosition + 1;
                showAnswerSheet();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        snackbar.setDuration(5000);
        snackbar.show();
    }

    /**
     * Restores isOverLayActive before getDataFromBundle runs, because setDataOverScreen reads it
     * to decide whether to show the first-run guide.
     */
    private void initializeView(Bundle savedInstanceState) {
        textViewHeaderTitle = findViewById(R.id.textViewHeaderTitle);
        imageViewLeftArrow = findViewById(R.id.imageViewLeftArrow);
        imageViewRightArrow = findViewById(R.id.imageViewRightArrow);
        arrowRelativeLayout = findViewById(R.id.relativeBottomLayout);
        fragmentContainer = findViewById(R.id.fragmentContainer);
        relativeAudioLayoutSeekBar = findViewById(R.id.relativeAudioLayoutSeekBarActivity);
        imageViewPlayAudioActivity = findViewById(R.id.imageViewPlayAudioActivity);
        textViewAudioBufferTimeActivity = findViewById(R.id.textViewAudioBufferTimeActivity);
        seekBarActivity = findViewById(R.id.seekBarActivity);
        textViewTestTimeListeningTest = findViewById(R.id.textViewTestTimeListeningTest);
        textViewTestViewSheetTitle = findViewById(R.id.textViewTestViewSheetTitle);
        this.savedInstanceState = savedInstanceState;
        this.listeningPracticeTestActivity = this;
        if (savedInstanceState != null) {
            isOverLayActive = savedInstanceState.getBoolean("isOverLayActive");
        }
        getDataFromBundle();
        // Reopening goes through the help-icon path, which also sets isOverLayIconClicked, so
        // closing the guide does not start the test a second time.
        if (isOverLayActive) {
            showOverLayOnClickOfOverLAyIcon();
            this.isOverLayActive = true;
        }
    }

    /**
     * Reads the launch extras; it expects them to be present, since bundle is dereferenced without
     * a check.
     */
    private void getDataFromBundle() {
        Bundle bundle = getIntent().getExtras();
        testId = bundle.getInt("TEST_ID");
        isAudioSingle = bundle.getBoolean("IS_SINGLE_AUDIO");
        imageSet = bundle.getInt("IMAGE_SET");
        testName = bundle.getString("TEST_NAME");
        position = bundle.getInt("KEY_POSITION");
        testSectionId = bundle.getInt("KEY_TEST_SECTION_CODE");

        PreferenceStore.setListeningTestSectionId(testSectionId);

        // Holds the last word of the trimmed name: "Practice Test 4" gives "4", so the toolbar
        // reads "Listening Test 4". A name without a space gives lastIndexOf -1, and +1 turns that
        // into the whole name.
        String nameLength = null;

        if (testName != null) {
            nameLength = testName.trim().substring(testName.trim().lastIndexOf(' ') + 1);
        }

        if (testName != null) {
            if (testName.contains("Practice")) {
                setToolbar("Listening Test " + nameLength);
            } else {
                setToolbar(testName);
            }
        }

        // Minutes to milliseconds: 40 gives 40 * 60 * 1000 = 2,400,000.
        testTime = bundle.getInt("TEST_TIME") * 60 * 1000;
        questionsPartList = AppState.getQuestionParts();
        // A null or empty cache hides the layouts and fetches; onSuccessGetPractice or
        // onFailGetPractice continues from there.
        if ((questionsPartList != null && questionsPartList.isEmpty()) ||
                questionsPartList == null) {
            hideActivityLayouts();
            //Logic for hitting API will here.
            new PracticeTestCall(this, this, testId, testSectionId).fetchPracticeTest();
        } else setDataOverScreen();
    }

    /**
     * Starts the countdown and wires the controls only once the guide and overlays are done, so
     * time does not run while they are showing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void prepareTestFragment() {
        setTestCountDownTime(testTime);
        textViewHeaderTitle.setText(testName);
        textViewHeaderTitle.setTypeface(Typeface.DEFAULT_BOLD);
        imageViewLeftArrow.setOnClickListener(this);
        imageViewRightArrow.setOnClickListener(this);
        imageViewPlayAudioActivity.setOnClickListener(this);
        // onTouch consumes every touch, so the seek bar only displays progress and cannot be
        // dragged.
        seekBarActivity.setOnTouchListener(this);
        seekBarActivity.setOnSeekBarChangeListener(this);
        showPracticeTestFragment(questionsPartList.get(currentPartPosition), false);
        if (isAudioSingle) checkAudioButtonExistence();
    }

    /**
     * For a single-audio test whose audio is disabled, shows the play icon as disabled, fills the
     * bar and displays the track length. It reads the duration from the player that prepareMedia
     * created, so it depends on that player existing.
     */
    private void checkAudioButtonExistence() {
        if (questionsPartList.get(0).isAudioDisabled()) {
            imageViewPlayAudioActivity.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.listening_play_icon_disabled));
            seekBarActivity.setProgress(100);
            totalDuration = mediaPlayer.getDuration();
            String text = AppUtils.formatDuration(totalDuration);
            textViewAudioBufferTimeActivity.setText(text);
            imageViewPlayAudioActivity.setEnabled(false);
        } else {
            imageViewPlayAudioActivity.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // buttonServerErrorRetry reaches this handler only after onRetry has attached the
        // listener.
        switch (view.getId()) {
            case R.id.imageViewLeftArrow:
                handleLeftArrowButton();
                break;
            case R.id.imageViewRightArrow:
                handleRightArrowButton();
                break;
            case R.id.imageViewPlayAudioActivity:
                playAudio();
                break;
            case R.id.buttonServerErrorRetry:
                handleButtonRetry();
                break;
        }
    }

    /**
     * Steps back one part unless separate per-part audio is playing. Coming from the answer sheet
     * with 4 parts, the position is 4 and becomes 3, showing the last part again sliding in from
     * the left.
     */
    private void handleLeftArrowButton() {
        // Restores the help icon that showAnswerSheet hides; toolbarOverLayHelpLayout is set by
        // setToolbar.
        toolbarOverLayHelpLayout.setVisibility(View.VISIBLE);
        if (!isAudioSingle && isAudioPlaying) {
            Toast.makeText(this, getString(R.string.listening_practice_dialog_msg), Toast.LENGTH_SHORT).show();
        } else {
            isAnswerSheetOpen = false;
            if (currentPartPosition > 0 && currentPartPosition < 5) {
                currentPartPosition--;
                imageViewRightArrow.setEnabled(true);
                showPracticeTestFragment(questionsPartList.get(currentPartPosition), false);
            }
            if (currentPartPosition == 0) {
                imageViewLeftArrow.setVisibility(View.GONE);
                imageViewRightArrow.setVisibility(View.VISIBLE);
            } else {
                imageViewLeftArrow.setVisibility(View.VISIBLE);
                imageViewRightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Increments first and then decides: below partsSize it shows that part sliding in from the
     * right; at partsSize (e.g. 3 becomes 4 with four parts) it opens the answer sheet, provided
     * no audio is playing.
     */
    private void handleRightArrowButton() {

        if (!isAudioSingle && isAudioPlaying) {
            Toast.makeText(this, getString(R.string.listening_practice_dialog_msg), Toast.LENGTH_SHORT).show();
        } else {
            currentPartPosition++;

            if (currentPartPosition < partsSize) {
                showPracticeTestFragment(questionsPartList.get(currentPartPosition), true);
                if (currentPartPosition == 0) {
                    imageViewLeftArrow.setVisibility(View.GONE);
                    imageViewRightArrow.setVisibility(View.VISIBLE);
                } else {
                    imageViewLeftArrow.setVisibility(View.VISIBLE);
                    imageViewRightArrow.setVisibility(View.VISIBLE);
                }
            } else {
                // The answer sheet can open only after audio stops; with a shared track still
                // playing, the increment is undone so the position stays on the last part.
                if (!isAudioPlaying) {
                    imageViewRightArrow.setEnabled(false);
                    imageViewRightArrow.setVisibility(View.GONE);
                    isAnswerSheetOpen = true;
                    isShowAnswerSheetOpen = false;
                    isTestScoreDialogOpen = false;
                    showAnswerSheet();
                } else {
                    if (isAudioSingle) {
                        currentPartPosition--;
                        Toast.makeText(this, getString(R.string.listening_practice_dialog_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Hides the help icon and audio bar, keeps only the left arrow for returning, and passes the
     * current answers as "ANSWER_LIST". isAnswerSheetShowing stops the countdown's snackbar from
     * appearing.
     */
    private void showAnswerSheet() {
        toolbarOverLayHelpLayout.setVisibility(View.GONE);
        imageViewLeftArrow.setVisibility(View.VISIBLE);
        imageViewRightArrow.setVisibility(View.GONE);
        textViewHeaderTitle.setText(getString(R.string.answer_sheet));
        isAnswerSheetShowing = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            fragment = new AnswerSheetFragment();
            Bundle bundle = new Bundle();
            setFragmentUiInCaseOfNonSingleAudio();
            bundle.putParcelableArrayList("ANSWER_LIST", practiceTestAnswerArrayList);
            fragment.setArguments(bundle);
            ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            ft.replace(R.id.fragmentContainer, fragment, AnswerSheetFragment.class.getName());
            ft.commit();
        }
    }

    /**
     * Hides the activity's audio bar; used for per-part audio and whenever the answer sheet
     * replaces the questions.
     */
    public void setFragmentUiInCaseOfNonSingleAudio() {
        relativeAudioLayoutSeekBar.setVisibility(View.GONE);
    }

    /**
     * Used while data is loading or has failed, so no empty part or controls are shown.
     */
    private void hideActivityLayouts() {
        fragmentContainer.setVisibility(View.GONE);
        relativeAudioLayoutSeekBar.setVisibility(View.GONE);
        arrowRelativeLayout.setVisibility(View.GONE);
    }

    private void visibleActivityLayouts() {
        fragmentContainer.setVisibility(View.VISIBLE);
        relativeAudioLayoutSeekBar.setVisibility(View.VISIBLE);
        arrowRelativeLayout.setVisibility(View.VISIBLE);
    }

    public void setFragmentUiInCaseOfSingleAudio() {
        relativeAudioLayoutSeekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shared continuation for cached and fetched parts; the answer list and partsSize are built
     * from questionsPartList before any part is shown.
     */
    private void setDataOverScreen() {
        visibleActivityLayouts();
        practiceTestAnswerArrayList = prepareAnswerList();
        partsSize = questionsPartList.size();
        // This runs once questionsPartList is set, because the audio path comes from its first
        // entry, and before the test can start, because checkAudioButtonExistence reads the duration.
        if (isAudioSingle) prepareMedia();
        showOverlayOfListeningTestNavigation();
    }

    /**
     * Ticks every 1000 ms; textViewTestTime is looked up here because onTick and onFinish write to
     * it.
     */
    protected void setTestCountDownTime(long duration) {
        textViewTestTime = findViewById(R.id.textViewTestTimeListeningTest);
        testCountDownTime = new TestCountDownTime(duration, 1000);
        testCountDownTime.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only isOverLayActive is read back, by initializeView.
        outState.putBoolean("isOverLayActive", isOverLayActive);
        outState.putBoolean("KEY_IS_ANSWER_SHEET_OPEN", isAnswerSheetOpen);
        outState.putBoolean("KEY_IS_TEST_SCORE_DIALOG_OPEN", isTestScoreDialogOpen);
        outState.putBoolean("KEY_IS_SHOW_ANSWER_SHEET_OPEN", isShowAnswerSheetOpen);
    }

    /**
     * After a fetch failure back just closes. While answers are being reviewed, back resubmits the
     * same answers, which shows the score dialog again. Otherwise it asks for confirmation, but
     * only while no score dialog exists.
     */
    @Override
    public void onBackPressed() {
        if (!dataFetchingError) {
            if (!isShowAnswerOpen) {
                if (testScoreDialog == null)
                    DialogHelper.showConfirmDialog(this, this, null, getString(R.string.test_quit_dialog_msg), getString(R.string.quiz_exit_dialog_positive_action), getString(R.string.no));
            } else {
                onAnswerSubmit(practiceTestAnswerArrayList);
            }
        } else finish();

    }

    /**
     * Cancelling the timer keeps onFinish from showing a dialog on a destroyed activity; the
     * player is released and the receiver unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (testCountDownTime != null) {
            testCountDownTime.cancel();
        }
        stopMediaPlayer();
        unregisterReceiver(incomingCallReceiver);
    }

    /**
     * Returns the text after the last '/', e.g. "audio/part1.mp3" gives "part1.mp3"; with no '/',
     * lastIndexOf gives -1 and the whole string is returned.
     */
    private String getFileNameFromUrl(String audioUrl) {
        return audioUrl.substring(audioUrl.lastIndexOf("/") + 1, audioUrl.length());
    }

    /**
     * Called by the answer sheet and by the time-up dialog. It records the submitted answers,
     * scores them, stops the timer, and then either hands off to the one-go flow or shows the
     * score dialog.
     */
    @Override
    public void onAnswerSubmit(ArrayList<AnswerItem> answerItemArrayList) {
        isAnswerSheetOpen = false;
        isTestScoreDialogOpen = true;
        isShowAnswerSheetOpen = false;
        practiceTestAnswerArrayList = answerItemArrayList;
        answerResult = getAnswers();
        if (testCountDownTime != null) {
            testCountDownTime.cancel();
        }
        if (PreferenceStore.isOneGoTest()) {
            // The one-go flow receives the result through Paper storage under these keys, plus the
            // extras below, and this activity then finishes.
            Paper.book().write("AnswerResult", answerResult);
            Paper.book().write("PracticeTestAnswerArrayList", practiceTestAnswerArrayList);
            Paper.book().write("TestID", testId);
            Paper.book().write("Position", position);
            Intent intent = new Intent(this, FiveMinutesOneGoTestTimer.class);
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SECTION_CODE", Integer.valueOf("8"));
            bundle.putInt("KEY_POSITION", position);
            bundle.putInt("KEY_TEST_SECTION_CODE", testSectionId);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            showTestScoreDialog();
            PreferenceStore.setPracticeTestListChanged(true);
        }
    }

    /**
     * Builds the answer sheet list: a header item for each question set
     * followed by one numbered item for each option.
     */
    private ArrayList<AnswerItem> prepareAnswerList() {
        ArrayList<AnswerItem> listAnswer = new ArrayList<>();
        if (questionsPartList != null && !questionsPartList.isEmpty()) {
            // Numbers continue across every part and set, so they are test-wide: two sets of three
            // options give header, 1, 2, 3, header, 4, 5, 6.
            int count = 0;
            for (QuestionPart2 question : questionsPartList) {
                for (QuestionSet2 questionSet : question.getQuestionSets()) {
                    AnswerItem headerInstance = new AnswerItem();
                    headerInstance.setTitle(questionSet.getTitle());
                    headerInstance.setType(1);
                    listAnswer.add(headerInstance);
                    for (QuestionItem questionItem : questionSet.getQuestionItems()) {
                        // Each option becomes one numbered answer item, and its label is stored as
                        // the accepted answer text.
                        for (QuizOption option : questionItem.getOptions()) {
                            count++;
                            AnswerItem answerItem = new AnswerItem();
                            answerItem.setValue(option.getValue());
                            answerItem.setType(2);
                            answerItem.setItemNumber(count);
                            answerItem.setCorrectAnswer(option.getLabel());
                            answerItem.setPracticeTestName(this.testName);
                            listAnswer.add(answerItem);
                        }
                    }
                }
            }
        }
        return listAnswer;
    }

    /**
     * Counts only type 2 items. The accepted answer is split into alternatives, and a trimmed,
     * case-insensitive match on any of them counts as correct. For "colour/color" with user answer
     * "Color", the second token matches. split always yields at least one token, so each item adds
     * to correct or incorrect and correct + incorrect equals total.
     */
    public AnswerResult getAnswers() {
        int correct = 0;
        int incorrect = 0;
        int total = 0;
        for (AnswerItem answerItem : practiceTestAnswerArrayList) {
            if (answerItem.getType() == 2) {
                total++;
                String[] answerTokens;
                // item 18 of the fourth practice test separates its accepted answers with '#'
                if ((testName.trim().equals("Practice Test 4") || position == 3) && answerItem.getValue().equals("18")) {
                    answerTokens = answerItem.getCorrectAnswer().split("#");
                } else answerTokens = answerItem.getCorrectAnswer().split("/");
                for (int i = 0; i < answerTokens.length; i++) {
                    // equalsIgnoreCase returns false for a null argument, so an unanswered item
                    // falls through to incorrect on the last token.
                    if (answerTokens[i].trim().equalsIgnoreCase(answerItem.getUserAnswer())) {
                        correct++;
                        break;
                    } else if (i == answerTokens.length - 1) {
                        incorrect++;
                    }
                }
            }
        }
        AnswerResult result = new AnswerResult();
        result.setCorrect(correct);
        result.setTotal(total);
        result.setIncorrect(incorrect);
        return result;
    }

    /**
     * Builds the full-screen dialog once and reuses it afterwards. The key listener routes back
     * presses on the dialog to the quit confirmation.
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
                testScoreDialog.setOnKeyListener(this);
            }
        } else testScoreDialog.show();
    }

    @Override
    public void onAnswerFragmentDestroy(ArrayList<AnswerItem> answerItemsArrayList) {
        // Keeps answers typed on the answer sheet when its fragment is destroyed, so a later
        // time-up submission still scores them.
        practiceTestAnswerArrayList = answerItemsArrayList;
    }

    @Override
    public void onMediaPlayOrStop(boolean isAudioPlaying) {
        // Only a start marks the current part as having played; a stop clears the activity flag
        // but leaves the part's flag set.
        this.isAudioPlaying = isAudioPlaying;
        if (isAudioPlaying) {
            questionsPartList.get(currentPartPosition).setAudioPlaying(this.isAudioPlaying);
        }
    }

    /**
     * Drives the test clock on screen and ends the test when time runs out.
     */
    private class TestCountDownTime extends CountDownTimer {

        TestCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes are not wrapped at 60: 2,405,000 ms gives 40 and 5, shown as "40:05".
            String hTime = String.format(Locale.ENGLISH, "%02d", millisUntilFinished / 60000);
            String lTime = String.format(Locale.ENGLISH, "%02d", (int) (millisUntilFinished % 60000 / 1000));
            textViewTestTime.setText(hTime + ":" + lTime);
            if (AppUtils.isPerfectScore(hTime, lTime) && !isAnswerSheetShowing) {
                showSnackBar();
            }
        }

        @Override
        public void onFinish() {
            // If the score dialog already exists, the test has been submitted, so only the flag is
            // set.
            if (testScoreDialog == null) {
                showTimeUpDialog();
                textViewTestTime.setText(getString(R.string.timer_zero));
                if (fragment != null) {
                    if (fragment instanceof ListeningFragment2) {
                        ((ListeningFragment2) fragment).stopPlayer();
                    }
                }
            }
            isTimesUpDialogShowing = true;
        }
    }

    /**
     * Skipped while finishing; not cancelable, so the View Result button is the only way out.
     */
    private void showTimeUpDialog() {
        if (!isFinishing()) {
            Dialog popup = new TimesUpDialog(this);
            Window window = popup.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popup.setCancelable(false);
                popup.show();
            }
        }
    }

    /**
     * On the score dialog this consumes every key-up and turns back into the quit confirmation;
     * key-down events pass through.
     */
    @Override
    public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showConfirmDialog(this, this, null, getString(R.string.test_quit_dialog_msg), getString(R.string.quiz_exit_dialog_positive_action), getString(R.string.no));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Consuming every touch keeps the user from seeking.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Progress is in milliseconds because onPrepared sets the bar's max to the duration; the
        // label shows elapsed and total, with the elapsed part in bold.
        if (mediaPlayer != null) {
            String time = "<b>" + AppUtils.formatDuration(progress) +
                    " / </b>" + AppUtils.formatDuration(mediaPlayer.getDuration());
            setTextToTextView(time);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

    }

    private void setTextToTextView(String time) {
        // The flags overload of Html.fromHtml exists from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewAudioBufferTimeActivity.setText(Html.fromHtml(time, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textViewAudioBufferTimeActivity.setText(Html.fromHtml(time));
        }
    }

    /**
     * Confirmed quit: logs the exit event, closes the score dialog if it is open and the confirm
     * dialog, then finishes.
     */
    @Override
    public void onPositiveClick(DialogInterface dialog) {
        AnalyticsLogger.logEvent(this, "Listening_LeaveTest");
        if (PreferenceStore.isFullTestLive())
            AnalyticsEvents.trackFullPracticeTestExit(this);
        else AnalyticsEvents.trackPracticeTestExit(this, "Listening");
        if (testScoreDialog != null && testScoreDialog.isShowing()) {
            testScoreDialog.dismiss();
        }
        dialog.dismiss();
        finish();
    }


    @Override
    public void onNegativeClick(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        disableScreenTimeout();
        // Repeats what onFinish does when time ran out while the activity was not visible.
        if (isTimesUpDialogShowing && testScoreDialog == null) {
            textViewTestTime.setText(getString(R.string.timer_zero));
            if (fragment != null) {
                if (fragment instanceof ListeningFragment2) {
                    ((ListeningFragment2) fragment).stopPlayer();
                }
            }
            showTimeUpDialog();
        }
        // For the shared track, restarts the player if audio was playing; otherwise it re-enables
        // the play button when a player exists and audio is allowed.
        if (isAudioSingle) {
            if (isAudioPlaying && mediaPlayer != null) {
                mediaPlayer.start();
            } else if (mediaPlayer != null && !questionsPartList.get(0).isAudioDisabled()) {
                imageViewPlayAudioActivity.setEnabled(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        enableScreenTimeout();
        if (mediaPlayer != null) {
            // Stores the playback position in preferences on every pause.
            PreferenceStore.setMediaPlayerCurrentPosition(mediaPlayer.getCurrentPosition());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Acts only on the shared track once it has been started, so a prepared but unstarted player
     * is left alone.
     */
    public void stopMediaPlayerWhileRinging() {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && isAudioPlaying) {
            mediaPlayer.pause();
        }
    }

    public void resumeMediaPlayerWhileRinging() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && isAudioPlaying) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onSuccessGetPractice(GetPracticeTestResponse data) {
        dataFetchingError = false;
        // The mapped parts go into both the field and AppState, so a later getDataFromBundle finds
        // them cached.
        AppState.setQuestionParts(
                questionsPartList = (ArrayList) BookmarkService.mapQuestionParts(data.getQuestionParts())
        );
        setDataOverScreen();
    }

    @Override
    public void onFailGetPractice(IELTSException e) {
        dataFetchingError = true;
        // Both branches hide the layouts and offer a retry; code "1009" is shown as is, and any
        // other code with an "S" prefix, e.g. "S500".
        switch (e.getExceptionCode()) {
            case "1009":
                hideActivityLayouts();
                showRetryButton();
                showErrorLayout(2, String.valueOf(e.getExceptionCode()));
                break;
            default:
                hideActivityLayouts();
                showRetryButton();
                showErrorLayout(2, "S" + e.getExceptionCode());
                break;
        }
    }

    /**
     * The base class supplies the error view; this wires its retry button to onClick.
     */
    @Override
    protected void onRetry(View view) {
        super.onRetry(view);
        retryButton = view.findViewById(R.id.buttonServerErrorRetry);
        retryButton.setOnClickListener(this);
    }

    private void showRetryButton() {
        // Does nothing until onRetry has supplied the button.
        if (retryButton != null)
            retryButton.setVisibility(View.VISIBLE);
    }

    private void handleButtonRetry() {
        new PracticeTestCall(this, this, testId, testSectionId).fetchPracticeTest();
    }

    /**
     * Time-up dialog whose View Result button clears the flag and submits the current answers.
     */
    private class TimesUpDialog extends Dialog implements View.OnClickListener {

        TextView textViewViewResult;

        TimesUpDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.timeout_dialog_layout);
            textViewViewResult = findViewById(R.id.textViewViewResult);
            textViewViewResult.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.textViewViewResult:
                    isTimesUpDialogShowing = false;
                    dismiss();
                    onAnswerSubmit(practiceTestAnswerArrayList);
                    break;
            }
        }
    }

    /**
     * Full-screen score dialog; its counts are filled in onCreate, which runs on the first show,
     * so answerResult must be set before then.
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

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonDone:
                    handleDoneButton();
                    break;
                case R.id.buttonScore:
                    // isShowAnswerOpen makes a later back press resubmit and bring this dialog
                    // back.
                    handleShowAnswer();
                    isShowAnswerOpen = true;
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_report_dailog);
            initializeDialog();
        }

        private void initializeDialog() {
            buttonDone = findViewById(R.id.buttonDone);
            buttonScore = findViewById(R.id.buttonScore);
            textViewTotalQuestion = findViewById(R.id.textViewTotalQuestion);
            textViewTotalCorrect = findViewById(R.id.textViewTotalCorrect);
            textViewTotalIncorrect = findViewById(R.id.textViewTotalIncorrect);
            textViewTestViewYourScore = findViewById(R.id.textViewTestViewYourScore);
            textViewTotalQuestion.setText(String.valueOf(answerResult.getTotal()));
            textViewTotalCorrect.setText(String.valueOf(answerResult.getCorrect()));
            textViewTotalIncorrect.setText(String.valueOf(answerResult.getIncorrect()));
            textViewTestViewYourScore.setText(String.valueOf(answerResult.getCorrect()));
            buttonDone.setOnClickListener(this);
            buttonScore.setOnClickListener(this);
        }
    }

    /**
     * Opens the answer sheet in review mode ("SHOW_ANSWER_FRAGMENT" true) with the scored answers,
     * then updates the flags saved in onSaveInstanceState.
     */
    private void handleShowAnswer() {
        if (testScoreDialog != null) testScoreDialog.dismiss();
        setListeningTestActivityUI();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            fragment = new AnswerSheetFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("ANSWER_LIST", practiceTestAnswerArrayList);
            bundle.putBoolean("SHOW_ANSWER_FRAGMENT", true);
            fragment.setArguments(bundle);
            ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            ft.replace(R.id.fragmentContainer, fragment, AnswerSheetFragment.class.getName());
            ft.commit();
        }
        isTestScoreDialogOpen = false;
        isAnswerSheetOpen = false;
        isShowAnswerSheetOpen = true;
    }

    /**
     * Review mode hides the timer, arrows and audio bar; isAnswerSheetShowing also stops the
     * snackbar.
     */
    private void setListeningTestActivityUI() {
        textViewTestTimeListeningTest.setVisibility(View.GONE);
        textViewTestViewSheetTitle.setVisibility(View.VISIBLE);
        imageViewLeftArrow.setVisibility(View.GONE);
        imageViewRightArrow.setVisibility(View.GONE);
        relativeAudioLayoutSeekBar.setVisibility(View.GONE);
        textViewHeaderTitle.setText(getString(R.string.view_answer_sheet));
        isAnswerSheetShowing = true;
    }

    /**
     * Saving needs the network; offline, a message is shown and the score dialog stays open so the
     * user can try again.
     */
    private void handleDoneButton() {
        if (NetworkUtil.isNetworkAvailable()) {
            AnalyticsLogger.logEvent(this, "SaveAndExit");
            new SaveTestRecordAsyncTask().execute();
        } else {
            DialogHelper.showMessageDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    /**
     * Shows a progress dialog on the UI thread, saves in the background, and keeps any
     * IELTSException so the outcome is handled on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveTestRecordAsyncTask extends AsyncTask<Void, Void, Void> {
        private Dialog dialog;
        private IELTSException ieltsException;

        SaveTestRecordAsyncTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogHelper.showProgressDialog(ListeningPracticeTestActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                AppUtils.refreshBadgesIfNeeded();
                // Sends the correct-answer count for this section.
                PracticeTestApi.saveAnswerResult(testSectionId, answerResult.getCorrect(), "1", listeningPracticeTestActivity);
                if (!PreferenceStore.isFullTestLive())
                    AnalyticsEvents.trackPracticeTestCompleted(listeningPracticeTestActivity, "Listening", "", position);
                listeningTestScoreLessThan20(answerResult.getCorrect());
            } catch (IELTSException e) {
                ieltsException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog is closed before either outcome handler runs.
            if (dialog.isShowing()) dialog.dismiss();
            if (ieltsException == null) onSuccessSaveRecord();
            else onFailSaveRecord(ieltsException);
        }

        /**
         * Sets the "Marks" user property to "<20" when fewer than 20 answers are correct; higher
         * scores leave it untouched.
         */
        public void listeningTestScoreLessThan20(int correct) {
            if (correct < 20) AnalyticsLogger.setUserProperty(ListeningPracticeTestActivity.this, "Marks", "<20");
        }
    }

    /**
     * Marks a test as given and leaves the activity.
     */
    private void onSuccessSaveRecord() {
        if (testScoreDialog != null && testScoreDialog.isShowing()) {
            testScoreDialog.dismiss();
        }
        PreferenceStore.setTestGiven(true);
        finish();
    }

    private void onFailSaveRecord(IELTSException exception) {
        String errorCode = exception.getExceptionCode();
        // "455" leads to the sign-up flow, "1009" to a timeout message, and any other code to a
        // server error message, e.g. "(S500)".
        switch (errorCode) {
            case "455":
                navigateToSignUpAfterDeleteAccount();
                break;
            case "1009":
                DialogHelper.showMessageDialog(this, getString(R.string.connection_timeout_title), getString(R.string.connection_timeout) + " (" + errorCode + ")");
                break;
            default:
                DialogHelper.showMessageDialog(this, getString(R.string.server_error), getString(R.string.server_error_msg) + " (S" + errorCode + ")");
                break;
        }
    }

    /**
     * Disables the play button, so the shared track can be started only once. Playing is flagged
     * before startPlaying so the arrow guards already apply while the player prepares.
     */
    private void playAudio() {
        imageViewPlayAudioActivity.setImageDrawable(ContextCompat.getDrawable(this,
                R.drawable.listening_play_icon_disabled));
        imageViewPlayAudioActivity.setEnabled(false);
        onMediaPlayOrStop(true);
        isAudioPlaying = true;
        startPlaying();
    }

    private void startPlaying() {
        // Releases any earlier player, such as the one from prepareMedia, before creating a new
        // one.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setOnPreparedListener(this);
            seekBarActivity.setVisibility(View.VISIBLE);
            // The audio is read from the app's internal files directory, under the last path
            // segment of the first part's audio URL.
            String audioFileName = getFileNameFromUrl(questionsPartList.get(0).getAudioUrl());
            String audioStoragePath = getFilesDir() + "/" + audioFileName;
            mediaPlayer.setDataSource(audioStoragePath);
            // Preparation is asynchronous; playback starts in onPrepared. A failure to open the
            // file releases the player through stopPlaying.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            stopPlaying();
        }
    }

    /**
     * Prepares the shared track synchronously only to show its length before playback; the player
     * stays prepared but is not started.
     */
    private void prepareMedia() {
        try {
            mediaPlayer = new MediaPlayer();
            String audioFileName = getFileNameFromUrl(questionsPartList.get(0).getAudioUrl());
            String audioStoragePath = getFilesDir() + "/" + audioFileName;
            mediaPlayer.setDataSource(audioStoragePath);
            mediaPlayer.prepare();
            totalDuration = mediaPlayer.getDuration();
            String text = AppUtils.formatDuration(totalDuration);
            textViewAudioBufferTimeActivity.setText(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlaying();
    }

    /**
     * Stops the seek bar loop and clears isAudioPlaying, which lifts the arrow guards, then
     * releases the player.
     */
    private void stopPlaying() {
        handler.removeCallbacks(runnableForSeekBarUpdation);
        isAudioPlaying = false;
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Full teardown used from onDestroy; it is a no-op after stopPlaying has already nulled the
     * player.
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Starts playback, sets the bar's max to the duration in milliseconds, shows the start label
     * and begins the one-second update loop.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(this);
        seekBarActivity.setMax(mediaPlayer.getDuration());
        totalDuration = mediaPlayer.getDuration();
        String textForView = "<b>" + getString(R.string.timer_zero) + " / </b>" +
                AppUtils.formatDuration(totalDuration);
        setTextToTextView(textForView);
        updateSeekBar();
    }

    /**
     * Each call posts the runnable, which calls back here, so updates repeat about every second
     * until mediaPlayer becomes null.
     */
    public void updateSeekBar() {
        if (mediaPlayer != null) {
            seekBarActivity.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(runnableForSeekBarUpdation, 1000);
        }
    }

    /**
     * Shows the image overlay over the part given by imageSet; imageSet 2 shows part index 1
     * behind it.
     */
    private void showOverlayDialog() {
        overlay = new OverlayDialog(this);
        overlay.setCancelable(false);
        Window window = overlay.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimation);
            overlay.show();
        }
        prepareDummyFragment();
    }

    private void prepareDummyFragment() {
        showPracticeTestFragment(questionsPartList.get(imageSet - 1), true);
    }

    /**
     * Overlay whose OK button either just closes (help-icon path) or, on the first run, starts the
     * test through prepareTestFragment.
     */
    private class OverlayDialog extends Dialog implements View.OnClickListener {
        private Button okButton;

        OverlayDialog(Context context) {
            super(context, android.R.style.Theme);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.okButton) {
                if (isOverLayIconClicked) {
                    overlay.dismiss();
                } else {
                    prepareTestFragment();
                    if (overlay != null) overlay.dismiss();
                }
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.overlayout_listening_test_activity);
            initializeDialog();
            okButton.setOnClickListener(this);
        }

        private void initializeDialog() {
            okButton = findViewById(R.id.okButton);
        }
    }

    /**
     * Replaces the container with a ListeningFragment2 for the given part, telling it whether
     * audio is shared. Nothing happens while the activity is finishing.
     */
    private void showPracticeTestFragment(QuestionPart2 questionSet, boolean slideFromRight) {
        if (!isFinishing()) {
            if (isAudioSingle) {
                setFragmentUiInCaseOfSingleAudio();
            } else {
                setFragmentUiInCaseOfNonSingleAudio();
            }
            if (currentPartPosition == 0) {
                imageViewLeftArrow.setVisibility(View.GONE);
                imageViewRightArrow.setVisibility(View.VISIBLE);
            }
            textViewHeaderTitle.setText(testName);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                fragment = new ListeningFragment2();
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_QUESTION_PART", questionSet);
                bundle.putBoolean("IS_SINGLE_AUDIO", isAudioSingle);
                fragment.setArguments(bundle);
                // The slide direction follows the navigation: forward slides in from the right,
                // back from the left.
                if (slideFromRight) {
                    ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    ft.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                }
                try {
                    ft.replace(R.id.fragmentContainer, fragment, ListeningFragment2.class.getName());
                    ft.commit();
                } catch (IllegalStateException e) {
                    // the fragment is not shown if the transaction cannot be committed
                }
                // Cleared so the countdown's snackbar can appear again while a question part is
                // showing.
                isAnswerSheetShowing = false;
            }
        }
    }

    /**
     * Lets a hosted fragment show the activity's audio bar.
     */
    @Override
    public void makeActivitySeekBarVisible() {
        setFragmentUiInCaseOfSingleAudio();
    }

    /**
     * Also wires the help icon; toolbarOverLayHelpLayout, which the arrow and answer sheet code
     * toggle, is set here.
     */
    @Override
    public void setToolbar(String title) {
        toolbarOverLayHelpLayout = findViewById(R.id.toolbarOverLayHelpLayout);
        toolbarOverLayHelpLayout.setVisibility(View.VISIBLE);
        ImageView overLayIcon = findViewById(R.id.overLayIcon);
        overLayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverLayOnClickOfOverLAyIcon();
            }
        });
        super.setToolbar(title);
    }

    /**
     * Marks the guide as opened from the help icon so that closing it takes the help-icon branch
     * in dismissDialog; isOverLayActive is saved across recreation.
     */
    private void showOverLayOnClickOfOverLAyIcon() {
        isOverLayActive = true;
        isOverLayIconClicked = true;
        overlayListeningNavigation = new NavigationGuideDialog(this, this);
        overlayListeningNavigation.setCancelable(false);
        Window window = overlayListeningNavigation.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimation);
            overlayListeningNavigation.show();
        }
    }

    /**
     * Re-shows the image overlay only for tests that have one; since isOverLayIconClicked is set,
     * its OK button only closes it.
     */
    private void showOverLayForImageZoom() {
        if (imageSet != 0) {
            overlay = new OverlayDialog(this);
            overlay.setCancelable(false);
            Window window = overlay.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(R.style.DialogAnimation);
                overlay.show();
            }
        }
    }

    @Override
    public void dismissDialog() {
        if (overlayListeningNavigation != null) {
            overlayListeningNavigation.dismiss();
        }
        // When the guide was opened from the help icon, the test is already running, so only the
        // image overlay (if any) follows. On the first run, the test starts here, either after the
        // image overlay's OK button or at once, with the shared audio started unless disabled.
        if (isOverLayIconClicked) {
            showOverLayForImageZoom();
        } else {
            // A guide object exists only if one was shown, so without one the first-run flow is
            // not started here.
            if (overlayListeningNavigation != null) showImageOverlayDialogOrExecuteNormalFlow();
        }
    }

    /**
     * Tests with an image overlay start from the overlay's OK button; other tests start here, and
     * the shared track plays at once unless the first part disables audio.
     */
    private void showImageOverlayDialogOrExecuteNormalFlow() {
        if (imageSet != 0) {
            showOverlayDialog();
        } else {
            prepareTestFragment();
            if (isAudioSingle && !questionsPartList.get(0).isAudioDisabled()) playAudio();
        }
    }

    /**
     * Shows the first part behind the guide and makes the left arrow visible while the guide is
     * up.
     */
    private void prepareOverlayDummyFragment() {
        showPracticeTestFragment(questionsPartList.get(0), true);
        imageViewLeftArrow.setVisibility(View.VISIBLE);
    }

    /**
     * After recreation with the guide active, the test starts directly. Otherwise the guide is
     * shown when the stored preference is false, and when it is true the guide is skipped for the
     * image overlay or a direct start.
     */
    private void showOverlayOfListeningTestNavigation() {
        if (isOverLayActive) {
            prepareTestFragment();
        } else {
            if (!PreferenceStore.isListeningTestNavigationOverlay()) {
                prepareOverlayDummyFragment();
                overlayListeningNavigation = new NavigationGuideDialog(this, this);
                overlayListeningNavigation.setCancelable(false);
                Window window = overlayListeningNavigation.getWindow();
                if (window != null) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setWindowAnimations(R.style.DialogAnimation);
                    overlayListeningNavigation.show();
                }
            } else {
                showImageOverlayDialogOrExecuteNormalFlow();
            }
        }
    }

    /**
     * Lets the screen turn off again while the activity is paused.
     */
    private void enableScreenTimeout() {
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Keeps the screen on while the test is in the foreground.
     */
    private void disableScreenTimeout() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
