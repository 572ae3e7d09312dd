/*
 * Base screen for a single quiz question: it reads the question and the per-option selection flags
 * from the fragment arguments, binds the shared header, submit button, bookmark icon and
 * answer-status panel, and leaves drawing the options to subclasses through bindQuestion. Setup
 * runs in a fixed order in onViewCreated: arguments, then view lookup and click wiring, then the
 * subclass bind, then state restore, so restoreState can rely on every view and on optionStatus.
 * Submitting sets the submitted flag, tells the host listener and calls the onAnswerSubmitted
 * hook. Subclasses grade with checkAnswer, which compares a selection against the options' correct
 * flags and fills the status panel, and the answer-shown flag is saved across recreation.
 */
package app.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.listener.QuizInteractionListener;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;
import java.util.List;

import app.model.QuestionItem;
import app.model.QuizItem2;
import app.model.QuizOption;

public abstract class BaseQuizFragment extends BaseSpeechFragment {

    protected QuizInteractionListener m_listener;
    protected QuizItem2 quizData;
    /**
     * One entry per option, in option order; isAnswered treats a value of 1 as selected.
     */
    protected List<Integer> optionStatus;
    protected View view;
    private TextView counterText, sectionText;
    private ImageView bookmarkIcon;
    protected Button submitButton;
    private FrameLayout statusFrame;
    private LinearLayout explanationLayout, statusLayout;
    private TextView explanationText, statusText;
    private ImageView statusIcon;
    /**
     * submitted is set on submit or on restore; answerShown becomes true once the status panel is
     * displayed, and it is the only flag onSaveInstanceState persists.
     */
    protected boolean submitted, answerShown;

    /**
     * One listener is shared by the submit button and the bookmark icon and dispatches on the
     * clicked view's id.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.buttonQuizSubmit:
                    submitAnswer();
                    break;

                case R.id.imageViewBookmark:
                    toggleBookmark();
                    break;
            }
        }
    }

    /**
     * A saved state bundle wins: its single flag sets both submitted and answerShown and
     * re-reveals the answer. On first creation the question's own submitted flag decides; if it is
     * not set, the submit button is enabled only when at least one option is already selected.
     */
    private void restoreState(Bundle args) {
        if(args != null) {
            submitted = answerShown = args.getBoolean("ANSWER_SHOWING");
            if(answerShown) {
                revealAnswer();
            }
        } else {
            if (quizData.isSubmitted()) {
                revealAnswer();
            } else {
                if(isAnswered()) {
                    enableSubmit();
                } else {
                    disableSubmit();
                }
            }
        }
    }

