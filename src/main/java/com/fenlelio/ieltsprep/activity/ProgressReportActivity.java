/*
 * Hosts a ProgressReportFragment titled "My Progress Report" in the frame container, under a fixed
 * "App Features" toolbar title that the fragment can change through onFragmentInteraction. Before
 * adding the fragment, it checks by class name whether that fragment type is already shown, so a
 * fragment restored after recreation is not doubled. The remaining listener and data callbacks are
 * empty, and the toolbar's up arrow runs normal back handling.
 */
package com.fenlelio.ieltsprep.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.listener.DataReceiveListener;
import app.core.Logger2;
import app.fragment.ProgressReportFragment;
import app.listener.InteractionListener;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

/**
 * This activity shows the progress report of user
 *
 */
public class ProgressReportActivity extends BaseActivity implements View.OnClickListener,
        InteractionListener, DataReceiveListener {

    /**
     * Tag used for debug log entries written by this activity.
     */
    private static final String TAG = ProgressReportActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same layout as PrepMoreActivity, which supplies the frameContainer that the
        // fragment goes into.
        setContentView(R.layout.activity_app_features);
        initialieView();
    }

    @Override
    public void onClick(View v) {

    }

    private void initialieView() {
        setToolbar("App Features");

        loadInitialFragment();
    }

    private void loadInitialFragment() {

            // A new fragment is built every time; when the container already holds one of the same
            // class, this new instance is discarded without being added.
            Fragment fragment = ProgressReportFragment.newInstance("My Progress Report");
            if (!hasFragmentLoaded(fragment)) {
                addFragment(fragment);
            }

    }

    /**
     * Check whether a fragment of the same class is already shown in the container
     */
    private boolean hasFragmentLoaded(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Compares class names, not instances, and returns false for an empty container. Example:
        // after rotation the container holds the restored ProgressReportFragment, both names
        // match, the method returns true, and nothing is added.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.frameContainer);
        String currentFragmentName = null;
        String currentSelectedFragmentName = fragment.getClass().getName();

        if (currentFragment != null) {
            currentFragmentName = currentFragment.getClass().getName();
        }
        return currentFragmentName != null && currentSelectedFragmentName.equals(currentFragmentName);
    }

    /**
     * Upate the fragment
     *
     * @param fragment Fragment instance
     */
    private void updateFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            commitTransaction(fragmentTransaction, fragment);
        }
    }


    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment's class name doubles as its tag, the same name that hasFragmentLoaded
            // compares.
            fragmentTransaction.add(R.id.frameContainer, fragment, fragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }

    public void navigateToProgressScreen() {
    }


    @Override
    public void onFragmentInteraction(Bundle data) {
        // A null bundle, or one without the title key, is ignored, and a blank title leaves the
        // toolbar unchanged.
        if (data != null && data.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            // Update toolbar title
            String toolbarTitle = data.getString("HOME_SELECTED_FRAGMENT_TITLE");
            if (AppUtils.isNotBlank(toolbarTitle)) {
                setToolbar(toolbarTitle);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Commit fragment transaction
     *
     * @param fragmentTransaction Instance of FragmentTransaction
     * @param fragment            Instance of Fragment
     */
    private void commitTransaction(FragmentTransaction fragmentTransaction, Fragment fragment) {
        if (fragmentTransaction != null) {
            // Remove the no connectionView
            showErrorLayout(-1);
            String fragmentTag = fragment.getClass().getName();
            Logger2.getInstance().logDebugTagged(TAG, "commitTransaction : FragmentReplace by : " + fragmentTag);
            fragmentTransaction.replace(R.id.frameContainer, fragment, fragmentTag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow runs the same back handling as the system back button; the
            // event is still passed to super afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onShowErrorLayout(int reloadParam) {

    }

    @Override
    public void onHomeActivityArticleSelection(int adapterPosition, String sectionTitle, ListItem listItem) {

    }

    @Override
    public void onDataReceiveSuccessfully() {

    }

    @Override
    public void onDataReceiveError() {

    }

    @Override
    public void onShowErrorLayout(int reloadParam, String titleSectionName) {

    }
}
