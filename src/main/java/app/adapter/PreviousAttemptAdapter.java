/*
 * Lists a user's earlier speaking-test attempts from one response object, labelling rows by
 * position as "Attempt 1", "Attempt 2" and so on. Tapping a row opens the previous-attempt viewer
 * activity. It is passed the whole response, the TEST_NAME extra read from the hosting activity's
 * intent, and the tapped attempt's answer list. Because of that read, the constructor's context
 * must be an Activity.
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

import app.core.AppState;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.SpeakingVewPreviousAttemptedTestActivity;
import com.fenlelio.ieltsprep.responsemodel.GetSpeakingAttemptedTestResponseData;
import com.fenlelio.ieltsprep.responsemodel.SpeckingAttemptModel;

import java.util.ArrayList;

public class PreviousAttemptAdapter extends RecyclerView.Adapter<PreviousAttemptAdapter.AttemptViewHolder> {
    private Context context;
    private GetSpeakingAttemptedTestResponseData response;

    public PreviousAttemptAdapter(Context context, GetSpeakingAttemptedTestResponseData response) {
        this.context  = context;
        this.response = response;
    }

    @Override
    public void onBindViewHolder(AttemptViewHolder holder, int position) {
        int resource;

        if (position % 2 == 0) {
            resource = R.anim.recycler_view_item_in_from_left;
        } else {
            resource = R.anim.recycler_view_item_in_from_right;
        }

        Animation animation = AnimationUtils.loadAnimation(AppState.getContext(), resource);
        holder.parentLayout.startAnimation(animation);

        // Positions start at zero, so the first row reads "Attempt 1".
        String title = "Attempt "+(position+1);
        holder.nameView.setText(title);
    }

    @Override
    public AttemptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.previous_attempt_list_item, parent, false);
        return new AttemptViewHolder(v);
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // A null response or a null attempt list gives zero rows.
        if (response != null) {
            if (response.getSpeckingAttemptModels() != null) {
                count = response.getSpeckingAttemptModels().size();
            }
        }

        return count;
    }

    class AttemptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private LinearLayout parentLayout;

        AttemptViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.textViewAttemptName);
            parentLayout = v.findViewById(R.id.parentLayoutViewPreviousAttempt);
            // The listener sits on the inner parent layout rather than the whole item view, so the
            // id check in onClick matches that layout.
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.parentLayoutViewPreviousAttempt) {
                Intent intent = new Intent(context, SpeakingVewPreviousAttemptedTestActivity.class);
                intent.putExtra("DATA", response);
                // The test name is forwarded from the current activity's intent; a context that is
                // not an Activity fails this cast.
                intent.putExtra("TEST_NAME", ((Activity) context).getIntent().getStringExtra("TEST_NAME"));
                // The tapped attempt's answer models are cast raw to ArrayList for
                // putParcelableArrayListExtra, so at run time they must be an ArrayList of
                // Parcelable objects.
                intent.putParcelableArrayListExtra("AudioList",
                        (ArrayList) ((SpeckingAttemptModel) response.getSpeckingAttemptModels()
                                .get(getAdapterPosition())).getSpeckingAnsModel());
                context.startActivity(intent);
            }
        }
    }
}
