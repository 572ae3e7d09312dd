/*
 * Lists support menu entries, with titles and icons read from two parallel resource arrays in the
 * same order. The item count comes from the icon array, so the titles array needs at least as many
 * entries. A tap passes the row's position to the activity's RecyclerItemClick, and a long press
 * passes the row's title text to the activity's textToSpeechTask.
 */
package app.adapter;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.SupportActivity;

import app.core.AppState;

public class SupportAdapter extends RecyclerView.Adapter<SupportAdapter.SupportViewHolder> {

    private final TypedArray icons;
    private final int[] iconIds;
    private final String[] titles;
    private SupportActivity activity;

    public SupportAdapter(SupportActivity activity) {
        this.activity = activity;
        titles = AppState.getContext().getResources().getStringArray(R.array.support_more_title);
        icons = AppState.getContext().getResources().obtainTypedArray(R.array.support_item_icons);
        // Resource ids are copied out so the TypedArray can be recycled straight away; an entry
        // with no resource gives -1.
        iconIds = new int[icons.length()];
        for (int i = 0; i < iconIds.length; i++) {
            iconIds[i] = icons.getResourceId(i, -1);
        }
        icons.recycle();
    }

    @Override
    public void onBindViewHolder(SupportViewHolder holder, int position) {
        // Even rows slide in from the left and odd rows from the right. The animation replays on
        // every bind, including for recycled holders.
        int animationType = position % 2 == 0 ? R.anim.recycler_view_item_in_from_left :
                R.anim.recycler_view_item_in_from_right;
        Animation animation = AnimationUtils.loadAnimation(AppState.getContext(), animationType);
        holder.parentLayout.startAnimation(animation);
        holder.itemImage.setImageResource(iconIds[position]);
        holder.itemText.setText(titles[position]);
    }

    @Override
    public SupportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_list_item, parent, false);
        return new SupportViewHolder(row);
    }

    @Override
    public int getItemCount() {
        // The icon count sets the length, and titles[position] is read for each index up to that
        // count.
        return iconIds.length;
    }

    class SupportViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        AppCompatImageView itemImage;
        TextView itemText;
        CardView parentLayout;

        SupportViewHolder(View view) {
            super(view);
            itemImage = (AppCompatImageView) view.findViewById(R.id.itemImage);
            itemText = view.findViewById(R.id.itemText);
            parentLayout = view.findViewById(R.id.parentLayout);

            // Returning true marks the long press as handled.
            view.setOnLongClickListener(v -> speakText(v));
            parentLayout.setOnClickListener(this);
        }

        private boolean speakText(View view) {
            activity.textToSpeechTask(itemText.getText().toString());
            return true;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.parentLayout) {
                // The absolute position is passed to the activity as the item index.
                activity.RecyclerItemClick(getAbsoluteAdapterPosition());
            }
        }
    }
}
