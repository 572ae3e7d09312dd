/*
 * Shows grammar questions, each with a text field, and switches all rows together between free
 * entry, a tick-or-cross verdict, and the first option shown as the model answer. Typed text goes
 * straight onto each QuestionItem through a watcher added in onCreateViewHolder. The binding flag
 * keeps text that onBindViewHolder writes itself from being stored. submitAnswers,
 * showVerification, resetAnswers and showModelAnswers each set the mode and redraw every row.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;

import app.model.QuestionItem;
import app.model.QuizOption;

public class GrammarQuestionAdapter extends
        RecyclerView.Adapter<GrammarQuestionAdapter.GrammarViewHolder> {

    private final ArrayList<QuestionItem> questions;
    private final ArrayList<EditText> answerInputs;
    private final Context context;
    /**
     * 2 and 4 both show the verdict and 3 shows the model answer. 1 or any other value means free
     * entry. The mode is read on every bind.
     */
    private int mode;
    /**
     * True only while onBindViewHolder runs, so its setText calls are not taken as user input.
     */
    private boolean binding;
    public GrammarQuestionAdapter(Context context, ArrayList<QuestionItem> questions,
                                  int mode) {
        // EditTexts are held in the order they were first bound. Typed text is stored on the
        // question at the holder's position as it changes.
        answerInputs = new ArrayList();
        this.questions = questions;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public GrammarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grammar_question_item, parent, false);
        final GrammarViewHolder holder = new GrammarViewHolder(itemView);
        holder.answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = holder.getAdapterPosition();
                // Without the binding check, showing model answers in mode 3 would overwrite each
                // user answer with the model answer. NO_POSITION is skipped because the holder
                // then has no item.
                if (!binding && position != RecyclerView.NO_POSITION) {
                    questions.get(position).setUserAnswer(s.toString());
                }
            }
        });
        return holder;
    }

    private void clearInputs() {
        answerInputs.clear();
    }

    /**
     * Compares the answer with every option, ignoring case, and stops at the first match. A null
     * answer matches none, so it gets a cross.
     */
    private boolean hasMatchingAnswer(QuestionItem questionItem) {
        boolean match = false;
        for (QuizOption option : questionItem.getOptions()) {
            if (option.getText().equalsIgnoreCase(questionItem.getUserAnswer())) {
                match = true;
                break;
            }
        }
        return match;
    }

    private void bindDefault(GrammarViewHolder holder) {
        holder.answerInput.setEnabled(true);
        holder.answerInput.setText("");
        holder.verifierImage.setVisibility(View.GONE);
    }

    private void bindAnswered(int position, GrammarViewHolder holder) {
        QuestionItem questionItem = questions.get(position);
        holder.verifierImage.setVisibility(View.GONE);
        // The first option is shown as the model answer, so each question needs at least one
        // option in this mode.
        holder.answerInput.setText(questionItem.getOptions().get(0).getText());
        holder.answerInput.setEnabled(false);
    }

    private void bindVerified(int position, GrammarViewHolder holder) {
        QuestionItem questionItem = questions.get(position);
        holder.verifierImage.setVisibility(View.VISIBLE);
        holder.answerInput.setEnabled(false);
        if (hasMatchingAnswer(questionItem)) {
            holder.verifierImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.form_verified_tick));
        } else {
            holder.verifierImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.form_verified_cross));
        }
        holder.answerInput.setEnabled(false);
    }

    @Override
    public void onBindViewHolder(GrammarViewHolder holder, int position) {
        QuestionItem questionItem = questions.get(position);
        binding = true;

        holder.questionText.setText(questionItem.getQuestionText());
        String count = (position + 1) + ".";
        holder.questionNumber.setText(count);
        holder.answerInput.setText(questionItem.getUserAnswer());

        if (this.mode == 2 || this.mode == 4) {
            bindVerified(position, holder);
        } else if (this.mode == 3) {
            bindAnswered(position, holder);
        } else {
            bindDefault(holder);
            // bindDefault blanked the field, so the saved answer has to be written again after it.
            holder.answerInput.setText(questionItem.getUserAnswer());
        }

        // Each EditText is added once, however often its holder is rebound. The list is emptied on
        // every mode change.
        if (!answerInputs.contains(holder.answerInput)) {
            answerInputs.add(holder.answerInput);
        }
        binding = false;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Trims each non-null answer in place, e.g. " went " becomes "went", then redraws all rows
     * with verdicts. Null answers stay null and show a cross.
     */
    public void submitAnswers() {
        for (QuestionItem questionItem : questions) {
            // Each question already holds the text typed for it; it is trimmed here.
            if (questionItem.getUserAnswer() != null) {
                questionItem.setUserAnswer(questionItem.getUserAnswer().trim());
            }
        }

        this.mode = 2;
        clearInputs();
        notifyDataSetChanged();
    }

    public void showVerification() {
        this.mode = 4;
        clearInputs();
        notifyDataSetChanged();
    }

    /**
     * Sets every answer to an empty string, not null, and returns all rows to free entry.
     */
    public void resetAnswers() {
        this.mode = 1;
        clearInputs();
        for (QuestionItem questionItem : questions) {
            questionItem.setUserAnswer("");
        }
        notifyDataSetChanged();
    }

    public void showModelAnswers() {
        this.mode = 3;
        clearInputs();
        notifyDataSetChanged();
    }

    static class GrammarViewHolder extends RecyclerView.ViewHolder {

        private final TextView questionText;
        private final TextView questionNumber;
        private final EditText answerInput;
        private final ImageView verifierImage;

        GrammarViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.textViewQuestion);
            questionNumber = itemView.findViewById(R.id.textViewQuestionNumber);
            answerInput = itemView.findViewById(R.id.editTextAnswer);
            verifierImage = itemView.findViewById(R.id.imageViewQuestionVerifier);
        }
    }
}
