/*
 * Builds a fixed profile menu from two resource arrays, a list of names and a typed array of
 * images, paired by index. The ProfileActivity passed in serves as the TextToSpeechListener. Row
 * taps report their adapter position to it, and long presses ask it to speak the row's label.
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
import com.fenlelio.ieltsprep.activity.ProfileActivity;

import app.core.AppState;
import app.listener.TextToSpeechListener;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ProfileViewHolder> {
    private final String[] listNames;
    /**
     * Read through the app-wide context and held for the adapter's whole lifetime.
     */
    private final TypedArray listImages;
    TextToSpeechListener listener;


    public ProfileListAdapter(ProfileActivity profileActivity) {
        this.listener = profileActivity;
        listNames = AppState.getContext().getResources().getStringArray(R.array.profileListNames);
        listImages = AppState.getContext().getResources().obtainTypedArray(R.array.profileListimages);
    }

    class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView itemImage;
        TextView itemText;
        CardView parentLayout;
        ProfileViewHolder(View itemView) {
            super(itemView);
            itemImage=itemView.findViewById(R.id.itemImage);
            itemText=itemView.findViewById(R.id.itemText);
            parentLayout=itemView.findViewById(R.id.parentLayout);
            parentLayout.setOnClickListener(this);
            // A long press anywhere on the row speaks the label shown. Returning true stops a
            // click from following.
            itemView.setOnLongClickListener(v -> speakItemText(v));
        }

        private boolean speakItemText(View v) {
                listener.textToSpeechTask(itemText.getText().toString());
                return true;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.parentLayout) {
                // Only clicks on the card itself are handled. The position reported is the
                // holder's current adapter position.
                listener.RecyclerItemClick(getAdapterPosition());
            }
        }
    }


    @Override
    public void onBindViewHolder(final ProfileViewHolder holder, final int position) {
        int animation_type = R.anim.recycler_view_item_in_from_left;
        // Even rows enter from the left and odd rows from the right.
        if(position % 2 == 0) {
            animation_type = R.anim.recycler_view_item_in_from_left;
        } else {
            animation_type = R.anim.recycler_view_item_in_from_right;
        }
        Animation animation = AnimationUtils.loadAnimation(AppState.getContext(), animation_type);
        holder.parentLayout.startAnimation(animation);
        // A missing image entry yields -1 as the resource id.
        holder.itemImage.setImageResource(listImages.getResourceId(position, -1));
        holder.itemText.setText(listNames[position]);
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_list_item, parent, false);
        return new ProfileViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // The row count comes from the image array, so the name array needs at least as many
        // entries or binding indexes past its end.
        return listImages.length();
    }


}
