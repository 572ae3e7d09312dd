/*
 * Shows the checklist tips received from ChecklistActivity as a horizontally swiping carousel in
 * which neighbouring pages peek in from the sides.
 */
package com.fenlelio.ieltsprep.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fenlelio.ieltsprep.R;

import app.adapter.CarouselPagerAdapter;

import java.util.ArrayList;

import app.model.ChecklistTip;

public class ChecklistTipActivity extends AppCompatActivity {
    public static int FIRST_PAGE = 0;
    public static int count = 10;
    public ViewPager pager;
    public CarouselPagerAdapter adapter;
    private ArrayList<Tips> list;
    public static final int LOOPS = 1000;
    private ArrayList<ChecklistTip> tipList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the adapter is built; with no extras tipList stays null and is
        // passed to the adapter as is.
        getData();
        setContentView(R.layout.activity_checklist_tips);
        pager = findViewById(R.id.myviewpager);
        // Needs pager to have been found above.
        setWindowThemeAndAnimations();
        setAdapter();

    }


    private void getData() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null)
        {
            tipList = bundle.getParcelableArrayList("TIPS_LIST");
        }
    }

    private void setAdapter() {
        adapter = new CarouselPagerAdapter(this,getSupportFragmentManager(),tipList);
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The adapter is registered as the pager's page change listener as well as its data
        // source.
        pager.addOnPageChangeListener(adapter);

        pager.setCurrentItem(FIRST_PAGE);

        // Necessary or the pager will only have one extra page to show
        // make this at least however many pages you can see
        pager.setOffscreenPageLimit(3);

    }

    private void setWindowThemeAndAnimations() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A quarter of the screen width, scaled by 1.3 and negated: on a 1080 px wide screen 1080
        // / 4 = 270, 270 * 1.3 = 351, so the margin is -351 px.
        int pageMargin = ((metrics.widthPixels / 4) * 1);
        // Negative margin so parts of the neighbouring pages stay visible
        pager.setPageMargin(-(int) (pageMargin * 1.3));
    }
}
