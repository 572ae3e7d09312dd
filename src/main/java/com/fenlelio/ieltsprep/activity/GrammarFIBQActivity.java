/*
 * Runs a fill-in-the-blank grammar exercise: the question set from the launching intent is shown
 * in a RecyclerView through GrammarQuestionAdapter, and the bottom buttons move the screen between
 * the four values of screenState. Each button handler sets screenState, switches the adapter into
 * the matching mode, then toggles the submit container and the bottom button row. screenState and
 * questionList are written in onSaveInstanceState and read back during onCreate, after which
 * showBottomButton replays the saved state.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;

import app.adapter.GrammarQuestionAdapter;

import java.util.ArrayList;

import app.model.QuestionItem;
import app.model.QuestionSet2;

public class GrammarFIBQActivity extends BaseActivity implements View.OnClickListener {
    private Button buttonShowAnswer;
    private Button buttonTryAgain;
    private TextView textViewHeader;
    private TextView textViewQuestionHeader;
    private RecyclerView recyclerViewQuestions;
    private Button buttonHideAnswers;
    private Button buttonSubmit;
    private LinearLayout linearLayoutBottomButtons, linearLayoutBottomSubmitButton;

    private GrammarQuestionAdapter recyclerFIBQAdapter;
    // 1 = answering, 2 = submitted, 3 = answers shown, 4 = answers hidden
    private int screenState = 1;
    private RelativeLayout relativeRootLayout;
    /**
     * Stays null on a fresh launch until setAdapter fills it from the question set; after
     * recreation it holds the list read from the bundle, and the same list is given to the adapter
     * and saved again.
     */
    private ArrayList<QuestionItem> questionList = null;
    private QuestionSet2 questionSet;
    private int testId;
    private String setName;
    private String partName;

    /**
     * testId falls back to 0 when its extra is missing, and the set name comes from the question
     * set rather than from its own extra.
     */
    private void getDataFromIntent() {
        final Intent intent = getIntent();
        questionSet = intent.getParcelableExtra("KEY_QUESTION_SET");
        testId = intent.getIntExtra("KEY_TEST_ID",0);
        setName = questionSet.getSetName();
        partName = intent.getStringExtra("KEY_PART_NAME");
    }

    /**
     * Hide Answers leads here from state 3: the adapter goes back to verification mode, and the
     * row swaps Hide Answers for Show Answer while Try Again stays offered.
     */
    private void handleHideAnswerButton() {
        screenState = 4;

        recyclerFIBQAdapter.showVerification();

        buttonSubmit.setVisibility(View.GONE);
        linearLayoutBottomSubmitButton.setVisibility(View.GONE);
        linearLayoutBottomButtons.setVisibility(View.VISIBLE);

        buttonHideAnswers.setVisibility(View.GONE);
        buttonShowAnswer.setVisibility(View.VISIBLE);
        buttonTryAgain.setVisibility(View.VISIBLE);
    }

    private void handleShowAnswerButton() {
        screenState = 3;

        recyclerFIBQAdapter.showModelAnswers();

        buttonSubmit.setVisibility(View.GONE);
        linearLayoutBottomSubmitButton.setVisibility(View.GONE);
        linearLayoutBottomButtons.setVisibility(View.VISIBLE);

        buttonShowAnswer.setVisibility(View.GONE);
        buttonHideAnswers.setVisibility(View.VISIBLE);
        buttonTryAgain.setVisibility(View.VISIBLE);
    }

    /**
     * Moves to state 2: the adapter checks the entered answers, and Hide Answers is kept gone
     * because no model answers are shown yet.
     */
    private void handleSubmitButton() {
        screenState = 2;

        recyclerFIBQAdapter.submitAnswers();

        buttonSubmit.setVisibility(View.GONE);
        linearLayoutBottomSubmitButton.setVisibility(View.GONE);
        linearLayoutBottomButtons.setVisibility(View.VISIBLE);
        buttonShowAnswer.setVisibility(View.VISIBLE);

        buttonTryAgain.setVisibility(View.VISIBLE);
        buttonHideAnswers.setVisibility(View.GONE);
    }

    /**
     * Returns to state 1 with cleared answers. Only the two containers are toggled; the buttons
     * inside the hidden row keep their last visibility until the next handler that shows the row
     * sets all three again.
     */
    private void handleTryAgainButton() {
        screenState = 1;

        recyclerFIBQAdapter.resetAnswers();
        // Brings the first question back into view so the user starts again from the top.
        recyclerViewQuestions.scrollToPosition(0);

        buttonSubmit.setVisibility(View.VISIBLE);
        linearLayoutBottomSubmitButton.setVisibility(View.VISIBLE);
        linearLayoutBottomButtons.setVisibility(View.GONE);
    }

    /**
     * Order matters: intent data and any saved state are read before views are bound, the adapter
     * is built from them, and showBottomButton runs last because the handlers it may call use both
     * the views and the adapter.
     */
    private void initializeView(Bundle savedInstanceState) {
        setToolbar(getString(R.string.english_grammar_title));
        getDataFromIntent();
        restoreData(savedInstanceState);

        recyclerViewQuestions = findViewById(R.id.recyclerViewQuestions);
        textViewHeader = findViewById(R.id.textViewHeader);
        recyclerViewQuestions.setLayoutManager(new LinearLayoutManager(this));
        textViewQuestionHeader = findViewById(R.id.textViewQuestionHeader);

        buttonShowAnswer = findViewById(R.id.buttonShowAnswer);
        buttonTryAgain = findViewById(R.id.buttonTryAgain);
        buttonHideAnswers = findViewById(R.id.buttonHideAnswers);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        linearLayoutBottomButtons = findViewById(R.id.linearLayoutBottomButtons);
        linearLayoutBottomSubmitButton = findViewById(R.id.linearLayoutBottomSubmitButton);
        relativeRootLayout = findViewById(R.id.relativeRootLayout);

        textViewHeader.setText(setName);
        textViewQuestionHeader.setText(questionSet.getQuestionHeader());

        initializeBookMark(this, this);
        setListeners();
        setAdapter();
        showBottomButton(savedInstanceState);
    }

    private void restoreData(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            screenState = savedInstanceState.getInt("KEY_SCREEN_STATE");
            questionList = savedInstanceState.getParcelableArrayList("KEY_QUESTION_LIST");

        }
    }

    /**
     * Prefers the list restored from the bundle and otherwise takes the set's list, so after
     * rotation the adapter gets the saved items together with the saved screenState.
     */
    private void setAdapter() {

        if (questionList != null) {
            recyclerFIBQAdapter = new GrammarQuestionAdapter(this, questionList, screenState);
        } else {
            // The cast keeps the field an ArrayList, the type putParcelableArrayList needs when
            // the state is saved.
            questionList = (ArrayList<QuestionItem>) questionSet.getQuestionList();
            recyclerFIBQAdapter = new GrammarQuestionAdapter(this, questionList, screenState);

        }
        recyclerViewQuestions.setAdapter(recyclerFIBQAdapter);
    }

    private void setListeners() {
        buttonShowAnswer.setOnClickListener(this);
        buttonTryAgain.setOnClickListener(this);
        buttonHideAnswers.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
        relativeRootLayout.requestFocus();
    }

    /**
     * This runs only when the screen is recreated. It replays the handler for a saved state other
     * than 1 so the buttons and the adapter mode agree; state 1 only sets the bottom containers,
     * keeping the entered answers. A fresh launch keeps the layout's default visibility
     * in state 1. Any value other than 1 to 3 is handled as state 4.
     */
    private void showBottomButton(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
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
    public void onClick(View v) {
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
                // The record uses the same fixed arguments that onResume passes to
                // getBookMarkStatus, so the toggle and the status lookup refer to the same item.
                handleBookMarkButton(AppUtils.buildItemRecord("3","",testId,setName,partName,""));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_fill_in_the_blank);
        initializeView(savedInstanceState);
    }

    /**
     * The toolbar's home arrow closes the screen and reports the event handled; other items go to
     * the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on every resume, not only at creation, so the bookmark state is refreshed each
        // time the screen returns to the front.
        getBookMarkStatus("3","",testId,setName,partName);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Writes the two keys restoreData reads; the key strings must stay identical in both
        // places.
        super.onSaveInstanceState(bundle);
        bundle.putParcelableArrayList("KEY_QUESTION_LIST", questionList);
        bundle.putInt("KEY_SCREEN_STATE", screenState);
    }
}
