/*
 * Lists multiple-choice questions, one row per ChoiceQuestion, and builds each row's option views
 * again from a layout every time the row is bound. mode decides the look: normal mode takes
 * answers, feedback and checked modes mark the user's choice with a tick or cross, and review mode
 * highlights the correct option. A tap stores the option value in the ChoiceQuestion through the
 * OptionTag on the tapped view, then fixes the radio checks in that row in place without a rebind.
 * The show and reset methods change mode and rebind all rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;

import app.model.ChoiceQuestion;
import app.model.OptionTag;

public class MultipleChoiceAdapter extends RecyclerView.Adapter<MultipleChoiceAdapter.QuestionHolder> implements View.OnClickListener
{
    private ArrayList<ChoiceQuestion> questions;
    private Context                   context;
    private int                       mode; //1 normal, 2 feedback, 3 review (correct answers shown), 4 checked


    public MultipleChoiceAdapter(Context context, ArrayList<ChoiceQuestion> questions,int mode)
    {
        this.context   = context;
        this.questions = questions;
        this.mode      = mode;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_choice_question_item, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, int position)
    {
        ChoiceQuestion question = questions.get(position);
        // The int sum comes before the string concatenation, so position 0 shows "1.   ".
        holder.numberText.setText(String.valueOf(position + 1 + ".   "));
        holder.questionText.setText(question.getQuestion());
        populateOptions(question, holder, position);
    }

    @Override
    public int getItemCount()
    {
        return questions.size();
    }

    @Override
    public void onClick(View v)
    {
        handleClick(v);
    }

    /**
     * The OptionTag on the tapped view says which question to update and which value to store. The
     * row or its radio button can send the tap, and both carry the same tag.
     */
    private void handleClick(View view)
    {
        OptionTag optionTag = (OptionTag) view.getTag();
        questions.get(optionTag.getQuestionIndex()).setUserAnswer(optionTag.getOptionValue());
        updateRadioStates(view);
    }

    private void populateOptions(ChoiceQuestion question, QuestionHolder holder, int position)
    {
        String       userAnswer       = question.getUserAnswer();
        String       correctAnswer    = question.getCorrectAnswer();
        LinearLayout layout           = holder.optionsLayout;
        // Options are inflated with no parent, so attributes on the option layout's root that need
        // a parent are not applied.
        LayoutInflater optionsInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are recycled, so options from an earlier bind must be removed or they would pile up
        // under the new ones.
        layout.removeAllViews();

        for(int i = 0; i < question.getOptions().size(); i++)
        {
            // Each option carries its row position and its value, so the click handler can update
            // the model without looking up the holder.
            OptionTag tag = new OptionTag();
            tag.setQuestionIndex(position);
            tag.setOptionValue(question.getOptions().get(i).getValue());

          String currentOption = question.getOptions().get(i).getValue();

            RelativeLayout optionLayout = (RelativeLayout) optionsInflater.inflate(R.layout.question_option_item, null, false);

            RadioButton    radioButton = optionLayout.findViewById(R.id.radioButtonOption);
            TextView       textView    = optionLayout.findViewById(R.id.textViewOption);
            ImageView     tickImage    = optionLayout.findViewById(R.id.imageViewAnswer);

            // Checked only when this option's value equals the stored answer. A null answer checks
            // no option.
            if(currentOption.equals(userAnswer))
            {
                radioButton.setChecked(true);
            }
            else
            {
                radioButton.setChecked(false);
            }
            // Modes 2 and 4 draw the same way. Example: with correct "B" and answer "B", option B
            // gets a tick; with answer "C", option C gets a cross and B gets no mark.
            if(mode == 2 || mode == 4)
            {
                //display feedback
                if(correctAnswer.equals(question.getUserAnswer()) &&  currentOption.equals(userAnswer))
                {
                    tickImage.setVisibility(View.VISIBLE);
                    tickImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.form_verified_tick));
                }else if(currentOption.equals(userAnswer))
                {
                    tickImage.setVisibility(View.VISIBLE);
                    tickImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.form_verified_cross));

                }
                // if feedback mode then make them non-clickable,just display them

                    optionLayout.setOnClickListener(null);
                    // Listeners are removed so feedback rows only show the result and do not
                    // change the stored answer.
                    radioButton.setOnClickListener(null);
                    radioButton.setClickable(false);


            }
            else if(mode ==3)
            {
                // Review mode checks and colours the correct option and unchecks the others,
                // whatever the user picked.
                if(currentOption.equals(correctAnswer))
                {
                    optionLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.show_answer_color));
                    radioButton.setChecked(true);
                    tickImage.setVisibility(View.INVISIBLE);
                }
                else {
                    optionLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                    tickImage.setVisibility(View.INVISIBLE);
                    radioButton.setChecked(false);

                }
                optionLayout.setOnClickListener(null);
                radioButton.setOnClickListener(null);
                radioButton.setClickable(false);
            }
            else
            {
                //normal mode
                tickImage.setVisibility(View.INVISIBLE);
               // Only normal mode attaches the adapter as the click listener, so only this mode
               // records answers.
               optionLayout.setOnClickListener(this);
               radioButton.setOnClickListener(this);
               radioButton.setClickable(true);
            }
            textView.setText(question.getOptions().get(i).getValue());
            // The same tag on both views lets handleClick work for taps on the row and on the
            // radio button alike.
            radioButton.setTag(tag);
            optionLayout.setTag(tag);
            layout.addView(optionLayout);
        }
    }

    /**
     * Sets each answer to "", which matches no option value in populateOptions unless an option's
     * value is empty.
     */
    private void clearAnswers()
    {
        for(ChoiceQuestion choiceQuestion : questions)
        {
            choiceQuestion.setUserAnswer("");
        }
    }

    /**
     * Needs this structure: the radio button is a direct child of an option RelativeLayout, which
     * is a direct child of the row's options LinearLayout.
     */
    private void updateRadioStates(View view)
    {
        View        parentView;
        RadioButton radioButton;

        // A tap on the row does not reach the radio button, so the button is checked here by hand.
        if (view instanceof RelativeLayout)
        {
            radioButton = view.findViewById(R.id.radioButtonOption);
            radioButton.setChecked(true);
        }

        // The parent of the tapped row is the options list. Each sibling's radio is unchecked so
        // only one option stays checked.
        if (view instanceof RelativeLayout)
        {
            parentView = view;
            LinearLayout linearLayout = (LinearLayout) parentView.getParent();
            int childCount = linearLayout.getChildCount();

            for (int i = 0; i < childCount; i++)
            {
                View childRadioButton = linearLayout.getChildAt(i);

                if(childRadioButton == view) continue;

                RadioButton button = childRadioButton.findViewById(R.id.radioButtonOption);

                button.setChecked(false);
            }

        } else
        {
            // A tap on the radio button climbs two levels to reach the options list.
            parentView = (View) view.getParent();
            LinearLayout linearLayout = (LinearLayout) parentView.getParent();
            int childCount = linearLayout.getChildCount();

            for (int i = 0; i < childCount; i++)
            {
                View currentView = linearLayout.getChildAt(i);

                 if(currentView == view) continue;

                radioButton = currentView.findViewById(R.id.radioButtonOption);

                // The tapped row's own radio is the clicked view; it is skipped and keeps the
                // check its click gave it.
                if(view == radioButton)
                {
                    continue;
                }
                 radioButton.setChecked(false);
            }
        }
    }

    /**
     * Rebinds every row. populateOptions treats mode 4 the same as mode 2.
     */
    public void showCheckedMode()
    {
        mode = 4;
        notifyDataSetChanged();
    }

    public void showReviewMode()
    {
        this.mode = 3;
        notifyDataSetChanged();
    }
    public void showFeedbackMode()
    {
        this.mode = 2;
        notifyDataSetChanged();
    }

    /**
     * Clears the stored answers as well as returning to normal mode, so every row rebinds with
     * nothing checked.
     */
    public void resetAnswers()
    {
        this.mode = 1;
        clearAnswers();
        notifyDataSetChanged();
    }

    class QuestionHolder extends RecyclerView.ViewHolder
    {
        private TextView       numberText;
        private TextView       questionText;
        private LinearLayout   optionsLayout;

        QuestionHolder(@NonNull View itemView)
        {
            super(itemView);

            numberText = itemView.findViewById(R.id.textViewQuestionNo);
            questionText = itemView.findViewById(R.id.textViewQuestion);
            optionsLayout = itemView.findViewById(R.id.linearLayoutOptions);
        }
    }
}
