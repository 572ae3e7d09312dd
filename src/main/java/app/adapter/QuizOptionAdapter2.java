/*
 * Lists a multi-choice question as a header row at position 0, followed by one row per option.
 * Every row comes from the same layout, and showForType makes the header, the radio part or the
 * checkbox part visible depending on the type code (0 header, 1 radio, 2 checkbox). An option row
 * at adapter position p reads option p-1 and selection p-1, where a selection value of 1 means
 * chosen. Taps do not change selections here: they report the index and new state to the
 * MultiChoiceListener, and the rows reflect selections again when they are rebound. setSelections
 * must be called before any option row is bound, because binding reads that list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;

import java.util.List;

import app.fragment.MultiChoiceFragment;
import app.model.OptionConfig;
import app.util.DialogHelper;

/**
 * Adapter to render options in multi-choice questions
 */
public class QuizOptionAdapter2 extends RecyclerView.Adapter<QuizOptionAdapter2.QuizOptionViewHolder> {

    private Context context;
    /**
     * True only while bindCheckBox is setting a checkbox's state. OptionCheckedListener and
     * toggleCheckBox ignore events during that window, so a bind is not reported back as a user
     * change.
     */
    private boolean updatingBinding;
    private OptionConfig quiz;
    /**
     * One entry per option, in option order. A value of 1 marks the option as chosen; any other
     * value means it is not.
     */
    private List<Integer> selections;
    private MultiChoiceFragment.MultiChoiceListener listener;
    private boolean readOnly;

    public QuizOptionAdapter2(Context context, OptionConfig quiz) {
        this.quiz = quiz;
        this.context = context;
    }

    private void bindHeader(QuizOptionViewHolder holder) {
        holder.headerText.setText(quiz.getHeader());
    }

    private void bindCheckBox(QuizOptionViewHolder holder, int position) {
        // Subtracting 1 skips the header row. For example, position 3 reads selection 2 and option
        // 2.
        boolean checked = selections.get(position - 1) == 1;
        updatingBinding = true;
        holder.checkBox.setChecked(checked);
        holder.checkBoxText.setText(quiz.getOptions().get(position - 1).getText());
        // In read-only mode the box and its row layout stop responding to taps.
        if (readOnly) {
            holder.checkBox.setClickable(false);
            holder.checkBoxLayout.setEnabled(false);
        }
        updatingBinding = false;
    }

    private void bindRadio(QuizOptionViewHolder holder, int position) {

        // No updatingBinding guard is needed here, because the radio button has only a click
        // listener, and setChecked does not fire onClick.
        boolean checked = selections.get(position - 1) == 1;
        if (checked) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        holder.radioText.setText(quiz.getOptions().get(position - 1).getText());
        if (readOnly) {
            holder.radioLayout.setEnabled(false);
            holder.radioButton.setClickable(false);
        }
    }

    @Override
    public void onBindViewHolder(QuizOptionViewHolder holder, int position) {

        // Position 0 is always the header, whatever the question type. A type code other than 1 or
        // 2 matches no case, so that row's views and text stay unchanged.
        int type = position == 0 ? 0 : quiz.getQuestionType();
        holder.showForType(type);

        switch (type) {
            case 0:
                bindHeader(holder);
                break;
            case 1:
                bindRadio(holder, position);
                break;
            case 2:
                bindCheckBox(holder, position);
                break;
        }
    }

