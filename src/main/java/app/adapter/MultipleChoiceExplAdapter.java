/*
 * Lists multiple-choice questions like the plain choice adapter, but each row also has an
 * explanation text shown only in review mode. Every bind clears the row's options container and
 * inflates one option view per ChoiceQuestion option, tagging both the row view and its radio
 * button with the question's position and the option value. In normal mode those tags let a tap
 * store the value in the ChoiceQuestion and then adjust the radio checks in the row directly. The
 * show and reset methods set mode and call notifyDataSetChanged, so every row is redrawn for the
 * new mode.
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

public class MultipleChoiceExplAdapter extends RecyclerView.Adapter<MultipleChoiceExplAdapter.ExplanationHolder> implements View.OnClickListener
{

    private Context                   context;
    private ArrayList<ChoiceQuestion> questions;
    private int                       mode;



    public MultipleChoiceExplAdapter(Context context, ArrayList<ChoiceQuestion> questions, int mode)
    {
        this.context   = context;
        this.questions = questions;
        this.mode      = mode;
    }

    @Override
    public ExplanationHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiple_choice_question_with_exp_item, parent, false);
        return new ExplanationHolder(view);
    }

    @Override
    public void onBindViewHolder(ExplanationHolder holder, int position)
    {
        ChoiceQuestion question = questions.get(position);
        // Adds (position + 1) first and then appends the suffix, so row 2 reads "3.   ".
        holder.numberText.setText(String.valueOf(position + 1 + ".   "));
        holder.questionText.setText(question.getQuestion());
        populateOptions(question,holder,position);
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

    private void handleClick(View view)
    {
        // The tag, not the holder, identifies the question. Any view given a tag in
        // populateOptions can send a click here.
        OptionTag optionTag = (OptionTag) view.getTag();
        questions.get(optionTag.getQuestionIndex()).setUserAnswer(optionTag.getOptionValue());
        updateRadioStates(view);
    }

    private void populateOptions(ChoiceQuestion question, ExplanationHolder holder, int position)
    {
        String       userAnswer       = question.getUserAnswer();
        String       correctAnswer    = question.getCorrectAnswer();
        String       explanation      = question.getExplanation();
        LinearLayout layout           = holder.optionsLayout;
        // The inflater comes from the adapter's context. Option views are inflated without a
        // parent and added to the row by hand.
        LayoutInflater optionsInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row still holds the option views from its last bind. Removing them keeps one
        // view per option.
        layout.removeAllViews();

        for(int i = 0; i < question.getOptions().size(); i++)
        {
            OptionTag tag = new OptionTag();
            tag.setQuestionIndex(position);
            tag.setOptionValue(question.getOptions().get(i).getValue());

            String currentOption = question.getOptions().get(i).getValue();

            RelativeLayout optionLayout = (RelativeLayout) optionsInflater.inflate(R.layout.question_option_item, null, false);

            RadioButton    radioButton = optionLayout.findViewById(R.id.radioButtonOption);
            TextView       textView    = optionLayout.findViewById(R.id.textViewOption);
            ImageView      tickImage    = optionLayout.findViewById(R.id.imageViewAnswer);

            // The user's stored value decides the check, and a null answer leaves every radio
            // unchecked. Review mode below can change this.
            if(currentOption.equals(userAnswer))
            {
                radioButton.setChecked(true);
            }
            else
            {
                radioButton.setChecked(false);
            }
            // Feedback and checked modes share this branch. A tick goes on the chosen option only
            // when it is the correct one; otherwise the chosen option gets a cross. Example:
            // correct "A", answer "D" gives a cross on D and no mark on A.
            if(mode == 2 || mode == 4)
            {
                //display feedback
                if(correctAnswer.equals(userAnswer) &&  currentOption.equals(correctAnswer))
                {
                    tickImage.setVisibility(View.VISIBLE);
                    tickImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.form_verified_tick));
                }else if(currentOption.equals(userAnswer))
                {
                    tickImage.setVisibility(View.VISIBLE);
                    tickImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.form_verified_cross));

                }

                // The explanation's visibility is set inside the option loop. A question with no
                // options keeps whatever the recycled row showed before.
                holder.explanationText.setVisibility(View.GONE);
                // if feedback mode then make them non-clickable,just display them

                optionLayout.setOnClickListener(null);
                // Without listeners, taps in these modes change neither the model nor the checks.
                radioButton.setOnClickListener(null);
                radioButton.setClickable(false);


            }
            else if(mode ==3)
            {
                // Review mode marks only the correct option: it gets a coloured background and a
                // check, and the others get white and no check.
                if(currentOption.equals(correctAnswer))
                {
                    optionLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.show_answer_color));
                    tickImage.setVisibility(View.INVISIBLE);
                    radioButton.setChecked(true);
                }
                else {
                    optionLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                    tickImage.setVisibility(View.INVISIBLE);
                    radioButton.setChecked(false);

                }
                // Review mode is the only mode that shows the explanation.
                holder.explanationText.setVisibility(View.VISIBLE);
                holder.explanationText.setText(explanation);

                optionLayout.setOnClickListener(null);
                radioButton.setOnClickListener(null);
                radioButton.setClickable(false);
            }
            else
            {
                //normal mode
                tickImage.setVisibility(View.INVISIBLE);
                holder.explanationText.setVisibility(View.GONE);
                // Attaching the adapter as listener in normal mode is what routes taps into
                // handleClick.
                optionLayout.setOnClickListener(this);
                radioButton.setOnClickListener(this);
                radioButton.setClickable(true);
            }
            textView.setText(question.getOptions().get(i).getValue());
            radioButton.setTag(tag);
            // The row and the radio share one tag, so a tap on either records the same value.
            optionLayout.setTag(tag);
            layout.addView(optionLayout);
        }
    }

    /**
     * Every question gets an empty answer. After a rebind, options match it only if an option's
     * value is "".
     */
    private void clearAnswers()
    {
        for(ChoiceQuestion choiceQuestion : questions)
        {
            choiceQuestion.setUserAnswer("");
        }
    }

    /**
     * Works on the view hierarchy, not the model: the radio is a direct child of the option
     * RelativeLayout, which is a direct child of the options LinearLayout.
     */
    private void updateRadioStates(View view)
    {
        View        parentView;
        RadioButton radioButton;

        // A row tap must check its radio button here, since the button gets no click of its own.
        if (view instanceof RelativeLayout)
        {
            radioButton = view.findViewById(R.id.radioButtonOption);
            radioButton.setChecked(true);
        }

        // Unchecking every sibling row's radio enforces a single choice across views that share no
        // RadioGroup.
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
            // The radio button's parent is its option row, and that row's parent is the options
            // list.
            parentView = (View) view.getParent();
            LinearLayout linearLayout = (LinearLayout) parentView.getParent();
            int childCount = linearLayout.getChildCount();

            for (int i = 0; i < childCount; i++)
            {
                View currentView = linearLayout.getChildAt(i);

                if(currentView == view) continue;

                radioButton = currentView.findViewById(R.id.radioButtonOption);

                // This skips the tapped button itself. The RadioButton checked itself when
                // clicked, and unchecking it would undo the answer just saved.
                if(view == radioButton)
                {
                    continue;
                }
                radioButton.setChecked(false);
            }
        }
    }

    /**
     * Checked mode takes the same branch as feedback mode in populateOptions, so both look the
     * same.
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
     * Needed before a retry: mode and answers are reset together, then the rows rebind so no
     * option stays checked.
     */
    public void resetAnswers()
    {
        this.mode = 1;
        clearAnswers();
        notifyDataSetChanged();
    }

    class ExplanationHolder extends RecyclerView.ViewHolder
    {
        private TextView       numberText;
        private TextView       questionText;
        private LinearLayout   optionsLayout;
        private TextView       explanationText;

        ExplanationHolder(@NonNull View itemView)
        {
            super(itemView);

            numberText = itemView.findViewById(R.id.textViewQuestionNo);
            questionText = itemView.findViewById(R.id.textViewQuestion);
            optionsLayout = itemView.findViewById(R.id.linearLayoutOptions);
            explanationText = itemView.findViewById(R.id.textViewExplanation);

        }
    }
}
