/*
 * Shows a list of Bookmark entries in a RecyclerView, with each row reading as a section heading,
 * a colon and the bookmark's title. Each holder inflates its row once, and onBindViewHolder fills
 * it and plays an alternating slide-in animation. Taps and long presses become adapter positions
 * and go to the listeners set through the two setters. removeItem and updateItems edit the
 * constructor's list in place and send the matching RecyclerView notifications, so that one list
 * object is both what is shown and what gets changed.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppState;
import app.core.Logger2;
import app.listener.AttemptResultListener;
import app.listener.SectionTextListener;
import app.model.Bookmark;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;

import java.util.List;

public class BlogListAdapter extends RecyclerView.Adapter<BlogListAdapter.BlogViewHolder> {
    /**
     * The backing store for every row; removeItem and updateItems mutate this same object, so the
     * caller's list changes along with the adapter.
     */
    private List<Bookmark> items;
    private Context context;
    private SectionTextListener<Bookmark> sectionClickListener;
    private AttemptResultListener longClickListener;

    private static final String TAG = "a";

    public BlogListAdapter(Context context, List<Bookmark> items) {
        this.context = context;
        this.items   = items;
    }

    /**
     * Maps a bookmark's section type code to a localized heading: codes 1 to 5, 8 and 9 have
     * strings, and any other code gives an empty title, so that row shows as " : " followed by the
     * bookmark title.
     */
    private String getSectionTitle(int index) {
        String title;

        switch (index) {
            case 1:
                title = context.getResources().getString(R.string.home_drawer_listening);
                break;

            case 2:
                title = context.getResources().getString(R.string.home_drawer_speaking);
                break;

            case 3:
                title = context.getResources().getString(R.string.home_drawer_english_grammar);
                break;

            case 4:
                title = context.getResources().getString(R.string.home_drawer_english_vocabulary);
                break;

            case 5:
                title = context.getResources().getString(R.string.ielts_test_tips_title);
                break;

            case 8:
                title = context.getResources().getString(R.string.home_drawer_reading);
                break;

            case 9:
                title = context.getResources().getString(R.string.home_drawer_writing);
                break;

            default:
                title = "";
                break;
        }

        return title;
    }

    /**
     * Takes a raw SectionTextListener and stores it in the typed field; the click handler calls
     * onSectionItemClick on it with a Bookmark.
     */
    public void setSectionClickListener(SectionTextListener sectionClickListener) {
        this.sectionClickListener = sectionClickListener;
    }

    public void setLongClickListener(AttemptResultListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BlogViewHolder holder, int position) {
        int resource;

        // Even positions slide in from the left and odd ones from the right, so positions 0 and 2
        // enter from the left and 1 and 3 from the right.
        if (position % 2 == 0) {
            resource = R.anim.recycler_view_item_in_from_left;
        } else {
            resource = R.anim.recycler_view_item_in_from_right;
        }

        // The animation is loaded with the app-wide context from AppState, not the context given
        // to the constructor.
        Animation animation = AnimationUtils.loadAnimation(AppState.getContext(), resource);
        holder.parentLayout.startAnimation(animation);

        Bookmark item = items.get(position);
        // For example, a bookmark with section type 2 and title "Part 1" shows the speaking
        // heading, then " : Part 1".
        String title = getSectionTitle(item.getSectionType());
        holder.titleView.setText(title + " : " + item.getTitle());
        // The count view exists in the row layout but is hidden for every bookmark.
        holder.countView.setVisibility(View.GONE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override @NonNull
    public BlogViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.edgar_blog_list_row, parent, false
        );

        return new BlogViewHolder(view);
    }

    /**
     * The position must be in range, or List.remove throws. The title is read before removal only
     * for the log line. notifyItemRangeChanged rebinds the rows after the gap so that their
     * positions and left/right animation parity match their new places.
     */
    public void removeItem(int position) {
        if (items != null) {
            String title = items.get(position).getTitle();
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
            Logger2.getInstance().logDebugTagged(TAG, "Deleted Item at position : " + position + " -> " + title);
        }
    }

    /**
     * Replaces the contents only when the backing list exists and AppUtils.isListEmpty reports the
     * new list as non-empty; otherwise the current rows stay. clear plus addAll keeps the same
     * list object, and notifyDataSetChanged then rebinds every row.
     */
    public void updateItems(List<Bookmark> bookmarks) {
        if (items != null) {
            if (!AppUtils.isListEmpty(bookmarks)) {
                items.clear();
                items.addAll(bookmarks);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Listeners are attached once per holder rather than on each bind, and they look up the
     * bookmark by the holder's current adapter position when the event fires.
     */
    class BlogViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView countView;
        private LinearLayout parentLayout;

        BlogViewHolder(View layout) {
            super(layout);
            titleView  = layout.findViewById(R.id.textViewTitleEdgarBlogRow);
            parentLayout = layout.findViewById(R.id.listItemParent);
            countView = layout.findViewById(R.id.textViewCountEdgarBlogRow);

            ItemClickListener itemClickListener = new ItemClickListener();
            ItemLongClickListener itemLongClickListener = new ItemLongClickListener();
            layout.setOnClickListener(itemClickListener);
            layout.setOnLongClickListener(itemLongClickListener);
        }

        private class ItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns NO_POSITION while the row is being removed or is not
                // yet laid out, and such taps are dropped.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Bookmark bookmark = items.get(position);
                // Null bookmark entries and an unset listener both make the tap do nothing.
                if (bookmark != null) {
                    if (sectionClickListener != null) {
                        sectionClickListener.onSectionItemClick(view, position, bookmark);
                    }
                }
            }
        }

        private class ItemLongClickListener implements View.OnLongClickListener {
            @Override
            public boolean onLongClick(View view) {
                int position = getAdapterPosition();
                // The log runs before the position check, so a press on a detached row logs
                // NO_POSITION.
                Logger2.getInstance().logDebugTagged(BlogListAdapter.getTag(), "Pressed Position : " + position);
                if (position == RecyclerView.NO_POSITION) {
                    // Returning false leaves the long press unconsumed when the row has no
                    // position.
                    return false;
                }
                Bookmark bookmark = items.get(position);
                // Unlike a tap, a long press passes the entry even when it is null, and only the
                // listener is checked.
                if (longClickListener != null) {
                    longClickListener.onAttemptResult(position, bookmark);
                }
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }
        }
    }

    /**
     * Static accessor that gives the nested long-click listener the same log tag as the adapter.
     */
    static String getTag() {
        return TAG;
    }
}
