/*
 * Shows a numbered list of blog titles and passes row taps to an optional listener. Rows are bound
 * from the items list, which updateItems refills in place. Each holder's click handler looks up
 * the tapped row by its current adapter position and forwards that item.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import java.util.List;

import app.core.AppState;
import app.listener.SectionTextListener;
import app.util.AppUtils;

public class BlogListAdapter2 extends RecyclerView.Adapter<BlogListAdapter2.BlogRowHolder> {
    private final Context context;
    private List<ListItem> items;
    private SectionTextListener<ListItem> sectionClickListener;

    public BlogListAdapter2(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSectionClickListener(SectionTextListener sectionClickListener) {
        this.sectionClickListener = sectionClickListener;
    }

    @Override
    public void onBindViewHolder(BlogRowHolder holder, int position) {
        int animation = position % 2 == 0 ? R.anim.recycler_view_item_in_from_left : R.anim.recycler_view_item_in_from_right;
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(AppState.getContext(), animation);
        holder.rowLayout.startAnimation(anim);
        // Rows are numbered from 1: position 0 fills the format string with 1, position 4 with 5.
        String rowCount = String.format(context.getString(R.string.edgar_blog_row_count), position + 1);
        holder.countView.setText(rowCount);
        holder.titleView.setText(items.get(position).getTitle());
    }

    @Override
    public BlogRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edgar_blog_list_row, parent, false);
        BlogRowHolder holder = new BlogRowHolder(view);

        return holder;
    }

    /**
     * Refills the list given to the constructor instead of swapping references, so anyone else
     * holding that list sees the new contents too. A null or empty newItems leaves the current
     * rows on screen, and a null starting list makes this a no-op.
     */
    public void updateItems(List<ListItem> newItems) {
        if (items == null) {
            return;
        }
        if (AppUtils.isListEmpty(newItems)) {
            return;
        }

        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BlogRowHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView countView;
        private LinearLayout rowLayout;

        BlogRowHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textViewTitleEdgarBlogRow);
            countView = itemView.findViewById(R.id.textViewCountEdgarBlogRow);
            rowLayout = itemView.findViewById(R.id.listItemParent);
            itemView.setOnClickListener(new BlogRowClickListener());
        }

        private class BlogRowClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // NO_POSITION comes back while a row is being removed or after a data change that
                // is not yet laid out. The tap is dropped rather than indexing with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ListItem item = items.get(position);
                // The listener is optional; without one, taps do nothing.
                if (sectionClickListener != null) {
                    sectionClickListener.onSectionItemClick(v, position, item);
                }
            }
        }
    }
}
