/*
 * Shows checkboxes whose labels come from the CheckList response and whose ticked state is kept in
 * a parallel list of CheckItem. The row count follows the CheckList, and both lists are indexed by
 * the same position. Toggling a box writes the new state back into the CheckItem at the holder's
 * position, so the state outlives view recycling.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CheckItem;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.CheckList;
import com.fenlelio.ieltsprep.responsemodel.CheckListData;

import java.util.ArrayList;

public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.CheckListViewHolder> {

    private ArrayList<CheckItem> items = null;
    private final CheckList checkList;
    /**
     * Holds the position of the last toggled row; it is only written here.
     */
    private int selectedPosition ;


    public CheckListAdapter(CheckList checkList, ArrayList<CheckItem> items) {
        this.items = items;
        this.checkList = checkList;
    }

    @Override
    public void onBindViewHolder(CheckListViewHolder holder, int position) {
        // Each checklist element is cast to CheckListData, and its checklist data's toString
        // becomes the label.
        String heading=((CheckListData) checkList.getCheckList().get(position)).getChecklistData().toString();
        holder.checkBox.setText(heading);
        // The checked state is taken from items rather than left on the view, because a recycled
        // checkbox still carries the previous row's state.
        holder.checkBox.setChecked(items.get(position).isChecked());
    }

    @Override
    public CheckListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.checklist_item, parent, false);
        return new CheckListViewHolder(v);
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // A null CheckList gives zero rows instead of failing.
        if (checkList != null) {
            count = checkList.getCheckList().size();
        }

        return count;
    }

    class CheckListViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private CheckBox checkBox;

        CheckListViewHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.checklistCheckbox);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The holder's current position picks which CheckItem records the new state.
            selectedPosition  = getAdapterPosition();
            items.get(selectedPosition).setChecked(isChecked);
        }
    }
}
