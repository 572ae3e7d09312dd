/*
 * Fills a RecyclerView with badge rows in one of two layouts, chosen once by earnedMode in the
 * constructor. In earned mode each row shows up to three badges, each with a name and an icon from
 * the earned icon array. Otherwise each row is one badge card with a title, a description and a
 * bar of filled and empty segments built at bind time. The constructor picks the icon array and,
 * for the bar layout only, the bar's total width, which onBindViewHolder needs later. Long presses
 * on names or cards read their text aloud through the hosting BaseActivity.
 */
package app.adapter;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import java.util.List;

import app.core.AppState;
import app.core.PreferenceStore;
import app.util.AppUtils;

public class BadgesAdapter extends RecyclerView.Adapter<BadgesAdapter.BadgeViewHolder> {


    private List<ListItem> items = null;

    private Boolean earnedMode;
    private float progressWidth;
    private int sessionCount = 0;
    /**
     * Rows store 1-based image ids, so id n is read from index n-1 of this array.
     */
    private TypedArray iconArray = null;

    private FragmentActivity activity ;

    /**
     * earnedMode fixes the row layout, the icon array and whether progressWidth is computed, so it
     * holds for the life of the adapter.
     */
    public BadgesAdapter(List<ListItem> items, boolean earnedMode, FragmentActivity activity) {
        this.items = items;
        this.earnedMode = earnedMode;
        this.activity = activity;
        if (earnedMode) {
            iconArray = AppState.getContext().getResources().obtainTypedArray(R.array.earned_badges_icon_array);
        } else {
            iconArray = AppState.getContext().getResources().obtainTypedArray(R.array.badges_icon_array);

            Resources res = AppState.getContext().getResources();

            float margin = res.getDimension(R.dimen.large_margin);
            float screenWidth = PreferenceStore.getWidth();
            // Bar width is the width in PreferenceStore, which HomeListAdapter saves after
            // measuring its card, minus one large margin.
            progressWidth = screenWidth - margin ;

        }
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        if (earnedMode) {
            // Even rows slide in from the left and odd rows from the right, e.g. position 4 from
            // the left and position 5 from the right.
            int animation = position % 2 == 0 ? R.anim.recycler_view_item_in_from_left : R.anim.recycler_view_item_in_from_right;
            Animation anim = android.view.animation.AnimationUtils.loadAnimation(AppState.getContext(), animation);
            holder.rootContainer.startAnimation(anim);

            holder.badgeNameView.setText(items.get(position).getTitle());
            // getResourceId returns the -1 fallback when the index is outside the array; e.g.
            // imageId 3 reads index 2.
            holder.icon1View.setImageResource(iconArray.getResourceId(items.get(position).getImageId()-1, -1));
            // INVISIBLE keeps the slot's space, so a one-badge row keeps the spacing of a full
            // row. The else branch sets VISIBLE again because these holders are reused.
            if (items.get(position).getHideScondCard()) {
                holder.cardItem2.setVisibility(View.INVISIBLE);
            } else {
                holder.cardItem2.setVisibility(View.VISIBLE);
                holder.badgeNameSecondView.setText(items.get(position).getTitle2());
                holder.icon2View.setImageResource(iconArray.getResourceId(items.get(position).getImageId2()-1, -1));
            }
            // The third slot's views are looked up only when landscape is allowed, so this branch
            // uses the same check to avoid touching views that were never found.
            if (AppUtils.allowsLandscape()) {
                if (items.get(position).getHideThirdCard())  {
                    holder.cardItem3.setVisibility(View.INVISIBLE);
                } else {
                    holder.cardItem3.setVisibility(View.VISIBLE);
                    holder.badgeNameThirdView.setText(items.get(position).getTitle3());
                    holder.icon3View.setImageResource(iconArray.getResourceId(items.get(position).getImageId3()-1, -1));
                }
            }
        } else {
            // Keeps this holder out of the recycled pool, so the segments appended to
            // progressParent below never land in a holder that already shows another row's bar.
            holder.setIsRecyclable(false);
            int animation = position % 2 == 0 ? R.anim.recycler_view_item_in_from_left : R.anim.recycler_view_item_in_from_right;
            Animation anim = android.view.animation.AnimationUtils.loadAnimation(AppState.getContext(), animation);
            holder.cardItem.startAnimation(anim);

            holder.titleView.setText(items.get(position).getTitle());
            holder.iconView.setImageResource(iconArray.getResourceId(items.get(position).getImageId()-1, -1));
            holder.subtitleView.setText(items.get(position).getDescription());

            LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
            int maxItems = items.get(position).getTotalProgressCount();
            int sessionCount = items.get(position).getProgressCount();
            // Caps filled segments at the total. For example, progress 7 of 5 draws 5 filled and 0
            // empty segments and shows "5/5". With a total of 0 and a progress count that is not
            // negative, neither loop runs, so no division by zero happens.
            if (sessionCount > maxItems ) sessionCount = maxItems;
            for (int i = 0; i < sessionCount; i++) {
                holder.progressView = inflater.inflate(R.layout.badge_progress_filled_item, null, false);
                // The cast applies to progressWidth before the integer division, e.g. 1000.6 px
                // over 8 segments gives 1000 / 8 = 125 px each, and leftover pixels are dropped.
                int width = (int)progressWidth / maxItems;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.progressView.setLayoutParams(params);
                holder.progressParent.addView(holder.progressView);
            }
            // Empty segments make up the rest, so after the cap, filled plus empty segments add up
            // to maxItems.
            for (int i = 0 ; i < maxItems - sessionCount; i++) {
                holder.progressView = inflater.inflate(R.layout.badge_progress_non_filled_item, null, false);
                int width = (int)progressWidth/maxItems;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.progressView.setLayoutParams(params);
                holder.progressParent.addView(holder.progressView);
            }

            holder.progressText.setText(sessionCount + "/" + maxItems);
            holder.progressParent.setGravity(4);

        }
    }


