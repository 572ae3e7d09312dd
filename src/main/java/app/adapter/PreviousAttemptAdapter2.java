/*
 * Lists the writing attempts in a GetWritingAttemptedResponseData as rows labelled "Attempt 1",
 * "Attempt 2" and so on. Tapping a row puts that attempt's task answers and the whole response
 * into AppState, then starts WritingPreviousQA. The only intent extra passed on is TEST_NAME,
 * copied from the current activity's intent; the answers travel through AppState instead.
 */
package app.adapter;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.WritingPreviousQA;
import com.fenlelio.ieltsprep.responsemodel.Attempate;
import com.fenlelio.ieltsprep.responsemodel.GetWritingAttemptedResponseData;

import app.core.AppState;

public class PreviousAttemptAdapter2 extends RecyclerView.Adapter<PreviousAttemptAdapter2.PreviousAttemptViewHolder>{

    private Context context;
    private GetWritingAttemptedResponseData responseData;


    public PreviousAttemptAdapter2(Context context, GetWritingAttemptedResponseData responseData) {
        this.context = context;
        this.responseData = responseData;
    }

    class PreviousAttemptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView attemptName;
        private LinearLayout parentLayout;
        PreviousAttemptViewHolder(View itemView) {
            super(itemView);
            attemptName = itemView.findViewById(R.id.textViewAttemptName);
            parentLayout = itemView.findViewById(R.id.parentLayoutViewPreviousAttempt);
            parentLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.parentLayoutViewPreviousAttempt) {
                // Each attempt entry is cast to Attempate. Both values are stored before the
                // activity is started, so they are in place when it opens.
                AppState.setStringList(((Attempate) responseData.getAttempates().get(getAdapterPosition())).getTaskAns());
                AppState.setWritingAttempt(responseData);
                Intent intent = new Intent(context, WritingPreviousQA.class);
                // The context must be an Activity, because the test name is copied from the intent
                // that started it.
                intent.putExtra("TEST_NAME", ((Activity) context).getIntent().getStringExtra("TEST_NAME"));
                context.startActivity(intent);
            }
        }
    }


    @Override
    public void onBindViewHolder(final PreviousAttemptViewHolder holder, final int position) {
        int animation_type = R.anim.recycler_view_item_in_from_left;
        // Even rows enter from the left and odd rows from the right.
        if(position % 2 == 0) {
            animation_type = R.anim.recycler_view_item_in_from_left;
        } else {
            animation_type = R.anim.recycler_view_item_in_from_right;
        }
        Animation animation = AnimationUtils.loadAnimation(AppState.getContext(), animation_type);
        holder.parentLayout.startAnimation(animation);
        // Positions are zero-based, so position 0 reads "Attempt 1".
        holder.attemptName.setText("Attempt "+(position + 1));
    }

    @Override
    public PreviousAttemptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.previous_attempt_list_item, parent, false);
        return new PreviousAttemptViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A missing response and a missing attempt list both give an empty list.
        if (responseData != null) {
            if (responseData.getAttempates() != null) {
                return  responseData.getAttempates().size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }
}
