/*
 * A single row adapter serves three screens. The constructor used decides which list is filled,
 * and each method then branches on the runtime type of the stored activity: HomeDetailActivity
 * reads arena items, VocabLevelListActivity reads level items, and any other activity reads
 * exercise items. All rows share one layout, and binding sets the header, the icon and, for
 * exercises, the score views. Taps go to the fragment's openArena or to the activity's
 * onClickListenerArenaListAdapter, and a long press reads the header through
 * activity.textToSpeech.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppState;
import app.fragment.VocabularyListFragment;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.activity.HomeDetailActivity;
import com.fenlelio.ieltsprep.activity.VocabExerciseListActivity;
import com.fenlelio.ieltsprep.activity.VocabLevelListActivity;
import com.fenlelio.ieltsprep.responsemodel.ArenaListItem;
import com.fenlelio.ieltsprep.responsemodel.LevelListItem;
import com.fenlelio.ieltsprep.responsemodel.VocabExerciseResponseModel.ExerciseListItem;

import java.util.ArrayList;
import java.util.List;

public class HomeRowAdapter extends RecyclerView.Adapter<HomeRowAdapter.HomeRowViewHolder> {

    /**
     * The runtime type of this activity selects which of the three lists is used, so it must match
     * the constructor that filled that list.
     */
    private BaseActivity activity;
    private List<ArenaListItem> arenaItems;
    private ArrayList<LevelListItem> levelItems;
    private List<ExerciseListItem> exerciseItems;
    /**
     * Set only by the HomeDetailActivity constructor; the arena tap branch calls it without a null
     * check.
     */
    private VocabularyListFragment arenaListener;
    private boolean showLock = true;

    /**
     * Adapter for HomeDetailActivity
     */
    public HomeRowAdapter(HomeDetailActivity activity, List<ArenaListItem> items, VocabularyListFragment listener) {
        this.arenaItems = items;
        this.activity = activity;
        arenaListener = listener;
    }

    /**
     * Adapter for VocabLevelListActivity
     */
    public HomeRowAdapter(VocabLevelListActivity activity, ArrayList<LevelListItem> items) {
        this.levelItems = items;
        this.activity = activity;
    }

    /**
     * Adapter for VocabExerciseListActivity
     */
    public HomeRowAdapter(VocabExerciseListActivity activity, List<ExerciseListItem> items) {
        this.activity = activity;
        exerciseItems = items;
    }

    @Override
    public void onBindViewHolder(final HomeRowViewHolder holder, int position) {

        int resource;

        // Even positions slide in from the left and odd ones from the right, as in the other list
        // adapters.
        if (position % 2 == 0) {
            resource = R.anim.recycler_view_item_in_from_left;
        } else {
            resource = R.anim.recycler_view_item_in_from_right;
        }

        Animation animation = AnimationUtils.loadAnimation(AppState.getContext(), resource);
        holder.cardView.startAnimation(animation);

        // The description view is hidden on every screen this adapter serves.
        holder.descriptionView.setVisibility(View.GONE);
        holder.cardView.startAnimation(animation);


        if (activity instanceof HomeDetailActivity) {
            holder.headerView.setText(arenaItems.get(position).getArenaName());
            holder.iconView.setImageResource(R.drawable.arena);
        } else if (activity instanceof VocabLevelListActivity) {
            holder.headerView.setText(levelItems.get(position).getLevelName());
            // A level whose lock status is false keeps its icon slot hidden but still taking
            // space; a level whose lock status is true shows the level image. The tap handler
            // below uses the same flag and only reacts when it is false.
            if (!levelItems.get(position).getLockStatus()) {
                holder.iconView.setVisibility(View.INVISIBLE);
                showLock=true;
            }
            else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.level);
                showLock=false;
            }
        } else {
            holder.headerView.setText(exerciseItems.get(position).getExerciseName());
            holder.iconView.setVisibility(View.GONE);
            showLock = true;
            // A highest score of -1 shows the default score text. Any other value shows out of
            // ten, so 7 is displayed as "7/10".
            if(exerciseItems.get(position).getHighestScore()==-1)
            {
                holder.scoreView.setVisibility(View.GONE);
                holder.defaultScoreView.setVisibility(View.VISIBLE);
                holder.defaultScoreView.setText(activity.getString(R.string.exercise_screen_score_default_text));
            }
            else {
                holder.scoreView.setVisibility(View.VISIBLE);
                holder.defaultScoreView.setVisibility(View.GONE);
                holder.scoreView.setText(exerciseItems.get(position).getHighestScore() + "/10");
            }

        }


    }

    @Override
    public HomeRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_fragment_common_recycler_row_layout, parent, false);
        return new HomeRowViewHolder(v);
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // The else branch covers exercise screens and any other activity type, so exerciseItems
        // must be set for them.
        if (activity instanceof HomeDetailActivity) {
            count = arenaItems.size();
        } else if (activity instanceof VocabLevelListActivity) {
            count = levelItems.size();
        } else {
            count = exerciseItems.size();
        }

        return count;
    }

    /**
     * Used for click OnClick event and  ViewHolder pattern
     */
    class HomeRowViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView headerView, descriptionView;
        CardView cardView;
        private TextView scoreView, defaultScoreView;

        HomeRowViewHolder(View v) {
            super(v);

            iconView = v.findViewById(R.id.imageViewHomeFragmentCommonRowIcon);
            headerView = v.findViewById(R.id.textViewHomeFragmentCommonRowHeader);
            descriptionView = v.findViewById(R.id.textViewHomeFragmentCommonRowDescription);
            defaultScoreView = v.findViewById(R.id.exerciseItemTextViewDefaultScore);
            scoreView= v.findViewById(R.id.exerciseItemTextViewScore);
            cardView = v.findViewById(R.id.card_item);

            // Returning true consumes the long press, so speaking the header does not also trigger
            // a tap.
            v.setOnLongClickListener(view -> speakText(view));
            v.setOnClickListener(new RowClickListener());
        }

        private boolean speakText(View view) {
            // Output column title to the user
            activity.textToSpeech(headerView.getText().toString(), "");
            return true;
        }

        public class RowClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // In the arena and exercise branches the position is passed on without a
                // NO_POSITION check; only the level branch requires it to be 0 or more.
                int position = getAdapterPosition();
                if (activity instanceof HomeDetailActivity) {
                    arenaListener.openArena(position);
                } else if (activity instanceof VocabLevelListActivity) {
                    if (levelItems != null) {
                        if (getAdapterPosition() >= 0) {
                            //Check for Level Lock Status
                            if (!levelItems.get(getAdapterPosition()).getLockStatus()) {
                                activity.onClickListenerArenaListAdapter(position);
                            }
                        }
                    }
                } else {
                    activity.onClickListenerArenaListAdapter(position);
                }
            }
        }
    }

}
