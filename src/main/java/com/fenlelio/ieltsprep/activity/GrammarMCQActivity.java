/*
 * Runs a multiple-choice grammar exercise: the question set from the launching intent is shown in
 * a RecyclerView through MultipleChoiceAdapter, and the bottom buttons move the screen between the
 * four values of screenState. Each button handler sets screenState, switches the adapter into the
 * matching mode, then toggles the submit container and the bottom button row. screenState and
 * questionList are saved in onSaveInstanceState and read back in onCreate, after which
 * showBottomButton replays the saved state so the buttons match the adapter. Bookmark status is
 * checked on each resume, and bookmark clicks build a record from the test id, set name and part
 * name.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;

import app.adapter.MultipleChoiceAdapter;

import java.util.ArrayList;

import app.model.ChoiceQuestion;
import app.model.QuestionSet2;

public class GrammarMCQActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerViewQuestions;
    private Button buttonShowAnswer;
    private Button buttonTryAgain;
    private Button buttonHideAnswers;
    private Button buttonSubmit;
    private LinearLayout linearLayoutBottomButtons, linearLayoutBottomSubmitButton;

    // 1 = answering, 2 = submitted, 3 = answers shown, 4 = answers hidden
    private int screenState = 1;
    /**
     * Null until restored from the bundle or filled from the question set in setAdapter; the same
     * list goes to the adapter and is saved on rotation.
     */
    private ArrayList<ChoiceQuestion> questionList;
    private QuestionSet2 questionSet;
    /**
     * Stays null when no question set arrived; every button handler calls into it.
     */
    private MultipleChoiceAdapter recyclerMCQAdapter;
    private int testId;
    private String setName;
    private String partName;

    /**
     * Each read is guarded: with no intent the fields keep their defaults, setName stays null when
     * the set extra is absent, and testId defaults to 0.
     */
    private void getDataFromIntent() {
        final Intent intent = getIntent();
        if (intent != null) {
            this.questionSet = intent.getParcelableExtra("KEY_QUESTION_SET");
            this.testId = intent.getIntExtra("KEY_TEST_ID", 0);
            if (questionSet != null)
                setName = questionSet.getSetName();
            partName = intent.getStringExtra("KEY_PART_NAME");
        }
    }

    /**
     * State 4: the adapter switches to checked mode. Show Answer and Try Again become visible again.
     */
    private void handleHideAnswerButton() {
        screenState = 4;

        recyclerMCQAdapter.showCheckedMode();

        buttonSubmit.setVisibility(View.GONE);
        linearLayoutBottomSubmitButton.setVisibility(View.GONE);
        linearLayoutBottomButtons.setVisibility(View.VISIBLE);

        buttonHideAnswers.setVisibility(View.GONE);
        buttonShowAnswer.setVisibility(View.VISIBLE);
        buttonTryAgain.setVisibility(View.VISIBLE);
    }

    /**
     * State 3: the adapter switches to review mode, and Hide Answers replaces Show Answer.
     */
    private void handleShowAnswerButton() {
        screenState = 3;

        recyclerMCQAdapter.showReviewMode();

        buttonSubmit.setVisibility(View.GONE);
        linearLayoutBottomSubmitButton.setVisibility(View.GONE);
        linearLayoutBottomButtons.setVisibility(View.VISIBLE);

        buttonShowAnswer.setVisibility(View.GONE);
        buttonHideAnswers.setVisibility(View.VISIBLE);
        buttonTryAgain.setVisibility(View.VISIBLE);
    }

    /**
     * State 2: the adapter switches to feedback mode. Hide Answers stays hidden until answers are
     * shown.
     */
    private void handleSubmitButton() {
        screenState = 2;

        recyclerMCQAdapter.showFeedbackMode();

        buttonSubmit.setVisibility(View.GONE);
        linearLayoutBottomSubmitButton.setVisibility(View.GONE);
        linearLayoutBottomButtons.setVisibility(View.VISIBLE);
        buttonShowAnswer.setVisibility(View.VISIBLE);
        buttonTryAgain.setVisibility(View.VISIBLE);
        buttonHideAnswers.setVisibility(View.GONE);
    }

    /**
     * Back to state 1: the adapter clears the answers. Only the two containers are toggled
     * here, and the next handler that shows the bottom row resets the buttons inside it.
     */
    private void handleTryAgainButton() {
        screenState = 1;

        recyclerMCQAdapter.resetAnswers();

        buttonSubmit.setVisibility(View.VISIBLE);
        linearLayoutBottomSubmitButton.setVisibility(View.VISIBLE);
        linearLayoutBottomButtons.setVisibility(View.GONE);

    }

    /**
     * Order matters: intent data and saved state are read first, views are bound, the adapter is
     * built from that data, and showBottomButton comes last because the handlers it may call need
     * both the views and the adapter.
     */
    private void initializeView(Bundle savedInstanceState) {
        setToolbar(getString(R.string.english_grammar_title));
        getDataFromIntent();
        // Must run before setAdapter so a restored list and screenState reach the adapter instead
        // of the fresh-launch values.
        restoreData(savedInstanceState);

        TextView textViewHeader = findViewById(R.id.textViewHeader);
        TextView textViewQuestionHeader = findViewById(R.id.textViewQuestionHeader);
        recyclerViewQuestions = findViewById(R.id.recyclerViewQuestions);
        recyclerViewQuestions.setLayoutManager(new LinearLayoutManager(this));

        buttonShowAnswer = findViewById(R.id.buttonShowAnswer);
        buttonTryAgain = findViewById(R.id.buttonTryAgain);
        buttonHideAnswers = findViewById(R.id.buttonHideAnswers);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        linearLayoutBottomButtons = findViewById(R.id.linearLayoutBottomButtons);
        linearLayoutBottomSubmitButton = findViewById(R.id.linearLayoutBottomSubmitButton);

        textViewHeader.setText(setName);
        textViewQuestionHeader.setText(questionSet.getQuestionHeader());

        initializeBookMark(this, this);
        setListeners();
        setAdapter();
        showBottomButton(savedInstanceState);
    }

    /**
     * A saved bundle overrides the starting state 1 and the list; a missing state key reads as 0,
     * which showBottomButton then treats like state 4.
     */
    private void restoreData(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            screenState = savedInstanceState.getInt("KEY_SCREEN_STATE");
            questionList = savedInstanceState.getParcelableArrayList("KEY_QUESTION_LIST");

        }
    }

    /**
     * The list comes from the question set unless one was restored from the bundle, in which
     * case the restored list reaches the adapter together with screenState.
     */
    private void setAdapter() {
        recyclerViewQuestions.setLayoutManager(new LinearLayoutManager(this));
        // With no question set nothing is built, recyclerMCQAdapter stays null and the
        // RecyclerView gets a null adapter, so it shows no rows.
        if (questionSet != null) {
                if (questionList == null)
                    questionList = (ArrayList<ChoiceQuestion>) questionSet.getQuestionList();
                recyclerMCQAdapter = new MultipleChoiceAdapter(this, questionList, screenState);
        }
        recyclerViewQuestions.setAdapter(recyclerMCQAdapter);
    }

    private void setListeners() {
        buttonShowAnswer.setOnClickListener(this);
        buttonTryAgain.setOnClickListener(this);
        buttonHideAnswers.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
    }

    /**
     * This runs only when the screen is recreated. It replays the handler for a saved state other
     * than 1 so the buttons and the adapter mode match; state 1 only sets the bottom containers,
     * keeping the chosen answers. Any value other than 1 to 3 is handled as state 4.
     */
    private void showBottomButton(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // For example, rotating while answers are shown saves 3; after recreation the adapter
            // was already built with 3, and handleShowAnswerButton brings back Hide Answers and
            // Try Again with Show Answer gone.
            if (screenState == 2) {
                handleSubmitButton();
            } else if (screenState == 3) {
                handleShowAnswerButton();
            } else if (screenState == 1) {
                buttonSubmit.setVisibility(View.VISIBLE);
                linearLayoutBottomSubmitButton.setVisibility(View.VISIBLE);
                linearLayoutBottomButtons.setVisibility(View.GONE);
            } else {
                handleHideAnswerButton();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_mcq);
        initializeView(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen and reports the event handled; other items go
        // to the superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The four bottom buttons and the bookmark view are told apart by id; an unmatched id does
        // nothing.
        switch (v.getId()) {
            case R.id.buttonSubmit:
                handleSubmitButton();
                break;

            case R.id.buttonTryAgain:
                handleTryAgainButton();

                break;

            case R.id.buttonShowAnswer:
                handleShowAnswerButton();
                break;

            case R.id.buttonHideAnswers:
                handleHideAnswerButton();
                break;

            case R.id.imageViewBookMark:
                // The record uses the same arguments that onResume passes to getBookMarkStatus, so
                // the toggle and the status lookup refer to the same item.
                handleBookMarkButton(AppUtils.buildItemRecord("3", "", testId, setName, partName, ""));
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the bookmark state is refreshed whenever
        // the screen returns to the front.
        getBookMarkStatus("3", "", testId, setName, partName);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the list the adapter was built with, along with screenState, under the keys
        // restoreData reads back.
        bundle.putParcelableArrayList("KEY_QUESTION_LIST", questionList);
        bundle.putInt("KEY_SCREEN_STATE", screenState);
    }

}
