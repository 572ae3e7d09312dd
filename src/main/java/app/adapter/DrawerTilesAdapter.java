/*
 * Shows drawer tiles, each with a heading and an image that Glide loads from a fixed base URL
 * joined with the tile's background-colour field. Tiles arrive through setTiles, which replaces
 * the whole list and redraws all rows; until then the list is null and there are no rows. A tap
 * passes the tile at the row's position to the DrawerListener, and a long press passes the row's
 * visible heading text.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppState;
import app.listener.DrawerListener;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.TilesData;
import com.bumptech.glide.Glide;

import java.util.List;

public class DrawerTilesAdapter extends RecyclerView.Adapter<DrawerTilesAdapter.DrawerViewHolder> {
    private List<TilesData> tiles;

    private DrawerListener drawerListener ;

    public DrawerTilesAdapter(Context context) {
    }

    /**
     * The listener must be set before any row is tapped or long-pressed, because both handlers
     * call it without a null check.
     */
    public void setDrawerListener(DrawerListener drawerListener){
        this.drawerListener=drawerListener;
    }


    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int position) {
        holder.titleView.setText(tiles.get(position).getHeading());

        // The value of getHeadingBackgroundColor is appended to the fixed base URL and used as the
        // image path.
        Glide.with(AppState.getContext())
                .load("https://content.example/" + tiles.get(position).getHeadingBackgroundColor())
                .into(holder.iconView);
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_drawer_row_item, parent, false);
        return new DrawerViewHolder(v);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setTiles(List<TilesData> tiles) {
        this.tiles = tiles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // Before setTiles is first called the list is null, so the drawer shows no rows.
        if (tiles != null) {
            count = tiles.size();
        }

        return count;
    }

    protected class DrawerViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView iconView;

        public DrawerViewHolder(View v) {
            super(v);

            titleView = v.findViewById(R.id.rowText);
            iconView = v.findViewById(R.id.rowIconId);

            // The long press returns true, which consumes it so no tap fires on release.
            v.setOnLongClickListener(view -> onItemLongPress(view));
            v.setClickable(true);
            v.setOnClickListener(view -> onItemClick(view));
        }

        private boolean onItemLongPress(View view) {
            drawerListener.onLonPressOfDrawer(titleView.getText().toString());
            return true;
        }

        private void onItemClick(View view) {
            // getAbsoluteAdapterPosition gives the row's index in this adapter, which is the index
            // into tiles.
            drawerListener.onItemSelected(tiles.get(getAbsoluteAdapterPosition()));
        }
    }
}
