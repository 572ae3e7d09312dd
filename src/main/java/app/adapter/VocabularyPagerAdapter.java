/*
 * Pages vocabulary images with their labels in a ViewPager. Each page is inflated, its label set,
 * and its image fetched through the shared ImageLoader from a path built from the screen's density
 * folder and the item's image name. Each page root is also tagged with its ImageUrlItem. The
 * context must be a VocabularyActivity, since it provides the density folder and colours each
 * label.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.image.ImageLoader;
import app.model.ImageUrlItem;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.VocabularyActivity;

import java.util.ArrayList;

public class VocabularyPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ImageUrlItem> items;
    private ImageLoader imageLoader;

    public VocabularyPagerAdapter(Context context, ArrayList<ImageUrlItem> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // One loader, created here, serves every page.
        imageLoader = new ImageLoader(context, R.mipmap.app_launcher, 10);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page rather than
        // keep existing ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        // The page layout's root must be a RelativeLayout, since both this method and destroyItem
        // cast to it.
        return view == ((RelativeLayout) object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup pager, int position) {
        View root = inflater.inflate(R.layout.vocabulary_view_pager_page, pager, false);

        ImageView image = root.findViewById(R.id.imageView);
        ProgressBar progressBar = root.findViewById(R.id.progressBar);

        TextView textViewLabel = root.findViewById(R.id.textViewLabel);
        textViewLabel.setText(items.get(position).getLabel());

        String device = AppUtils.getDensityFolder(((VocabularyActivity) context));
        // For example, density folder D and image name "big cat.png" give
        // "images/android/D/big%20cat.png" after the base URL, once the space is encoded below.
        String s3 = "images/android/" + device + "/";
        String url = "https://content.example/" + s3 + items.get(position).getImageName();

        // Only spaces are percent-encoded; any other character in the name passes through
        // unchanged.
        imageLoader.load(url.replace(" ", "%20"), image, progressBar);

        ((VocabularyActivity) context).changeViewPagerTextColor(textViewLabel, position);

        // link vocabulary item with view
        root.setTag(items.get(position));

        // A PagerAdapter must add the page to the container itself before returning it as the page
        // key.
        pager.addView(root);

        return root;
    }

}
