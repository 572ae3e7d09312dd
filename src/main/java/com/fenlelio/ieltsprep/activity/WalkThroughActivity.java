/*
 * Runs an onboarding walkthrough: a ViewPager of feature pages with a matching row of dot
 * indicators, followed by a hand-off to the next screen. onCreate locks the orientation, builds
 * the pager and one dot per adapter page, and then asks for any denied permissions through a
 * confirm dialog. Each page change notifies the adapter, highlights the matching dot, and shows
 * the get-start label on the last page or the skip label on any other page. Tapping the bottom bar
 * logs the walkthrough as completed or skipped, then either just closes it or records it as seen
 * and opens the home or sign-up screen based on login state.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapter.WalkThroughPagerAdapter;
import app.core.AnalyticsEvents;
import app.core.PreferenceStore;
import app.listener.DialogClickListener;
import app.util.DialogHelper;
import app.util.PermissionHelper;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;

/**
 * WalkThroughActivity gives a brief description about the features of the app.
 */


public class WalkThroughActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    //region WalkThroughViewPager Fields
    private WalkThroughPagerAdapter walkThroughViewPagerAdapter;
    private ViewPager walkThroughViewPager;
    /**
     * Index-aligned with pager positions, so setViewPagerCircleIndicator can index it directly by
     * page position.
     */
    private ImageView[] dots;
    /**
     * Dots are appended here with addView, so building the indicators a second time would add a
     * second row.
     */
    private LinearLayout linearLayoutViewPagerCountDots;

    //endregion
    //region Global Fields
    private int dotsCount;
    private RelativeLayout relativeLayoutBottom;
    private TextView textViewSkip;
    private String comesFrom;
    /**
     * Passed to requestPermissions so the permission result callback can tell which request it
     * belongs to.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    //endregion
    //region InitializeView
    private void initializeView() {
        relativeLayoutBottom = findViewById(R.id.relativeLayoutBottom);
        linearLayoutViewPagerCountDots = findViewById(R.id.linearLayoutViewPagerCountDots);
        walkThroughViewPager = findViewById(R.id.walkThroughViewPager);
        textViewSkip = findViewById(R.id.textViewSkip);
        //Setting ViewPagerAdapter
        setViewPagerAdapter();
        // Runs after the adapter is set, so the page listener is attached to a pager that already
        // has its pages.
        setListeners();
    }

    //region ViewPager Pageviewcontrollers
    private void setViewPagerAdapter() {
        walkThroughViewPagerAdapter = new WalkThroughPagerAdapter(this);
        walkThroughViewPager.setAdapter(walkThroughViewPagerAdapter);
        setUiPageViewController();
    }

    private void setUiPageViewController() {
        // The adapter must report at least one page, because dots[0] is used below.
        dotsCount = walkThroughViewPagerAdapter.getCount();
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.walkthrough_non_selected_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The dimension is truncated to whole pixels and applied only as left and right
            // margins.
            int margin = (int) getResources().getDimension(R.dimen.walk_through_dot_margin);
            params.setMargins(margin, 0, margin, 0);
            linearLayoutViewPagerCountDots.addView(dots[i], params);
        }
        // The page listener is added later in setListeners, so the initial page's dot is
        // highlighted here rather than by onPageSelected.
        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.walkthrough_selected_dot));
    }

    private void setViewPagerCircleIndicator(int position) {
        // Every dot is reset before one is highlighted, so no previous selection needs tracking;
        // position must be from 0 to dotsCount - 1.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.walkthrough_non_selected_dot));
        }
        dots[position].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.walkthrough_selected_dot));
    }

    private void setListeners() {
        relativeLayoutBottom.setOnClickListener(this);
        walkThroughViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Not used
    }

    @Override
    public void onPageSelected(int position) {
        walkThroughViewPagerAdapter.callForScrollChanges(position);
        setViewPagerCircleIndicator(position);
        // With 4 pages, only position 3 gives 4 == 3 + 1, so only the last page shows the
        // get-start label.
        if (dotsCount == position + 1)
            textViewSkip.setText(getString(R.string.get_start));
        else textViewSkip.setText(getString(R.string.skip));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //Not used
    }

    //endregion

    private void navigateToLoginScreen() {
        Intent i = new Intent(this, SignUpActivity.class);
        startActivity(i);
    }

    private void navigateToHomeScreenScreen() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
    }

    private void handleSkipButton() {
        boolean isUserLoggedIn = PreferenceStore.isUserLoggedIn();

        // The label that onPageSelected sets decides which event is logged, so finishing means
        // tapping while on the last page.
        if (textViewSkip.getText().toString().equals(getString(R.string.get_start))) {
            AnalyticsEvents.trackOnboardingCompleted(this);
        } else
            AnalyticsEvents.trackOnboardingSkipped(this, dotsCount);
        
        // Walkthrough already seen: just close, otherwise mark it seen and move on
        if (PreferenceStore.isWalkThrough())
            finish();
        else {
            // The flag is stored before navigating, so a later launch of this screen takes the
            // finish-only branch.
            PreferenceStore.setWalkThrough(true);
            if (isUserLoggedIn)
                navigateToHomeScreenScreen();
            else
                navigateToLoginScreen();
            // Closes the walkthrough so that Back from the next screen does not return to it.
            finish();
        }
    }

    public void setOrientation() {
        // A boolean resource picks portrait or landscape; neither branch leaves the orientation
        // unlocked.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    
    //endregion
    //region Overrides Activity Lifecycle Methods and View.Onclick

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_through);
        setOrientation();
        initializeView();
        // Holds null when the launching intent has no such extra.
        comesFrom = getIntent().getStringExtra("comesfrom");
        askPermission();
    }

    @Override
    public void onClick(View view) {
        // Only the bottom bar registers this activity as its click listener, so any other view id
        // is ignored.
        if (view.getId() == R.id.relativeLayoutBottom)
            handleSkipButton();
    }

    public interface listener {
        void callForScrollChanges(int position);
    }

    public void askPermission(){
        PermissionHelper permissionHelper = PermissionHelper.getInstance(this);
        permissionHelper.setActivity(this);
        ArrayList<String> deniedPermissions = permissionHelper.getDeniedPermissions();
        if (!deniedPermissions.isEmpty()){
            // The list becomes an array because requestPermissions takes a String array.
            showCustomizedPermissionPopUp(deniedPermissions.toArray(new String[deniedPermissions.size()]));
        }
    }


    private void showCustomizedPermissionPopUp(final String permissions[]) {
        DialogHelper.ConfirmDialogBuilder confirmDialog = DialogHelper.createConfirmDialog(this, new DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                // The system permission request starts only after the user confirms this dialog.
                ActivityCompat.requestPermissions(WalkThroughActivity.this, permissions, PERMISSION_REQUEST_CODE);
            }

            // A negative choice does nothing, so the permissions stay denied and are asked for
            // again only the next time onCreate runs.
            @Override
            public void onNegativeClick(DialogInterface dialog) {
            }
        });
        confirmDialog.setMessage(getString(R.string.permission_customized_pop_up));
        confirmDialog.setPositiveText(getString(R.string.dialog_continue_button));
        confirmDialog.show();
    }
}
//endregion
