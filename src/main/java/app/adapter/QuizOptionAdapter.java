/*
 * Shows a quiz question's options as toggle buttons and records the tapped one in a shared
 * AnswerModel. The constructor reads the question type to set multiSelect and gathers the texts of
 * the correct options. onBindViewHolder restores button states from the AnswerModel and remembers
 * each holder it binds, so a tap can clear the other buttons. Each tap also switches the
 * activity's submit button on or off to match the tapped button.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.QuizActivity;

import java.util.ArrayList;
import java.util.List;

import app.fragment.QuizCardFragment;

import app.model.AnswerModel;
import app.model.QuestionItem;
import app.model.QuizOption;

public class QuizOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onClick writes the tapped position and selection flag here, and onBindViewHolder reads them
     * back whenever rows are redrawn.
     */
    private final AnswerModel quizController;
    private QuizCardFragment quizListener;
    private boolean multiSelect;
    private List<QuizOption> options;
    private ArrayList<String> selectedOptions;
    private OptionViewHolder currentHolder ;
    private String questionType;
    private int selectedPosition;
    private int selectedCount;
    /**
     * Every holder bound so far, each added once. deselectOthers walks this list, so it reaches
     * only rows that have been bound.
     */
    private ArrayList<RecyclerView.ViewHolder> holders;
    private QuizActivity activity;

    public QuizOptionAdapter(QuizCardFragment quizListener, QuestionItem questionItem, QuizActivity activity, AnswerModel quizController) {
        this.quizListener = quizListener;
        this.options = questionItem.getOptions();
        this.activity = activity;
        this.quizController = quizController;
        holders = new ArrayList<>();
        applyQuiz(questionItem);
    }

    /**
     * Clears every other button only when multiSelect is true, which applyQuiz sets for the
     * Single_ types. Each holder's current adapter position is compared with the tapped one.
     */
    private void deselectOthers(int position) {
        if (!multiSelect) return;
        for (int i = 0; i < holders.size(); i++) {
            OptionViewHolder holder = (OptionViewHolder) holders.get(i);
            if (holder.getAdapterPosition() != position) {
                holder.optionButton.setSelected(false);
            }
        }
    }

    /**
     * Fills selectedOptions with the text of each option flagged correct, not with the options
     * tapped. For example, A (correct), B, C (correct) gives [A, C], which getSelectedOptions
     * returns.
     */
    private void collectSelectedOptions() {
        selectedOptions = new ArrayList<>();
        if (options != null) {
            for (QuizOption option : options) {
                if (option.isCorrect()) {
                    selectedOptions.add(option.getOptionText());
                }
            }
        }
    }

    private void setQuestionType(boolean singleSelect, String type) {
        questionType = type;
        multiSelect = singleSelect;
        collectSelectedOptions();
        if (selectedOptions != null) {
            // selectedCount is the number of correct options, e.g. 2 for the example above.
            selectedCount = selectedOptions.size();
        }
    }

    private void applyQuiz(QuestionItem quiz) {
        if (quiz == null)
            return;

        String type = quiz.getQuestionType();
        // A type outside these four cases leaves multiSelect false and selectedOptions null, so
        // getSelectedOptions then returns null.
        switch(type) {
            case "Single_MC":
                setQuestionType(true, "Single_MC");
                break;

            case "Multiple_MC":
                setQuestionType(false, "Multiple_MC");
                break;

            case "Single_EXP":
                setQuestionType(true, "Single_EXP");
                break;

            case "Multiple_EXP":
                setQuestionType(false, "Multiple_EXP");
                break;
        }
    }


    public ArrayList<RecyclerView.ViewHolder> getHolders() {
        return holders;
    }

    public ArrayList<String> getSelectedOptions() {
        return selectedOptions;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder = (OptionViewHolder) holder;
        if (!holders.contains(currentHolder)) {
            holders.add(currentHolder);
        }
        // Only the recorded position is drawn selected. Every other row, and every row when
        // nothing is recorded, is cleared explicitly because holders are reused.
        if (options.get(position) != null) {
            currentHolder.optionButton.setText(options.get(position).getOptionText());
            if (quizController != null && quizController.hasSelection()) {
                //quiz controller has a recorded selection
                if (position == quizController.getSelectedPosition()) {
                    currentHolder.optionButton.setSelected(true);
                }
                else {
                    currentHolder.optionButton.setSelected(false);
                }
            } else {
                //quiz controller has no recorded selection
                currentHolder.optionButton.setSelected(false);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_card_adapter_item, parent, false);
        return new OptionViewHolder(view);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Button optionButton;

        OptionViewHolder(View v) {
            super(v);
            optionButton = v.findViewById(R.id.optionText);
            optionButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // For Single_ types the other buttons are cleared first, and then the tapped button
            // flips. Tapping an already selected button turns it off and disables submit.
            selectedPosition = getAdapterPosition();
            deselectOthers(selectedPosition);
            if (optionButton.isSelected()) {
                activity.makeSubmitButtonNonSelectable();
                optionButton.setSelected(false);
            }
            else {
                activity.makeSubmitButtonSelectable();
                optionButton.setSelected(true);
            }

            // A selection is recorded only while the tapped button stays on.
            quizController.setHasSelection(optionButton.isSelected());
            quizController.setSelectedPosition(selectedPosition);
        }

    }

}
