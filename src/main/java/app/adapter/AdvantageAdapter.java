/*
 * Shows a list of BookTestAdvantage items as RecyclerView cards inflated from advantage_item. Each
 * card is filled in onBindViewHolder with the item's icon, title and description. A click on a
 * card goes to an optional OnItemClickListener, which the host sets with setOnItemClickListener.
 * The adapter reads from the list reference it was given, so the card count is always that list's
 * current size.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;

import java.util.List;

import app.model.BookTestAdvantage;

/**
 * Cards of the booking screen's carousel: icon, title and description of one advantage.
 */
public class AdvantageAdapter extends RecyclerView.Adapter<AdvantageAdapter.AdvantageViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, BookTestAdvantage item);
    }

    private final Context context;
    private final List<BookTestAdvantage> items;
    /**
     * Null until setOnItemClickListener is called, and card clicks do nothing while it is null.
     * The click lambda reads this field only when a click happens, so a listener set after cards
     * are bound still receives their clicks.
     */
    private OnItemClickListener onItemClickListener;

    public AdvantageAdapter(Context context, List<BookTestAdvantage> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public AdvantageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view to the parent itself;
        // inflating against the parent still applies the layout's params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advantage_item, parent, false);
        return new AdvantageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdvantageViewHolder holder, int position) {
        BookTestAdvantage item = items.get(position);
        holder.icon.setImageResource(item.getIconResId());
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // A recycled holder gets a new click listener on each bind, which replaces the old one, so
        // a click never reports an item from an earlier bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The item comes from bind time, but the position is read when the click happens.
                // If items moved after binding, the position can differ from the one used to bind,
                // and it is RecyclerView.NO_POSITION (-1) when the holder is no longer bound to an
                // item.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class AdvantageViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;

        AdvantageViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.advantageIcon);
            title = itemView.findViewById(R.id.advantageTitle);
            description = itemView.findViewById(R.id.advantageDescription);
        }
    }
}
