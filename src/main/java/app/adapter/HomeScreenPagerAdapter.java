/*
 * Fills a ViewPager with banner tiles taken from AppState when the adapter is built, one page per
 * tile showing an image and optional banner text. Tapping a tile's text area records an analytics
 * event and opens the tile's URL through an ACTION_VIEW intent. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged makes the pager destroy and rebuild all pages instead
 * of keeping them.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.TilesData;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.core.AnalyticsEvents;
import app.core.AppState;

public class HomeScreenPagerAdapter extends PagerAdapter {


    private final Context context;
    List<TilesData> tiles;
    private final LayoutInflater inflater;

    public HomeScreenPagerAdapter(Context context) {
        this.context = context;
        if(tiles!=null) {
            tiles.clear();
        }
        // Tiles are read from AppState once, when the adapter is built.
        this.tiles =  AppState.getTiles();
        inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void onTileClick(TilesData tile, View imageView){
                AnalyticsEvents.trackImageBannerClicked(context);

                    openUrl(tile.getUrl());
    }

    /**
     * The string is parsed as a URI and handed to whichever activity handles viewing it, so the
     * adapter's context must be able to start activities.
     */
    private void openUrl(String tileClicked) {
        String path = tileClicked;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        context.startActivity(intent);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        // The cast expects the row layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // No tiles gives zero pages.
        return tiles !=null? tiles.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = inflater.inflate(R.layout.home_screen_pager_row_item, container, false);
        ImageView imageView = inflate.findViewById(R.id.imageHomeScreem);
        TextView text = inflate.findViewById(R.id.textView);
        View linearLoayout = inflate.findViewById(R.id.linear);
        final TilesData tile = tiles.get(position);
        // The tap target is the text container, not the image.
        linearLoayout.setOnClickListener(v -> onTileClick(tile, v));
        try {
            String _icId=tile.getIcon();

            // Relative icon paths are resolved against the asset host
            if(tile.getIcon()!=null && tile.getIcon().contains("http")) {
                _icId =tile.getIcon();
            }else
            {

                _icId="https://cms-assets.example/"+tile.getIcon();
            }

                // Picasso shows the animated placeholder until the image arrives.
                Picasso.get().load(_icId)
                        .placeholder(R.drawable.animation_placeholder)
                        .into(imageView);
                // Without banner text, both the label and its clickable container are hidden, so
                // that tile's page has nothing to tap.
                if(tile.getBannerText()!=null) {
                    text.setVisibility(View.VISIBLE);
                    linearLoayout.setVisibility(View.VISIBLE);
                    text.setText(tile.getBannerText());
                }else {
                    text.setVisibility(View.GONE);
                    linearLoayout.setVisibility(View.GONE);
                }

        }catch (Exception ex) {
            // Any failure while loading the image or setting the text is only printed, and the
            // page is still added so the pager keeps its count.
            ex.printStackTrace();
        }
        // PagerAdapter needs the page added to the container before it is returned as the key.
        container.addView(inflate);
        return inflate;
    }






}
