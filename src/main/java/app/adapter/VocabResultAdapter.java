/*
 * Shows one result row per AnswerModel and marks each answer right or wrong. testType picks the
 * binding. For fill-in-the-blank, the user's answer is first rebuilt from the filled blanks with
 * ExerciseApi and stored on the model; then both kinds share bindChoiceResult. That method
 * compares the trimmed answers, ignoring case, and shows either the user's answer as correct or
 * the wrong answer beside the correct one.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.VocabResultScreen;

import java.util.ArrayList;

import app.core.ExerciseApi;
import app.model.AnswerModel;

public class VocabResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private String                 testType;
    private Context                context;
    private ArrayList<AnswerModel> results;


    public VocabResultAdapter(VocabResultScreen context, ArrayList<AnswerModel> results, String testType)
    {
        this.context  = context;
        this.results  = results;
        this.testType = testType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vocab_result_screen_item, parent, false);
        return new ResultHolder(view);
    }

    /**
     * Case is ignored, so "Paris" matches "paris". A null argument makes equalsIgnoreCase return
     * false.
     */
    private boolean isSameAnswer(String userAnswer, String correctAnswer)
    {
        return userAnswer.equalsIgnoreCase(correctAnswer);
    }

    private void bindFillBlank(RecyclerView.ViewHolder holder, int position)
    {


        // The model is changed here: its user answer is replaced with the text rebuilt from the
        // blanks each time the row is bound.
        AnswerModel answerModel = results.get(position);

        // build the user answer from the filled blanks before showing it
        answerModel.setUserAnswer(ExerciseApi.fillBlanks(answerModel));
        bindChoiceResult(holder, position);


    }

    private void bindChoiceResult(RecyclerView.ViewHolder holder, int position)
    {
        AnswerModel answerModel = results.get(position);
        ResultHolder  resultHolder = (ResultHolder) holder;
        resultHolder.questionText.setText(answerModel.getQuestion());
        // Trimmed only when not null, so a missing answer reaches isSameAnswer as null and is
        // shown as incorrect.
        String userAnswer = answerModel.getUserAnswer() != null ? answerModel.getUserAnswer().trim(): answerModel.getUserAnswer();

        // The correct answer is trimmed too, so " Apple " and "apple" match.
        if(isSameAnswer(answerModel.getCorrectAnswer().trim(), userAnswer))
        {
            // The untrimmed user answer is shown. The row shows only the correct text and icon,
            // and the wrong-answer section is hidden.
            resultHolder.correctText.setText(answerModel.getUserAnswer());
            resultHolder.incorrectText.setVisibility(View.GONE);
            resultHolder.correctText.setVisibility(View.VISIBLE);
            resultHolder.correctIcon.setVisibility(View.VISIBLE);
            resultHolder.incorrectIcon.setVisibility(View.GONE);
            resultHolder.wrongResultLayout.setVisibility(View.GONE);

        }else
        {
            // Each view's visibility is set in both branches, so a recycled row never keeps the
            // other outcome's views.
            resultHolder.incorrectText.setVisibility(View.VISIBLE);
            resultHolder.correctText.setVisibility(View.GONE);
            resultHolder.correctIcon.setVisibility(View.GONE);
            resultHolder.incorrectIcon.setVisibility(View.VISIBLE);
            resultHolder.wrongResultLayout.setVisibility(View.VISIBLE);
            resultHolder.incorrectText.setText(answerModel.getUserAnswer());
            resultHolder.correctWrongText.setText(answerModel.getCorrectAnswer());
        }

    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows.
        return results != null ? results.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Test types that match no case bind nothing, so the row keeps the layout's defaults or a
        // recycled row's old content.
        switch(testType)
        {
            case "Single_FB":
                bindFillBlank(holder, position);
                break;

            // This case has no break, so it runs on into MATCH_CORRECT and binds the same result a
            // second time.
            case "Single_MC":
                bindChoiceResult(holder, position);
            case "MATCH_CORRECT":
                bindChoiceResult(holder, position);
                break;
        }
    }

    private class ResultHolder extends RecyclerView.ViewHolder
    {
        private TextView       questionText;
        private TextView       correctText;
        private TextView       incorrectText;
        private ImageView incorrectIcon;
        private ImageView      correctIcon;
        private TextView correctWrongText;
        private LinearLayout wrongResultLayout;


        ResultHolder(@NonNull View itemView)
        {
            super(itemView);
            questionText     = itemView.findViewById(R.id.match_type_question_text_view);
            correctText      = itemView.findViewById(R.id.correctAnswerTextView);
            incorrectText    = itemView.findViewById(R.id.incorrectAnswerTextView);
            incorrectIcon    = itemView.findViewById(R.id.incorrectIcon);
            correctIcon      = itemView.findViewById(R.id.correctIcon);
            wrongResultLayout= itemView.findViewById(R.id.wrongResultLayout);
            correctWrongText = itemView.findViewById(R.id.correctAnswerWrongDisplay);
        }
    }
}
