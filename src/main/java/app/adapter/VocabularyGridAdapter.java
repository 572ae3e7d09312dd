/*
 * Fills a grid of vocabulary words, one cell per question. After submission it marks each answered
 * cell with a green or red triangle, depending on whether the chosen answer matches the correct
 * one. The hosting VocabularyActivity owns the submitted flag and the cell background colouring.
 * Both binding and cell taps call back into it with the cell's label view and position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.VocabularyActivity;

import java.util.ArrayList;

import app.model.QuestionItem;

public class VocabularyGridAdapter extends RecyclerView.Adapter<VocabularyGridAdapter.GridViewHolder> {

    private ArrayList<QuestionItem> questions;
    private Context context;
    private VocabularyActivity activity;


    public VocabularyGridAdapter(Context context, ArrayList<QuestionItem> questions) {
        this.questions = questions;
        this.context = context;
        // The context must be a VocabularyActivity. It is kept in cast form so that each bind can
        // read its isSubmitted flag.
        this.activity = (VocabularyActivity) context;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vocabulary_gridview_row, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        holder.labelView.setText(questions.get(position).getWord());
        ((VocabularyActivity) context).changeGridRowBackGroundColor(holder.labelView, position);
        // The four branches cover every case, so a recycled cell never keeps an old indicator. A
        // submitted, answered cell shows green for a match and red otherwise, while an unanswered
        // cell, or any cell before submission, hides the indicator. For example, an answered
        // question with selected "b" and correct "b" gets the green triangle.
        if (activity.isSubmitted && questions.get(position).getSelectedAnswer().equals(questions.get(position).getCorrectAnswer()) && questions.get(position).isAnswered()) {
            holder.answerIndicatorView.setBackgroundResource(R.drawable.vocabulary_green_triangle);
            holder.answerIndicatorView.setVisibility(View.VISIBLE);
        } else if (activity.isSubmitted && !questions.get(position).getSelectedAnswer().equals(questions.get(position).getCorrectAnswer()) && questions.get(position).isAnswered()) {
            holder.answerIndicatorView.setBackgroundResource(R.drawable.vocabulary_red_triangle);
            holder.answerIndicatorView.setVisibility(View.VISIBLE);
        } else if (activity.isSubmitted && !questions.get(position).isAnswered()) {
            holder.answerIndicatorView.setVisibility(View.GONE);
        } else if (!activity.isSubmitted) {
            holder.answerIndicatorView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class GridViewHolder extends RecyclerView.ViewHolder  {

        private TextView labelView;
        private ImageView answerIndicatorView;

        public GridViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.textViewLabel);
            answerIndicatorView = itemView.findViewById(R.id.imageViewAnswerIndicator);
            // A tap only recolours the cell through the activity. It uses the holder's current
            // adapter position rather than the position captured at bind time.
            itemView.setOnClickListener(new RowClickListener());

        }

        class RowClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                ((VocabularyActivity) context).changeGridRowBackGroundColor(labelView, getAdapterPosition());

            }


        }


    }
}
