/*
 * Shows the answers of a finished vocabulary exercise in a list and, when the user leaves, picks
 * the next screen and records level or arena unlock flags in PreferenceStore. onCreate reads the
 * fields from intent extras or saved state, then initializeView binds views and fills the heading
 * and RecyclerView. The back arrow and the system back both go through onBackPressed, which routes
 * by isAllExerciseCompleted, isLastLevel and isLevelUnlocked. onSaveInstanceState writes the same
 * keys that getDataFromBundle reads. A CountDownTimer shared with onStop dismisses the
 * congratulation dialog once it runs out.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LineDividerDecoration;
import app.adapter.VocabResultAdapter;
import app.core.AnalyticsEvents;
import app.core.AppState;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;

import app.model.AnswerModel;

public class VocabResultScreen extends BaseActivity implements View.OnClickListener {

    /**
     * Milliseconds the congratulation dialog stays up; with 1000 ms ticks that is three ticks, and
     * onTick does nothing on any of them.
     */
    private long time = 3000;
    /**
     * Kept in a field so onStop can cancel it; it stays null until setTimer runs.
     */
    private CountDownTimer countDownTimer;
    private CongratulationDialog congratulationDialog;
    /**
     * Answer items handed to VocabResultAdapter, read from the same key on first launch and on
     * recreation.
     */
    private ArrayList<AnswerModel> answerModelList;
    private int levelId;
    private int arenaId;
    /**
     * When true, leaving marks levelId (or arenaId on the last level) unlocked in PreferenceStore;
     * when false unlockText is shown as a toast instead.
     */
    private boolean isLevelUnlocked;
    /**
     * Chooses the back destination: true follows the level or arena flow, false returns to the
     * exercise list.
     */
    private boolean isAllExerciseCompleted;
    private boolean isLastLevel;
    private int exerciseId;
    private String unlockText;
    private String testType;
    private String infoPart;

    private TextView headingTextView;
    private ImageView backButton;
    private RecyclerView resultRecyclerView;
    private VocabResultAdapter adapter;
    /**
     * Holds whichever source getDataFromBundle read from, the intent extras or the saved state.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_result_screen);
        // Must run before initializeView, because setDataOverScreen and setRecyclerView read
        // infoPart, answerModelList and testType.
        getDataFromBundle(savedInstanceState);
        initializeView();
    }

    // Reads the screen data from the launching intent, or from the saved state when recreated.
    private void getDataFromBundle(Bundle savedInstanceState) {
        // On first launch, if the intent has no extras, every field keeps its default of 0, false
        // or null.
        if (savedInstanceState == null) {
            bundle = this.getIntent().getExtras();
            if (bundle != null) {
                answerModelList = bundle.getParcelableArrayList("KEY_ANSWER_MODEL_LIST");
                levelId = bundle.getInt("KEY_LEVEL_ID");
                testType = bundle.getString("BUNDLE_KEY_TEST_TYPE");
                infoPart = bundle.getString("KEY_INFO_PART");
                isLevelUnlocked = bundle.getBoolean("KEY_IS_LEVEL_UNLOCKED");
                arenaId = bundle.getInt("KEY_ARENA_ID");
                isAllExerciseCompleted = bundle.getBoolean("KEY_IS_ALL_EXERCISE_COMPLETED");
                isLastLevel = bundle.getBoolean("KEY_IS_LAST_LEVEL");
                exerciseId = bundle.getInt("KEY_EXERCISE_ID");
                unlockText = bundle.getString("KEY_MESSAGE_FOR_UNLOCK_EXERCISE");
            }
        } else {
            // These keys must match the ones written in onSaveInstanceState and by the launching
            // intent; renaming one means changing all of them.
            bundle = savedInstanceState;
            answerModelList = bundle.getParcelableArrayList("KEY_ANSWER_MODEL_LIST");
            levelId = bundle.getInt("KEY_LEVEL_ID");
            testType = bundle.getString("BUNDLE_KEY_TEST_TYPE");
            infoPart = bundle.getString("KEY_INFO_PART");
            arenaId = bundle.getInt("KEY_ARENA_ID");
            isLevelUnlocked = bundle.getBoolean("KEY_IS_LEVEL_UNLOCKED");
            isAllExerciseCompleted = bundle.getBoolean("KEY_IS_ALL_EXERCISE_COMPLETED");
            exerciseId = bundle.getInt("KEY_EXERCISE_ID");
            isLastLevel = bundle.getBoolean("KEY_IS_LAST_LEVEL");
            unlockText = bundle.getString("KEY_MESSAGE_FOR_UNLOCK_EXERCISE");
        }
    }

    private void initializeView() {
        headingTextView = findViewById(R.id.textViewHomeFragmentCommon);
        resultRecyclerView = findViewById(R.id.resultRecyclerView);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        setDataOverScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer exists only after setTimer; cancelling here stops onFinish from touching the
        // dialog after the activity has stopped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so this screen is already finishing when the next screen
        // is started below.
        super.onBackPressed();
        // Example: all exercises done on the last level leads to the arena checks, done on another
        // level leads to the level list, and not done leads to the exercise list.
        if (isAllExerciseCompleted) {
            navigateToLevelOrArenaScreen();
        } else {
            navigateExerciseList();
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow follows exactly the same routing as the system back button.
        if (v.getId() == R.id.back_button) {
            onBackPressed();
        }
    }

    /**
     * On the last level, an unlocked result marks the arena once and goes to the home detail
     * screen; otherwise unlockText is shown and the user returns to the level list.
     */
    private void checkConditionForLastLevel() {
        if (isLevelUnlocked) {
            // Picks which pair of preference accessors and which toast text are used; each checks
            // the flag before setting it, so the toast appears only the first time.
            if (PreferenceStore.isArenaMoreThanOne()) {
                if (!PreferenceStore.isArenaUnlocked(arenaId)) {
                    Toast.makeText(this, getString(R.string.arenaUnlocked), Toast.LENGTH_LONG).show();
                    PreferenceStore.setArenaUnlocked(arenaId, true);
                }
            } else {
                if (!PreferenceStore.isArenaUnlockedOne(arenaId)) {
                    Toast.makeText(this, getString(R.string.arenaUnlocked1), Toast.LENGTH_LONG).show();
                    PreferenceStore.setArenaUnlockedOne(arenaId, true);
                }
            }
            navigateArenaList();
        } else {
            Toast.makeText(this, unlockText, Toast.LENGTH_LONG).show();
            navigateLevelList();
        }
    }

    private void setTimer() {
        // Ticks every 1000 ms, but all the work is done in onFinish.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The dialog may not have been created, so it is dismissed only when present.
                if (congratulationDialog != null) {
                    congratulationDialog.dismiss();
                }
            }
        }.start();
    }

    private void navigateToLevelOrArenaScreen() {
        if (isLastLevel) {
            checkConditionForLastLevel();
        } else {
            if (isLevelUnlocked) {
                // Only the first unlock shows the toast; later visits find the flag already set
                // and go straight on to the level list.
                if (!PreferenceStore.isLevelUnlocked(levelId)) {
                    Toast.makeText(this, getString(R.string.levelUnlocked), Toast.LENGTH_LONG).show();
                    PreferenceStore.setIsLevelUnlocked(levelId, true);
                }
            } else {
                Toast.makeText(this, unlockText, Toast.LENGTH_LONG).show();
            }
            // The level list is reached whether or not the level was unlocked.
            navigateLevelList();
        }
    }

    private void navigateExerciseList() {
        // Passes levelId and arenaId so the exercise list opens for the same level and arena.
        Intent intent = new Intent(VocabResultScreen.this, VocabExerciseListActivity.class);
        intent.putExtra("KEY_LEVEL_ID", levelId);
        intent.putExtra("KEY_ARENA_ID", arenaId);
        startActivity(intent);
    }

    private void navigateArenaList() {
        // The event is tracked before the network check, so it is counted even when the user is
        // offline and no navigation happens.
        AnalyticsEvents.trackVocabPrepCompleted(this);
        if (NetworkUtil.isNetworkAvailable()) {
            // Set only on the online path, just before the home detail screen is started.
            PreferenceStore.setNavigateFromResultScreen(true);
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_english_vocabulary));
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing HomeDetailActivity
            // instead of stacking a new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // When offline the user stays here and sees a dialog, while the unlock flags written
            // by the caller stay set.
            DialogHelper.showNoInternetErrorForUnlockFeilds(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void navigateLevelList() {
        Intent intent = new Intent(VocabResultScreen.this, VocabLevelListActivity.class);
        intent.putExtra("KEY_ARENA_ID", arenaId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void setDataOverScreen() {
        // A null infoPart is shown as an empty heading.
        if (infoPart == null) {
            headingTextView.setText("");
        } else {
            headingTextView.setText(infoPart);
        }
        setRecyclerView();
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultRecyclerView.setLayoutManager(layoutManager);
        // A new divider is added each time this runs, and it runs once per onCreate.
        resultRecyclerView.addItemDecoration(new LineDividerDecoration(this));
        adapter = new VocabResultAdapter(this, answerModelList, testType);
        resultRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Writes the same keys that getDataFromBundle reads, before calling super.
        outState.putParcelableArrayList("KEY_ANSWER_MODEL_LIST", answerModelList);
        outState.putInt("KEY_LEVEL_ID", levelId);
        outState.putString("BUNDLE_KEY_TEST_TYPE", testType);
        outState.putString("KEY_INFO_PART", infoPart);
        outState.putBoolean("KEY_IS_LEVEL_UNLOCKED", isLevelUnlocked);
        outState.putInt("KEY_ARENA_ID", arenaId);
        outState.putBoolean("KEY_IS_ALL_EXERCISE_COMPLETED", isAllExerciseCompleted);
        outState.putBoolean("KEY_IS_LAST_LEVEL", isLastLevel);
        outState.putInt("KEY_EXERCISE_ID", exerciseId);
        outState.putString("KEY_MESSAGE_FOR_UNLOCK_EXERCISE", unlockText);
        super.onSaveInstanceState(outState);
    }

    private void showCongratulationDialog() {
        congratulationDialog = new CongratulationDialog(this);
        congratulationDialog.setCancelable(false);
        // The dialog is shown only when it has a window, but the message and the timer below are
        // set either way.
        Window window = congratulationDialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimation);
            congratulationDialog.show();
        }
        // The match is case-insensitive; only "Single_FB" selects the last-level message.
        if (testType.equalsIgnoreCase("Single_FB")) {
            // messageText is bound in the dialog's onCreate, which Dialog.show runs the first
            // time, so the text is set after show.
            congratulationDialog.messageText.setText(AppState.getContext().getString(R.string.last_level_unlocked_message));
        } else {
            congratulationDialog.messageText.setText(AppState.getContext().getString(R.string.level_unlocked_message));
        }
        setTimer();
    }

    /**
     * Full-screen dialog whose button and message views are looked up only after its layout is set
     * in onCreate.
     */
    private class CongratulationDialog extends Dialog {
        private Button okButton;
        private TextView messageText;

        CongratulationDialog(Context context) {
            super(context, android.R.style.Theme);
        }

        private void initializeDialog() {
            okButton = findViewById(R.id.okButton);
            messageText = findViewById(R.id.messageText);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, otherwise Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.congratulations_dialog);
            initializeDialog();
        }
    }
}
