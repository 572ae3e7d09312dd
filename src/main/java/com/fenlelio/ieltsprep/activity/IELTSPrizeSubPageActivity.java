/*
 * Hosts the How To Enter sub page, starting with PrizeSubpageFragment in the frame container. Its
 * public navigate methods open other activities, an external page, or the About IELTS fragment.
 * Fragment swaps go through updateFragment, which adds a slide animation and then hands off to
 * commitTransaction. While About IELTS is showing, the back key swaps in UsingTheAppFragment and
 * retitles the toolbar instead of leaving. Fragments can retitle the toolbar by sending a Bundle
 * with a title key.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.Logger2;
import app.core.NetworkUtil;
import app.fragment.AboutIeltsFragment;
import app.fragment.PrizeSubpageFragment;
import app.fragment.UsingTheAppFragment;
import app.listener.InteractionListener;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

public class IELTSPrizeSubPageActivity extends BaseActivity implements View.OnClickListener, InteractionListener {


    private static final String TAG = IELTSPrizeSubPageActivity.class.getSimpleName();
    private FrameLayout frameContainer;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onShowErrorLayout(int status) {
    }

    @Override
    public void onShowErrorLayout(int status, String error) {
    }

    @Override
    public void onHomeActivityArticleSelection(int position, String sectionTitle, ListItem listItem) {

    }

    /**
     * Method to add fragments to a parent view
     *
     * @param fragment the fragment to be attached to the given view
     */
    private void addFragment(Fragment fragment) {
        // Tags the fragment with its class name and uses commit(), so this must run before state
        // is saved, as it does from onCreate.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null != fragmentManager && null != fragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.frameContainer, fragment, fragment
                    .getClass().getName());
            ft.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ielts_price);
        initializeView();


    }

    /**
     * Passes -1 to showErrorLayout, then replaces the container's fragment, tagged with its class
     * name. commitAllowingStateLoss lets this run from onBackPressed even after state is saved,
     * but the change may be dropped on restore. A null transaction does nothing, but the fragment
     * must be non-null.
     */
    private void commitTransaction(FragmentTransaction ft, Fragment fragment) {
        if (null != ft) {
            showErrorLayout(-1);
            String newFragmentName = fragment.getClass().getName();
            Logger2.getInstance().logDebugTagged(TAG, "commitTransaction : FragmentReplace by : " + newFragmentName);
            ft.replace(R.id.frameContainer, fragment, newFragmentName);
            ft.commitAllowingStateLoss();
        }

    }

    /**
     * Returns true only when the container currently holds an AboutIeltsFragment, compared by
     * class name. An empty container gives false.
     */
    private boolean hasFragmentIsTheAboutIELTS() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment f = fragmentManager.findFragmentById(R.id.frameContainer);
        String currentFragment = null;
        if (f != null) {
            currentFragment = f.getClass().getName();
        }
        String newFragment = AboutIeltsFragment.class.getName();
        return !(currentFragment == null) && currentFragment.equals(newFragment);
    }

    public void navigateToBookIelts() {
        if(NetworkUtil.isNetworkAvailable()) {
            handleEarnedBadgeScreen(this, this, 9, "");
        } else {
            DialogHelper.showDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    public void navigateToPrepMore() {
        Intent intent = new Intent(this, PrepMoreActivity.class);
        ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left);
        startActivity(intent, activityOptions.toBundle());
    }

    public void navigateToAboutScreen() {

        // A new instance is built just for the class-name check. If About IELTS is already
        // showing, another tap does nothing instead of replaying the swap.
        AboutIeltsFragment fragment = AboutIeltsFragment.newInstance("About IELTS","9");
        if(!hasFragmentLoaded(fragment)) {
            updateFragment(fragment);
        }
    }

    /**
     * Compares class names, not instances, so any fragment of the same class counts as already
     * loaded.
     */
    private boolean hasFragmentLoaded(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment f = fragmentManager.findFragmentById(R.id.frameContainer);
        String currentFragment = null;
        if (f != null) {
            currentFragment = f.getClass().getName();
        }
        String newFragment = fragment.getClass().getName();
        return !(currentFragment == null) && newFragment.equals(currentFragment);
    }

    public void navigateToTestScreen() {
        Intent intent = new Intent(this, TheIELTSTestListActivity.class);
        ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left);
        startActivity(intent, activityOptions.toBundle());
    }

    public void navigateToExternalLink() {
        // Delegates to the inherited overload with a relative content path and a page title.
        navigateToExternalLink("content/aboutapp/about_app_two.html", "Which IELTS should I take?");

    }


    private void initializeView() {
        setToolbar("How To Enter");
        frameContainer = findViewById(R.id.frameContainer);
        loadInitialFragment();


    }


    private void loadInitialFragment() {
        // After recreation the fragment manager has already restored a fragment here, so returning
        // early keeps a second PrizeSubpageFragment from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) != null) {
            return;
        }
        addFragment(PrizeSubpageFragment.newInstance("How To Enter"));

    }



    private void updateFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null != fragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The animations must be set before commitTransaction calls replace, because a
            // transaction applies custom animations only to operations added after
            // setCustomAnimations. A null fragment does nothing.
            ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            commitTransaction(ft, fragment);
        }
    }


    @Override
    public void onFragmentInteraction(Bundle data) {
        // A missing or blank title leaves the toolbar unchanged.
        if(null != data && data.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            String title = data.getString("HOME_SELECTED_FRAGMENT_TITLE");
            if (AppUtils.isNotBlank(title)) {
                setToolbar(title);
            }
        }


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Toolbar home goes through onBackPressed, so it gets the same About IELTS handling as the
        // back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // No transaction in this class calls addToBackStack. Back from About IELTS is therefore
        // turned into a forward swap to UsingTheAppFragment, and from any other fragment the
        // default back handling runs.
        if (hasFragmentIsTheAboutIELTS()) {
            UsingTheAppFragment fragment = UsingTheAppFragment.newInstance("UsingTheApp",6);
            updateFragment(fragment);
            setToolbar("Using the app");
            }
        else{
            super.onBackPressed();
        }

    }
}
