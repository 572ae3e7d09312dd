/*
 * Shows one quiz question as a card and grades it. The question is either a typed
 * fill-in-the-blank answer (SINGLE_FB) or a choice list built by QuizOptionAdapter. Arguments
 * supply the question, its AnswerModel and the card's position. onStart then either replays a
 * saved result or builds the input view. submitAnswer grades the input, writes the result into the
 * host QuizActivity's answer list at that position, and swaps the card to the result panel. The
 * host also owns the submit button, whose enabled state follows the typed text, and the bookmark
 * state for the card's set.
 */
package app.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.QuizActivity;

import app.adapter.QuizOptionAdapter;
import app.core.AppState;
import app.util.AppUtils;

import app.model.AnswerModel;
import app.model.QuestionItem;
import app.model.QuizOption;

import java.util.ArrayList;

/**
 * Acts as its own TextWatcher for the fill-in-the-blank field, so typing updates the answer model
 * and the host's submit button.
 */
public class QuizCardFragment extends BaseSpeechFragment
        implements TextWatcher {

    private static final String KEY_ANSWER_MODEL = "KEY_ANSWER_MODEL";
    private static final String KEY_FRAGMENT_POSITION = "KEY_FRAGMENT_POSITION";

    /**
     * Question type values compared against question.getQuestionType(); every other value is
     * graded as a choice question.
     */
    private static final String SINGLE_FB = "Single_FB";
    private static final String MULTIPLE_EXP = "Multiple_EXP";

    private View rootView;
    private QuizActivity quizActivity;
    private EditText answerInput;
    private LinearLayout quizRecyclerParent;
    private TextView singleFbQuestion;
    private String singleFbDescription;
    private TextView correctAnswerText;
    /**
     * Text shown after "Answer :" when a result is incorrect; it is set during grading or restored
     * from the saved model.
     */
    private String correctAnswer;
    private TextView questionText;
    private String quizType;
    private RecyclerView quizRecyclerView;
    private QuizOptionAdapter quizAdapter;
    private ArrayList<String> selectedAnswers;
    private LinearLayout singleFbCardLayout;
    private LinearLayout resultParentLayout;
    private ImageView resultImage;
    private TextView resultText;
    private TextView descriptionText;
    private LinearLayout resultLayout;
    private LinearLayout correctAnswerLayout;
    private QuestionItem question;
    private AnswerModel answerModel;
    private RelativeLayout redHeaderLayout;
    private ImageView bookmarkIcon;
    private int fragmentPosition;
    private ArrayList<RecyclerView.ViewHolder> viewHolders;
    /**
     * True only between onResume and onPause, so text set programmatically in onStart does not
     * toggle the submit button.
     */
    private boolean resumed;

    /**
     * Called from onCreateView, so question, answerModel and fragmentPosition are ready before
     * onStart uses them.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            question = bundle.getParcelable("KEY_QUESTION_DATA");
            answerModel = bundle.getParcelable(KEY_ANSWER_MODEL);
            fragmentPosition = bundle.getInt(KEY_FRAGMENT_POSITION);
        }
    }

    /**
     * Grades a choice question against the list the adapter returns from getSelectedOptions, e.g.
     * [A, C] is also stored as correctAnswer "A, C". Every option button marked selected must have
     * its text in that list, or the check fails at once. For MULTIPLE_EXP the number of selected
     * buttons must also equal the list size: two listed entries with one selected button gives 1 ≠
     * 2 and fails.
     */
    private boolean checkMultipleAnswers() {
        boolean checkSuccessful = true;
        int correctSelectedAnswerCount = 0;
        this.selectedAnswers = this.quizAdapter.getSelectedOptions();
        ArrayList<String> answers = this.selectedAnswers;
        if (answers != null) {
            if (!answers.isEmpty()) {
                this.correctAnswer = this.selectedAnswers.toString().replace("[", "").replace("]", "");
            }
        }
       this.viewHolders = this.quizAdapter.getHolders();
        for (int i = 0; i < this.viewHolders.size(); i++) {
            QuizOptionAdapter.OptionViewHolder holder = (QuizOptionAdapter.OptionViewHolder) this.viewHolders.get(i);
            if (holder.optionButton.isSelected()) {
                String inputText = (String) holder.optionButton.getText();
                if (!this.selectedAnswers.contains(inputText)) {
                    checkSuccessful = false;
                    break;
                }
                correctSelectedAnswerCount++;
            }
        }
        if (this.quizType.equals(MULTIPLE_EXP) && this.selectedAnswers.size() != correctSelectedAnswerCount) {
            checkSuccessful = false;
        }
        return checkSuccessful;
    }

    /**
     * Needs quizType, which onStart sets from the question.
     */
    private boolean checkAnswer() {
        if (this.quizType.equals(SINGLE_FB)) {
            return checkSingleFillBlank();
        }
        return checkMultipleAnswers();
    }

    /**
     * The first option holds the expected text, and the comparison ignores case and outer spaces,
     * so "Paris" matches " paris ". With no question the result counts as correct.
     */
    private boolean checkSingleFillBlank() {
        QuestionItem questionItem = this.question;
        if (questionItem != null) {
            this.correctAnswer = ((QuizOption) questionItem.getOptions().get(0)).getOptionText();
            if (!this.correctAnswer.equalsIgnoreCase(String.valueOf(this.answerInput.getText()).trim())) {
                return false;
            }
        }
        return true;
    }

    private void bindViews(View view) {
        this.questionText = view.findViewById(R.id.questionText);
        this.quizRecyclerView = view.findViewById(R.id.quizRecyclerView);
        this.quizRecyclerParent = view.findViewById(R.id.quizRecyclerViewParent);
        this.resultParentLayout = view.findViewById(R.id.resultParentLayout);
        this.resultImage = view.findViewById(R.id.resultImage);
        this.resultText = view.findViewById(R.id.resultTextView);
        this.descriptionText = view.findViewById(R.id.descriptionText);
        this.singleFbCardLayout = view.findViewById(R.id.single_fb_card_layout);
        this.singleFbQuestion = view.findViewById(R.id.single_fb_question);
        this.answerInput = view.findViewById(R.id.single_fb_answer);
        this.resultLayout = view.findViewById(R.id.resultLayout);
        this.correctAnswerLayout = view.findViewById(R.id.correctAnswerLayout);
        this.redHeaderLayout = view.findViewById(R.id.redHeaderLayout);
        enableSpeakOnLongClick(this.questionText);
        this.correctAnswerText = view.findViewById(R.id.correctAnswerText);
        this.quizActivity = (QuizActivity) getActivity();
        this.bookmarkIcon = view.findViewById(R.id.imageViewBookmark);
        this.bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored state of the card's set; the activity reports back through
                // updateBookmark.
                String setName = quizActivity.getSetName(fragmentPosition);
                quizActivity.onQuizBookmark(setName, quizActivity.isSetBookmarked(setName));
            }
        });
    }

    /**
     * Called by the host after the bookmark click to show the new state as an icon and a short
     * toast.
     */
    public void updateBookmark(boolean isSaved) {
        this.bookmarkIcon.setImageResource(isSaved ? R.drawable.bookmark_selected : R.drawable.bookmark_normal);
        Toast.makeText(this.activity, getString(isSaved ? R.string.bookmark_added : R.string.bookmark_removed), Toast.LENGTH_SHORT).show();
    }

    public static QuizCardFragment newInstance(Bundle args) {
        QuizCardFragment fragment = new QuizCardFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    private void shakeResult() {
        this.resultImage.setAnimation(AnimationUtils.loadAnimation(AppState.getContext(), R.anim.shake));
    }

    /**
     * For fill-in-the-blank, the watcher is attached before the saved text is restored, so that
     * restore also goes through onTextChanged.
     */
    private void setupAnswerView() {
        if (this.quizType.equals(SINGLE_FB)) {
            addAnswerWatcher();
            showSingleFillBlank();
        } else {
            showMultipleChoice();
        }
    }

    private void addAnswerWatcher() {
        this.answerInput.addTextChangedListener(this);
    }

    private void showMultipleChoice() {
        this.questionText.setText(this.question.getQuestionText());
        setupChoiceList();
    }

    /**
     * The adapter is built only when the host holds an answer list. The fragment then switches to
     * that list's entry for its position, so the adapter and saveAnswer share one model object.
     */
    private void setupChoiceList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        this.quizRecyclerView.setLayoutManager(linearLayoutManager);
        if (this.quizActivity.getAnswerModelList() != null) {
            this.answerModel = (AnswerModel) this.quizActivity.getAnswerModelList().get(this.fragmentPosition);
            this.quizAdapter = new QuizOptionAdapter(this, this.question, (QuizActivity) this.activity, this.answerModel);
            this.quizRecyclerView.setAdapter(this.quizAdapter);
        }
    }

    /**
     * The question text goes inside the card, while the header shows a description shared by the
     * host, and any text typed earlier is put back from the model.
     */
    private void showSingleFillBlank() {
        this.quizRecyclerView.setVisibility(View.GONE);
        this.quizRecyclerParent.setVisibility(View.GONE);
        this.singleFbCardLayout.setVisibility(View.VISIBLE);
        this.singleFbQuestion.setText(this.question.getQuestionText());
        this.singleFbDescription = this.quizActivity.getSingleFbDescription();
        this.questionText.setText(this.singleFbDescription);
        this.answerInput.clearComposingText();
        this.answerInput.setText(this.answerModel.getAnswerText());
    }

    /**
     * Hides every input view and shows the result panel. A correct result is centred with the
     * description in italics, and on API 23 or later it gets a dimension-based size and a colour
     * resolved through Context.getColor, which needs that level. An incorrect result shows the
     * correct-answer row with "Reason :" and "Answer :" prefixes.
     */
    private void showResult(boolean answerCorrectOrNot, String description) {
        shakeResult();
        this.quizRecyclerView.setVisibility(View.GONE);
        this.quizRecyclerParent.setVisibility(View.GONE);
        this.singleFbCardLayout.setVisibility(View.GONE);
        this.resultParentLayout.setVisibility(View.VISIBLE);
        if (description != null && !description.isEmpty()) {
            this.descriptionText.setText(description);
        }
        if (answerCorrectOrNot) {
            this.resultLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            this.resultImage.setImageResource(R.drawable.correct_thumbs_up);
            this.resultText.setText("Correct");
            this.correctAnswerLayout.setVisibility(View.GONE);
            this.descriptionText.setGravity(Gravity.CENTER);
            if (!(description == null || description.isEmpty())) {
                this.descriptionText.setText(Html.fromHtml(" <i>" + description + "</i></font>"));
            }
            if (Build.VERSION.SDK_INT >= 23) {
                this.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.correct_answer_phrase_text));
                this.descriptionText.setTextColor(this.activity.getColor(R.color.toast_color));
                return;
            }
            return;
        }
        this.resultText.setText("Incorrect");
        this.resultImage.setImageResource(R.drawable.incorrect_thumbs_down);
        this.correctAnswerLayout.setVisibility(View.VISIBLE);
        if (!(description == null || description.isEmpty())) {
            this.descriptionText.setText(Html.fromHtml("<font color='#000000'><b> Reason : </b></font>" + description));
        }
        this.correctAnswerText.setText(Html.fromHtml("<font color='#000000'><b> Answer : </b></font>" + this.correctAnswer));
    }

    /**
     * Writes the graded state back into the host's list at this card's position, so it can be
     * replayed by onStart later.
     */
    private void saveAnswer(boolean isCorrect, String description) {
        this.answerModel.setAnswered(true);
        this.answerModel.setCorrect(isCorrect);
        this.answerModel.setExplanation(description);
        this.quizActivity.getAnswerModelList().set(this.fragmentPosition, this.answerModel);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stores the host in the inherited activity field used for resources, layout managers and
        // toasts.
        this.activity = (QuizActivity) getActivity();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * bindViews runs before readArguments; the bookmark listener reads fragmentPosition only when
     * clicked, so the order is harmless.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_card_view, container, false);
        bindViews(this.rootView);
        readArguments();
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    /**
     * Runs on every start. It refreshes the bookmark icon, then either replays a stored result or
     * builds the input view. A card whose model was already answered skips grading and shows the
     * saved verdict, explanation and correct answer. With no answer model, nothing is built.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.bookmarkIcon.setImageResource(this.quizActivity.isSetBookmarked(this.quizActivity.getSetName(this.fragmentPosition))
                ? R.drawable.bookmark_selected : R.drawable.bookmark_normal);
        if (this.question != null) {
            this.quizType = this.question.getQuestionType();
        }
        if (this.answerModel != null) {
            if (this.answerModel.isAnswered()) {
                this.correctAnswer = this.answerModel.getCorrectAnswer();
                showResult(this.answerModel.isCorrect(), this.answerModel.getExplanation());
                if (!this.quizType.equals(SINGLE_FB)) {
                    this.questionText.setText(this.question.getQuestionText());
                } else {
                    addAnswerWatcher();
                    this.singleFbDescription = this.quizActivity.getSingleFbDescription();
                    this.questionText.setText(this.singleFbDescription);
                }
            } else {
                setupAnswerView();
            }
        }
    }

    /**
     * The submit button is enabled only for non-empty text and only while the fragment is resumed.
     * The text is always copied into the model so it survives page switches.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String st = s + "";
        if (this.resumed) {
            if (st.isEmpty()) {
                this.quizActivity.makeSubmitButtonNonSelectable();
            } else {
                this.quizActivity.makeSubmitButtonSelectable();
            }
        }
        this.answerModel.setAnswerText(s.toString());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The submit button is disabled first so the same card cannot be submitted twice. The result
     * is saved before it is shown.
     */
    public void submitAnswer(int pos) {
        this.quizActivity.makeSubmitButtonNonSelectable();
        boolean isAnswerCorrect = checkAnswer();
        String description = "";
        if (isAnswerCorrect) {
            // The remainder keeps the index between 0 and 13, e.g. 31 % 14 = 3, so the phrase
            // array needs at least 14 entries.
            int idx = AppUtils.randomIndex() % 14;
            description = this.activity.getResources().getStringArray(R.array.correct_answer_phrases)[idx];
        } else {
            description = this.question.getExplanation();
        }
        saveAnswer(isAnswerCorrect, description);
        showResult(isAnswerCorrect, description);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
