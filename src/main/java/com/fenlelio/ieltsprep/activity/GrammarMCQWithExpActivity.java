/*
 * Runs a grammar multiple-choice exercise with explanations: the question set, test id and part
 * name come from the launching intent, and the questions are listed in a RecyclerView through
 * MultipleChoiceExplAdapter. The four bottom buttons move the screen through states 1 to 4, and
 * each handler sets screenState, switches the adapter's display mode and toggles button
 * visibility. onSaveInstanceState stores the question list and screenState, and on recreation
 * onCreate rebuilds the adapter from them and replays the matching handler. A bookmark control
 * records or queries this set under part number "3", the test id, the set name and the part name.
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

import app.adapter.MultipleChoiceExplAdapter;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;

import app.model.ChoiceQuestion;
import app.model.QuestionSet2;

public class GrammarMCQWithExpActivity extends BaseActivity implements View.OnClickListener {
	private RecyclerView recyclerViewQuestions;
	private MultipleChoiceExplAdapter recyclerMCQWithExpAdapter;
	private String setName, partName;
	private TextView textViewHeader, textViewQuestionHeader;
	private QuestionSet2 questionSet;
	/* 1 = initial, 2 = submitted, 3 = answers shown, 4 = answers hidden */
	private int screenState = 1;
	private ArrayList<ChoiceQuestion> questionList;
	private Button buttonShowAnswer, buttonHideAnswers, buttonTryAgain, buttonSubmit;
	private LinearLayout linearLayoutBottomButtons, linearLayoutBottomSubmitButton;
	private int testId;

	/**
	 * Must run before restoreData and setAdapter, which both depend on questionSet. A missing
	 * KEY_TEST_ID leaves testId at 0, and the header text is taken from the set itself rather than
	 * from an intent extra.
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		questionSet = intent.getParcelableExtra("KEY_QUESTION_SET");
		testId = intent.getIntExtra("KEY_TEST_ID", 0);
		setName = questionSet.getSetName();
		partName = intent.getStringExtra("KEY_PART_NAME");
	}

	/**
	 * State 4: Show Answer replaces Hide Answers, so the user can toggle between states 3 and 4
	 * while Try Again stays available.
	 */
	private void handleHideAnswerButton() {
		screenState = 4;
		recyclerMCQWithExpAdapter.showCheckedMode();
		buttonSubmit.setVisibility(View.GONE);
		linearLayoutBottomSubmitButton.setVisibility(View.GONE);
		linearLayoutBottomButtons.setVisibility(View.VISIBLE);
		buttonHideAnswers.setVisibility(View.GONE);
		buttonShowAnswer.setVisibility(View.VISIBLE);
		buttonTryAgain.setVisibility(View.VISIBLE);
	}

	private void handleShowAnswerButton() {
		screenState = 3;
		recyclerMCQWithExpAdapter.showReviewMode();
		buttonSubmit.setVisibility(View.GONE);
		linearLayoutBottomSubmitButton.setVisibility(View.GONE);
		linearLayoutBottomButtons.setVisibility(View.VISIBLE);
		buttonShowAnswer.setVisibility(View.GONE);
		buttonHideAnswers.setVisibility(View.VISIBLE);
		buttonTryAgain.setVisibility(View.VISIBLE);
	}

	/**
	 * State 2: the single submit bar gives way to the row holding Show Answer and Try Again. Hide
	 * Answers is forced hidden because no answers are being shown yet.
	 */
	private void handleSubmitButton() {
		screenState = 2;
		recyclerMCQWithExpAdapter.showFeedbackMode();
		buttonSubmit.setVisibility(View.GONE);
		linearLayoutBottomSubmitButton.setVisibility(View.GONE);
		linearLayoutBottomButtons.setVisibility(View.VISIBLE);
		buttonShowAnswer.setVisibility(View.VISIBLE);
		buttonTryAgain.setVisibility(View.VISIBLE);
		buttonHideAnswers.setVisibility(View.GONE);
	}

	/**
	 * Back to state 1: only the submit bar is visible. The buttons inside the hidden row keep
	 * their old visibility, and every other handler sets all three of them explicitly again.
	 */
	private void handleTryAgainButton() {
		screenState = 1;
		recyclerMCQWithExpAdapter.resetAnswers();
		buttonSubmit.setVisibility(View.VISIBLE);
		linearLayoutBottomSubmitButton.setVisibility(View.VISIBLE);
		linearLayoutBottomButtons.setVisibility(View.GONE);
	}

	/**
	 * Order matters here. Intent data and saved state are read first because setAdapter passes
	 * questionList and screenState to the adapter, and showBottomButton runs last because its
	 * handlers use both the adapter and the button views.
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
		textViewHeader.setText(setName);
		textViewQuestionHeader.setText(questionSet.getQuestionHeader());
		initializeBookMark(this, this);
		setListeners();
		setAdapter();
		showBottomButton(savedInstanceState);
	}

	/**
	 * Runs only on recreation: the saved list replaces the intent's list, so setAdapter rebuilds
	 * from the saved objects in their saved screen state.
	 */
	private void restoreData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			screenState = savedInstanceState.getInt("KEY_SCREEN_STATE");
			questionList = savedInstanceState.getParcelableArrayList("KEY_QUESTION_LIST");
		}
	}

	/**
	 * On a fresh start questionList is null, so the list is taken from the question set. The cast
	 * needs getQuestions to return an ArrayList at runtime, otherwise it throws
	 * ClassCastException.
	 */
	private void setAdapter() {
		recyclerViewQuestions.setLayoutManager(new LinearLayoutManager(this));
		if (questionList != null) {
			recyclerMCQWithExpAdapter = new MultipleChoiceExplAdapter(this, questionList, screenState);
			recyclerViewQuestions.setAdapter(recyclerMCQWithExpAdapter);
		} else {
			questionList = (ArrayList<ChoiceQuestion>) questionSet.getQuestions();
			recyclerMCQWithExpAdapter = new MultipleChoiceExplAdapter(this, questionList, screenState);
			recyclerViewQuestions.setAdapter(recyclerMCQWithExpAdapter);
		}
	}

	private void setListeners() {
		buttonShowAnswer.setOnClickListener(this);
		buttonTryAgain.setOnClickListener(this);
		buttonHideAnswers.setOnClickListener(this);
		buttonSubmit.setOnClickListener(this);
	}

	/**
	 * On first launch the layout's own visibilities are kept. On recreation, states 1, 2 and 3
	 * replay their handlers, and any other value, which here can only be 4, replays the
	 * hide-answers state.
	 */
	private void showBottomButton(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (screenState == 2) {
				handleSubmitButton();
			} else if (screenState == 3) {
				handleShowAnswerButton();
			} else if (screenState == 1) {
				handleTryAgainButton();
			} else {
				handleHideAnswerButton();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonShowAnswer:
				handleShowAnswerButton();
				break;

			case R.id.buttonTryAgain:
				handleTryAgainButton();
				break;

			case R.id.buttonHideAnswers:
				handleHideAnswerButton();
				break;

			case R.id.buttonSubmit:
				handleSubmitButton();
				break;
			// This listener is attached to the bookmark view by initializeBookMark. The record
			// uses the same part number, test id, set name and part name that onResume queries, so
			// both refer to one entry.
			case R.id.imageViewBookMark:
				String partNo;
				partNo = "3";
				handleBookMarkButton(AppUtils.buildItemRecord(partNo, "", testId, setName, partName, ""));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grammar_mcq_with_exp);
		initializeView(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String partNo;
		partNo = "3";
		getBookMarkStatus(partNo, "", testId, setName, partName);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("KEY_QUESTION_LIST", questionList);
		outState.putInt("KEY_SCREEN_STATE", screenState);
	}
}
