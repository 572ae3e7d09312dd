/*
 * Lists home-screen sections as cards with a header, an icon and a description, and forwards taps
 * and long presses to a SectionTextListener. While no width is stored, each new holder measures
 * its card after layout and saves the width in PreferenceStore, where BadgesAdapter reads it to
 * size its progress bar. The listener must be set before a row is tapped or long-pressed, since
 * both handlers call it directly.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;

import java.util.List;

import app.core.AppState;
import app.core.PreferenceStore;
import app.listener.SectionTextListener;
import app.util.AppUtils;

import app.model.HomeItem;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.HomeViewHolder> {

    private List<HomeItem> items;
    private SectionTextListener<HomeItem> sectionClickListener;

    public void setSectionClickListener(SectionTextListener sectionClickListener) {
        this.sectionClickListener = sectionClickListener;
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        int animation = position % 2 == 0 ? R.anim.recycler_view_item_in_from_left : R.anim.recycler_view_item_in_from_right;
        Animation anim = AnimationUtils.loadAnimation(AppState.getContext(), animation);
        holder.cardView.startAnimation(anim);

        holder.headerView.setText(items.get(position).getHeader());
        holder.iconView.setImageResource(items.get(position).getIconResId());
        holder.descriptionView.setText(items.get(position).getDescription());

    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_list_row_layout, parent, false);
         HomeViewHolder holder = new HomeViewHolder(view);
        // A stored width of 0 means none has been measured yet; once a width is saved, later
        // holders skip this step.
        if (PreferenceStore.getWidth() == 0) {
            LinearLayout linearCard = view.findViewById(R.id.linearCardChild);

            // Posting waits until after layout, because getWidth returns 0 for a view that has not
            // been measured yet. With landscape allowed the saved value is doubled, e.g. a 540 px
            // card saves 1080.
            linearCard.post(new Runnable() {
                @Override
                public void run() {
                    int width = linearCard.getWidth();
                    PreferenceStore.setWidth(AppUtils.allowsLandscape() ? width*2 : width);
                }
            });
        }
      return holder;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default view type, so every row uses the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    class HomeViewHolder extends RecyclerView.ViewHolder {

        private final TextView headerView;
        private final ImageView iconView;
        private final TextView descriptionView;
        private final CardView cardView;


        HomeViewHolder(View v) {
            super(v);
            headerView = v.findViewById(R.id.textViewListContentHeader);
            iconView = v.findViewById(R.id.imageViewHomeActivityListIcon);
            descriptionView = v.findViewById(R.id.textViewListContentSubject);
            cardView = v.findViewById(R.id.card_item);


            v.setOnClickListener(new HomeItemClickListener());
            v.setOnLongClickListener(view -> speakItem(view));

        }

        private boolean speakItem(View v) {
            // Each spoken part gets a label glued on with no space, e.g. header "Reading" is sent
            // as "HeaderReading". Returning true consumes the long press.
            sectionClickListener.textToSpeechTask("Header" +headerView.getText(), "Description" + descriptionView.getText());
            return true;
        }

        private class HomeItemClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                HomeItem item = items.get(position);

                if (item != null) {
                    sectionClickListener.onSectionItemClick(v, position, item);
                }
            }
        }
    }

}
