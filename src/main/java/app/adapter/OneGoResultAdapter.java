/*
 * Shows a list of result names as rows, one string per row, and reports row taps back to the
 * hosting results screen. Each bound row sets its text, hides the completion label that the shared
 * row layout carries, and installs a click handler that passes the row's position to the activity.
 * The adapter reads the list it was given directly, so that list's size and order set both the row
 * count and the positions reported.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.OneGoTestResultListActivity;

import java.util.ArrayList;

public class OneGoResultAdapter extends RecyclerView.Adapter<OneGoResultAdapter.ResultViewHolder> {
    private ArrayList<String> items;
    private Context context;

    /**
     * The context must be a OneGoTestResultListActivity, because row clicks cast it to that type;
     * any other context throws ClassCastException on the first tap.
     */
    public OneGoResultAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_test_list_item, parent, false);
        ResultViewHolder resultViewHolder = new ResultViewHolder(view);
        return resultViewHolder;
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {
        holder.testNameView.setText(items.get(position));
        holder.completedView.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneGoTestResultListActivity oneGoTestResultListActivity = (OneGoTestResultListActivity) context;
                // The position is the one captured when the row was bound, so it indexes the list
                // as it stood at bind time.
                oneGoTestResultListActivity.RecyclerItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        private TextView testNameView, completedView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            testNameView = itemView.findViewById(R.id.textViewTestName);
            completedView = itemView.findViewById(R.id.textViewCompleted);

        }
    }
}