    /**
     * Colour and enabled state change together, so the button both looks disabled and ignores
     * taps.
     */
    protected void disableSubmit() {
        submitButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.app_button_disable_text_color_drawable));
        submitButton.setEnabled(false);
    }

    protected void enableSubmit() {
        submitButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.app_button_text_color_drawable));
        submitButton.setEnabled(true);
    }

    /**
     * Runs on each onStart, so the icon is looked up again whenever the fragment becomes visible.
     */
    private void bindQuizData() {
        updateBookmarkIcon(quizData.getSectionCode(), "", quizData.getQuestionNumber(), quizData.getSectionName(), quizData.getQuestionId());
    }

    /**
     * Subclasses draw the question and its options here; it runs after bindViews and before
     * restoreState and receives the saved state bundle, which is null on first creation.
     */
    protected abstract void bindQuestion(Bundle savedInstanceState);

    /**
     * Looks up the shared views in the inflated layout held in view, so view must be set before
     * this runs; click wiring and the header text follow.
     */
    protected void bindViews() {
        counterText = view.findViewById(R.id.textViewQuizCounter);
        sectionText = view.findViewById(R.id.textViewQuizSection);
        bookmarkIcon = view.findViewById(R.id.imageViewBookmark);
        submitButton = view.findViewById(R.id.buttonQuizSubmit);
        statusFrame = view.findViewById(R.id.frameQuizAnswerStatus);
        explanationLayout = view.findViewById(R.id.linearLayoutAnswerExp);
        statusLayout = view.findViewById(R.id.linearLayoutAnswerStatus);
        explanationText = view.findViewById(R.id.textViewAnswerExp);
        statusText = view.findViewById(R.id.textViewAnswerStatus);
        statusIcon = view.findViewById(R.id.imageViewAnswerStatus);
        setupButtons();
    }

    protected void setupButtons() {
        ClickHandler handler = new ClickHandler();
        submitButton.setOnClickListener(handler);
        bookmarkIcon.setOnClickListener(handler);
        bindQuestionHeader();
    }

    /**
     * Skipped when no question was passed in the arguments.
     */
    private void bindQuestionHeader() {
        if (quizData != null) {
            counterText.setText(quizData.getCounterText());
            sectionText.setText(quizData.getSectionName());
        }
    }

    /**
     * The selected drawable is shown when a bookmark matching all five keys exists.
     */
    protected void updateBookmarkIcon(String sectionCode, String tag, int number, String section, String questionId) {
        if(isBookmarked(sectionCode, tag, number, section, questionId)) {
            bookmarkIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bookmark_selected));
        } else {
            bookmarkIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bookmark_normal));
        }
    }

    /**
     * When an option is selected this replays the subclass's submitted display through
     * onAnswerSubmitted; with nothing selected there is nothing to show, so only the submit button
     * is disabled.
     */
    protected void revealAnswer() {
        if(isAnswered()) {
            onAnswerSubmitted();
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * The flag is set and the host notified before the hook runs, so the hook already sees
     * submitted as true.
     */
    private void submitAnswer() {
        submitted = true;
        m_listener.onQuestionSubmit(true);
        onAnswerSubmitted();
    }

    /**
     * Empty hook for subclasses, called on submit and when a submitted answer is revealed on
     * restore.
     */
    protected void onAnswerSubmitted() {}

    /**
     * Sets the icon for the reported bookmark result and shows a short toast saying whether it was
     * added or removed.
     */
    public void updateBookmark(boolean isSaved) {
        if(isSaved) {
            bookmarkIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bookmark_selected));
            Toast.makeText(activity, getString(R.string.bookmark_added), Toast.LENGTH_SHORT).show();
        } else {
            bookmarkIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bookmark_normal));
            Toast.makeText(activity, getString(R.string.bookmark_removed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the current saved state, looked up with the same keys as updateBookmarkIcon, to the
     * host; nothing happens when no listener is attached.
     */
    private void toggleBookmark() {
        if(m_listener != null) {
            boolean isSaved = isBookmarked(quizData.getSectionCode(), "", quizData.getQuestionNumber(), quizData.getSectionName(), quizData.getQuestionId());
            m_listener.onQuizBookmark(quizData.getSectionName(), isSaved);
        }
    }

    private boolean needsExplanation() {
        int itemType = quizData.getItemType();
        return itemType == 11 || itemType == 22;
    }

    /**
     * Swaps the submit button for the status panel and sets answerShown, so the result is saved on
     * recreation. The explanation row is shown only for a wrong answer on an item type that needs
     * one; otherwise its visibility is left as the layout set it.
     */
    private void showAnswerStatus(boolean isCorrect, String explanation) {
        submitButton.setVisibility(View.GONE);
        statusFrame.setVisibility(View.VISIBLE);
        answerShown = true;
        String statusText = isCorrect ? getString(R.string.quiz_correct_answer) : getString(R.string.quiz_incorrect_answer);
        this.statusText.setText(statusText);
        tintStatusBackground(isCorrect);
        if (isCorrect) {
            statusIcon.setImageResource(R.drawable.correct_icon);
        } else {
            statusIcon.setImageResource(R.drawable.incorrect_icon);
        }
        if (needsExplanation() && !isCorrect) {
            explanationLayout.setVisibility(View.VISIBLE);
            this.explanationText.setText(explanation);
        }
    }

    /**
     * Recolours the shape background in place; a background that is not a GradientDrawable is left
     * unchanged.
     */
    private void tintStatusBackground(boolean isCorrect) {
        Drawable drawable = statusLayout.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            if (isCorrect) {
                gradientDrawable.setColor(ContextCompat.getColor(activity, R.color.quiz_correct_answer));
            } else {
                gradientDrawable.setColor(ContextCompat.getColor(activity, R.color.quiz_incorrect_answer));
            }
        }
    }

    /**
     * True as soon as any entry equals 1; an empty list gives false.
     */
    protected boolean isAnswered() {
        for(int status: optionStatus) {
            if(status == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Correct only when the selection matches every option exactly, not just a subset. Both sides
     * become parallel boolean lists compared with List.equals: for options flagged correct, wrong,
     * correct, a selection of 1,0,1 gives true,false,true on both sides and matches, while 1,0,0
     * differs at the last index and fails. Missing question data, empty lists or differing sizes
     * all give false.
     */
    private boolean isAnswerCorrect(List<Integer> selectedAnswers) {
        boolean isCorrect;
        if(quizData != null) {
            QuestionItem questionItem = quizData.getQuestion();
            if (questionItem != null) {
                List<QuizOption> choiceList = questionItem.getOptions();
                int choiceCount = choiceList.size();
                int answerCount = selectedAnswers.size();
                List<Boolean> correctOptionList = new ArrayList<>();
                List<Boolean> submittedOptionList = new ArrayList<>();

                if (!AppUtils.isListEmpty(choiceList) && !AppUtils.isListEmpty(selectedAnswers) && choiceCount == answerCount) {
                    for (int i = 0; i < choiceCount; i++) {
                        boolean isCorrectOption = choiceList.get(i).isCorrect();
                        boolean isSubmittedOption = selectedAnswers.get(i) == 1;
                        correctOptionList.add(isCorrectOption);
                        submittedOptionList.add(isSubmittedOption);
                    }
                    isCorrect = correctOptionList.equals(submittedOptionList);
                    return isCorrect;
                }
            }
        }
        return false;
    }

    /**
     * Grades the given selection and displays the result together with the question's explanation.
     */
    protected void checkAnswer(List<Integer> selectedAnswers) {
        boolean isCorrect = isAnswerCorrect(selectedAnswers);
        showAnswerStatus(isCorrect, quizData.getQuestion().getExplanation());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener set by the superclass must implement QuizInteractionListener; anything else
        // fails attachment with a ClassCastException.
        if (listener == null || !(listener instanceof QuizInteractionListener)) {
            throw new ClassCastException(context.toString() + " onAttach(Context context) : must implement QuizFragmentInteractionListener");
        } else {
            m_listener = (QuizInteractionListener) listener;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the hosting activity when the superclass has not set activity yet.
        if (activity == null && isAdded()) {
            activity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("QUIZ_BUNDLE_SAVE", quizData);
        outState.putBoolean("ANSWER_SHOWING", answerShown);
    }

    @Override
    public void onStart() {
        super.onStart();
        bindQuizData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            quizData = args.getParcelable("QUIZ_BUNDLE");
            optionStatus = args.getIntegerArrayList("OPTION_STATUS");
        }
        bindViews();
        bindQuestion(savedInstanceState);
        restoreState(savedInstanceState);
    }

    private boolean isBookmarked(String sectionCode, String tag, int number, String section, String questionId) {
        return AppUtils.findBookmarkedItem(sectionCode, tag, number, section, questionId) != null;
    }
}