    @Override
    public QuizOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context)
                .inflate(R.layout.quiz_option_row_items, parent, false);
        return new QuizOptionViewHolder(row);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return quiz.getOptions().size() + 1;
    }

    /**
     * Stored as given. Later binds read this same list, so changes the owner makes to it show up
     * on the next rebind.
     */
    public void setSelections(List<Integer> selections) {
        this.selections = selections;
    }

    public void setListener(MultiChoiceFragment.MultiChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row so the read-only state takes effect on rows already on screen.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    /**
     * Replaces the data only when selections were already set; before setSelections has been
     * called, this does nothing.
     */
    public void updateQuiz(List<Integer> selections, OptionConfig quiz) {
        if (this.selections != null) {
            this.selections = selections;
            this.quiz = quiz;
            notifyDataSetChanged();
        }
    }

    class QuizOptionViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        LinearLayout checkBoxLayout;
        LinearLayout radioLayout;
        AppCompatCheckBox checkBox;
        TextView checkBoxText;
        AppCompatRadioButton radioButton;
        TextView radioText;

        QuizOptionViewHolder(View row) {
            super(row);
            headerText = row.findViewById(R.id.textViewHeaderQuestion);
            checkBoxLayout = row.findViewById(R.id.layoutCheckBox);
            radioLayout = row.findViewById(R.id.layoutRadioButton);
            checkBox = row.findViewById(R.id.checkBoxOption);
            checkBoxText = row.findViewById(R.id.checkBoxText);
            radioButton = row.findViewById(R.id.radioButtonOption);
            radioText = row.findViewById(R.id.radioButtonTextView);

            // Styling and listeners are attached once per holder, when it is created. The
            // listeners read the adapter position when tapped, so they stay correct after the
            // holder is rebound to another row.
            DialogHelper.styleRadioButton(context, radioButton);
            DialogHelper.styleCheckBox(context, checkBox);
            attachListeners();
        }

        void showForType(int type) {
            switch (type) {
                case 0:
                    showHeader();
                    break;
                case 1:
                    showRadio();
                    break;
                case 2:
                    showCheckBox();
                    break;
            }
        }

        private void showHeader() {
            headerText.setVisibility(View.VISIBLE);
            radioLayout.setVisibility(View.GONE);
            checkBoxLayout.setVisibility(View.GONE);
            // Only the header row gets the small padding.
            applyPadding();
        }

        private void attachListeners() {
            checkBoxLayout.setOnClickListener(new OptionClickListener());
            checkBoxLayout.setTag(R.id.checkBoxOption, checkBox);
            checkBox.setOnCheckedChangeListener(new OptionCheckedListener());
            radioLayout.setOnClickListener(new OptionClickListener());
            radioLayout.setTag(R.id.radioButtonOption, radioButton);
            radioButton.setOnClickListener(new OptionClickListener());
        }

        private void showRadio() {
            headerText.setVisibility(View.GONE);
            radioLayout.setVisibility(View.VISIBLE);
            checkBoxLayout.setVisibility(View.GONE);
        }

        private void showCheckBox() {
            headerText.setVisibility(View.GONE);
            radioLayout.setVisibility(View.GONE);
            checkBoxLayout.setVisibility(View.VISIBLE);
        }


        private void applyPadding() {
            int start = (int) context.getResources().getDimension(R.dimen.small_padding);
            int top = (int) context.getResources().getDimension(R.dimen.small_padding);
            int bottom = (int) context.getResources().getDimension(R.dimen.small_padding);
            headerText.setPadding(start, top, 0, bottom);
        }

        private class OptionClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // One listener class serves the checkbox row, the radio row and the radio button
                // itself, so the view id decides which action runs.
                int id = v.getId();
                if (id == R.id.layoutCheckBox) {
                    toggleCheckBox(v);
                } else if (id == R.id.layoutRadioButton) {
                    selectRadio(v);
                } else if (id == R.id.radioButtonOption) {
                    selectOption();
                }
            }

            /**
             * Reports the opposite of the stored selection as the new state: stored 1 reports
             * false, anything else reports true. It then rebinds, so the box is redrawn from
             * selections rather than toggled directly.
             */
            private void toggleCheckBox(View v) {
                int position = getAdapterPosition() - 1;
                boolean checked = selections.get(position) == 1;
                if (listener != null && !updatingBinding) {
                    listener.onCheckedChange(position, quiz.getQuestionType(), !checked);
                    notifyDataSetChanged();
                }
            }

            /**
             * The radio button and the radio row report the same option index. Neither calls
             * notifyDataSetChanged, so the radio checks change only when the adapter is next
             * rebound.
             */
            private void selectOption() {
                int position = getAdapterPosition() - 1;
                if (listener != null) {
                    listener.onOptionSelected(position, quiz.getQuestionType());
                }
            }

            private void selectRadio(View v) {
                int position = getAdapterPosition() - 1;
                if (listener != null) {
                    listener.onOptionSelected(position, quiz.getQuestionType());
                }
            }
        }


        private class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires when the box itself is toggled. The notifyDataSetChanged that follows
                // rebinds the rows, and the updatingBinding guard stops those binds from firing
                // this listener again.
                int position = getAdapterPosition() - 1;
                if (listener != null && !updatingBinding) {
                    listener.onCheckedChange(position, quiz.getQuestionType(), isChecked);
                    notifyDataSetChanged();
                }
            }
        }
    }
}
