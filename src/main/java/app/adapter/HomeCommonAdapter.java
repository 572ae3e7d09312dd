/*
 * Shows a list of ListItem entries as animated cards in a RecyclerView, each with a title, an
 * optional description and an icon that is either downloaded or taken from a local resource. The
 * list must be given through setItems before the adapter is bound, because getItemCount and
 * binding read it directly. replaceItems refreshes that same list object in place. Taps and long
 * presses on a row go to the SectionTextListener set through setListener: a tap passes the row's
 * position and item, and a long press passes the row's shown header and description to be spoken.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import java.util.List;

import app.core.AppState;
import app.image.ImageLoader;
import app.listener.SectionTextListener;
import app.util.AppUtils;

public class HomeCommonAdapter extends RecyclerView.Adapter<HomeCommonAdapter.HomeCommonViewHolder> {

    /**
     * Kept as given at construction. Binding casts it to BaseActivity when an icon URL is present,
     * so it must be an activity of that type.
     */
    private final Context mContext;
    private SectionTextListener<ListItem> listener;
    /**
     * One loader shared by every row, built with the launcher icon resource.
     */
    private final ImageLoader imageLoader;
    /**
     * Held by reference as passed to setItems, so replaceItems clears and refills the caller's own
     * list object.
     */
    private List<ListItem> items;

    public HomeCommonAdapter(Context context) {
        this.mContext = context;
        imageLoader = new ImageLoader(context, R.mipmap.app_launcher, 10);
    }

    public void setListener(SectionTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(HomeCommonViewHolder holder, int position) {

        // Rows alternate their entry animation: even positions slide in from the left and odd ones
        // from the right, so position 0 comes from the left and position 1 from the right.
        holder.header.setText(items.get(position).getTitle());
        int animation_type = R.anim.recycler_view_item_in_from_left;
        if(position % 2 == 0) {
            animation_type = R.anim.recycler_view_item_in_from_left;
        } else {
            animation_type = R.anim.recycler_view_item_in_from_right;
        }
        Animation animation = AnimationUtils.loadAnimation(AppState.getContext(), animation_type);
        holder.card.startAnimation(animation);
        String description = items.get(position).getDescription();
        // The description is shown only when it is non-blank and not the literal text "NULL".
        // Otherwise the view is hidden, so a recycled row never keeps an earlier item's
        // description.
        if (AppUtils.isNotBlank(description) && !description.equals("") && !description.equals("NULL")) {

            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(description);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        if (AppUtils.isNotBlank(items.get(position).getIconImageUrl())){
            AppUtils.getDensityFolder((BaseActivity) mContext);
            // The default icon is set first so a recycled row doesn't show the previous item's
            // image while the remote one loads. The stored icon path is then appended to the asset
            // host.
            holder.icon.setImageResource(R.drawable.default_icon);
            imageLoader.load("https://cms-assets.example/"+items.get(position).getIconImageUrl(), holder.icon, null);

        }else {
            // Without an icon URL, the item's own image resource id is used instead.
            int img = items.get(position).getImageId();
            holder.icon.setImageResource(img);
        }
    }

    @Override
    public HomeCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_fragment_common_recycler_row_layout, parent, false);
        return new HomeCommonViewHolder(view);
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void replaceItems(List<ListItem> list) {
        // Does nothing when no list has been set yet or the new list is empty, so an empty result
        // never wipes the rows already shown.
        if (this.items == null || AppUtils.isListEmpty(list)) return;
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HomeCommonViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView header;
        TextView description;
        CardView card;

        HomeCommonViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageViewHomeFragmentCommonRowIcon);
            header = itemView.findViewById(R.id.textViewHomeFragmentCommonRowHeader);
            description = itemView.findViewById(R.id.textViewHomeFragmentCommonRowDescription);
            card = itemView.findViewById(R.id.card_item);
            itemView.setOnClickListener(new ItemClickListener());
            itemView.setOnLongClickListener(v -> speakItem(v));
        }

        private class ItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no listener is set, when the holder has no adapter
                // position (for example while it is being removed), or when the item at that
                // position is null.
                if (listener != null) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ListItem data = items.get(pos);
                    if (data != null) {
                        listener.onSectionItemClick(v, pos, data);
                    }
                }
            }
        }

        private boolean speakItem(View v) {
            // Sends the header and description as currently displayed, each prefixed with a label
            // word. Returning true consumes the long press so no click follows it.
            listener.textToSpeechTask("Header"+header.getText(),"Description"+description.getText());
            return true;
        }
    }
}