    @Override
    public BadgesAdapter.BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BadgeViewHolder viewHolder ;
        // Both layouts share one holder class, whose fields stay null for ids the inflated layout
        // lacks.
        if (earnedMode) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earned_badges_item_row_layout, parent, false);
            viewHolder = new BadgeViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.badges_list_row_layout, parent, false);
            viewHolder = new BadgeViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BadgeViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootContainer;
        private TextView titleView;
        private TextView subtitleView;
        private ImageView iconView;

        private TextView badgeNameView;
        private TextView badgeNameSecondView;
        private TextView badgeNameThirdView;
        private ImageView icon1View;
        private ImageView icon2View;
        private ImageView icon3View;
        private CardView cardItem;
        private LinearLayout cardItem2;
        private LinearLayout cardItem3;

        private LinearLayout progressParent;
        private TextView progressText;
        public View progressView;

        BadgeViewHolder(View v) {
            super(v);

            titleView = v.findViewById(R.id.textViewListContentHeader);
            subtitleView = v.findViewById(R.id.textViewListContentSubject);
            iconView = v.findViewById(R.id.imageViewHomeActivityListIcon);

            icon1View = v.findViewById(R.id.imageOne);
            icon2View = v.findViewById(R.id.imageTwo);
            badgeNameView = v.findViewById(R.id.badgeName);
            badgeNameSecondView = v.findViewById(R.id.badgeNameSecond);
            rootContainer = v.findViewById(R.id.root_container);
            cardItem = v.findViewById(R.id.card_item);
            cardItem2 = v.findViewById(R.id.card_item2);

            progressParent = v.findViewById(R.id.progress_parent);
            progressText = v.findViewById(R.id.progressText);

            // Looked up only when landscape is allowed, which matches the check in
            // onBindViewHolder.
            if (AppUtils.allowsLandscape()) {
                cardItem3 = v.findViewById(R.id.card_item3);
                icon3View = v.findViewById(R.id.imageThree);
                badgeNameThirdView = v.findViewById(R.id.badgeNameThree);
            }

            // Attached only when the layout contains card_item. The earned-badge listeners below
            // need root_container and both name views.
            if (cardItem != null) {
                cardItem.setOnLongClickListener(view -> speakTitle(view));
            }
            if (rootContainer != null && badgeNameView != null && badgeNameSecondView != null) {
                badgeNameView.setOnLongClickListener(view -> speakBadgeName(view));
                badgeNameSecondView.setOnLongClickListener(view -> speakBadgeNameSecond(view));
                if (badgeNameThirdView != null)
                    badgeNameThirdView.setOnLongClickListener(view -> speakBadgeNameThird(view));
            }

        }
        /**
         * The host activity must be a BaseActivity or the cast fails. Returning true consumes the
         * long press, so no click follows.
         */
        private boolean speakTitle(View v) {
            ((BaseActivity)activity).textToSpeech(titleView.getText().toString(), subtitleView.getText().toString());
            return true;
        }
        private boolean speakBadgeName(View v) {
            ((BaseActivity) activity).textToSpeech(badgeNameView.getText().toString(), "", "");
            return true;
        }
        private boolean speakBadgeNameSecond(View v) {
            ((BaseActivity) activity).textToSpeech(badgeNameSecondView.getText().toString(), "", "");
            return true;
        }
        private boolean speakBadgeNameThird(View v) {
            ((BaseActivity) activity).textToSpeech(badgeNameThirdView.getText().toString(), "", "");
            return true;
        }
    }

}
