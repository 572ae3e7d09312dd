/*
 * Supplies one TipCarouselFragment per ChecklistTip to the activity's pager. As a page change
 * listener, it also rescales the two pages around a scroll between 1 and 0.7. getItem sets each
 * fragment's starting scale. onPageScrolled then finds those fragments through the
 * FragmentManager, using the tag FragmentPagerAdapter gives them.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.ChecklistTipActivity;
import com.fenlelio.ieltsprep.myLayouts.CarouselRelativeLayout;

import java.util.ArrayList;

import app.fragment.TipCarouselFragment;
import app.model.ChecklistTip;

public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private final ArrayList<ChecklistTip> pages;
    private float pageScale;
    private FragmentManager fragmentManager;
    private ChecklistTipActivity activity;

    public CarouselPagerAdapter(ChecklistTipActivity context, FragmentManager fm, ArrayList<ChecklistTip> pages) {
        super(fm);
        this.fragmentManager = fm;
        this.activity = context;
        this.pages = pages;
    }

    private String getPageTag(int pageNo) {
        // Rebuilds FragmentPagerAdapter's tag for the fragment at pageNo from the pager's view id
        // and the position.
        String tag = "android:switcher:" + activity.pager.getId() + ":" + pageNo;
        return tag;
    }

    private CarouselRelativeLayout getPageRoot(int pageNo) {
        return (CarouselRelativeLayout) fragmentManager.findFragmentByTag(getPageTag(pageNo))
                .getView().findViewById(R.id.root_container);
    }
    // Returns total number of pages
    @Override
    public int getCount() {
        int result = 0;
        try {
            result = pages.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        try {
            // Only FIRST_PAGE starts at full size; every other page starts at 0.7, the size a
            // scroll shrinks a page to.
            if (position == activity.FIRST_PAGE)
                pageScale = 1;
            else
                pageScale = 0.7f;

            // Wraps by activity.count, e.g. 7 with a count of 5 gives tip 2. If this throws, the
            // position stays unwrapped.
            position = position % activity.count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TipCarouselFragment.newInstance(this.activity, position, pageScale,pages);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (offset >= 0 && offset <= 1) {
            try {
                CarouselRelativeLayout leftPage = getPageRoot(position);
                CarouselRelativeLayout rightPage = getPageRoot(position + 1);

                // At offset 0.5 both pages are 0.85; at offset 1 the left is 0.7 and the right is
                // 1. A missing fragment or view for either page throws, and neither page is
                // scaled.
                leftPage.setScaleBoth(1 - 0.3f * offset);
                rightPage.setScaleBoth(0.7f + 0.3f * offset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
