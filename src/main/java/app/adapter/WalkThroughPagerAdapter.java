/*
 * Shows a fixed walkthrough of seven animated GIF pages, one per raw resource in array order. It
 * implements the activity's listener, so callForScrollChanges calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, that call rebuilds every live page.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.WalkThroughActivity;

import pl.droidsonroids.gif.GifImageView;

public class WalkThroughPagerAdapter extends PagerAdapter implements WalkThroughActivity.listener {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The page count is this array's length, seven.
     */
    private final int[] gifResources;
    /**
     * Holds only the view of the most recently instantiated page and is overwritten on each
     * instantiateItem.
     */
    private GifImageView gifView;

    public WalkThroughPagerAdapter(Context context) {
        this.context = context;
        gifResources = new int[] { R.raw.gif1, R.raw.gif2, R.raw.gif3 , R.raw.gif4, R.raw.gif5, R.raw.gif6, R.raw.gif7 };
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page layout's root must be a LinearLayout because of this cast.
        container.removeView((LinearLayout) object);
    }

    @Override
    public void callForScrollChanges(int position) {
        // Any exception thrown by the refresh is caught here instead of propagating out of the
        // activity's scroll callback.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public int getCount() {
        return gifResources.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup parent, int position) {
        View gifViewRoot = inflater.inflate(R.layout.walkthrough_row_item, parent, false);
        gifView = gifViewRoot.findViewById(R.id.load_gif);
        // Both branches set the same GIF background; when AppUtils.allowsLandscape returns false,
        // the view is also stretched with FIT_XY.
        if(AppUtils.allowsLandscape()) {
            gifView.setBackgroundResource(gifResources[position]);
        }
        else {
            gifView.setBackgroundResource(gifResources[position]);
            gifView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // The page is added to the pager's container here, as the PagerAdapter contract requires,
        // and the root view is returned as the page key.
        parent.addView(gifViewRoot);

        return gifViewRoot;
    }
}
