/*
 * Hosts a single PrepareMoreFragment in the frame container, built from the tile id and section
 * name that the launching intent carries. onCreate reads those extras before it builds the view,
 * because the fragment is created from the fields they fill. The fragment reports back through the
 * interaction callbacks, and only onFragmentInteraction acts on them, by retitling the toolbar.
 * The two public navigate methods open the bookmark screen, but only when a network is available,
 * or the progress report.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.Logger2;
import app.core.NetworkUtil;
import app.fragment.PrepareMoreFragment;
import app.listener.InteractionListener;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

/**
 * Prepare more activity
 *
 */
public class PrepMoreActivity extends BaseActivity implements View.OnClickListener, InteractionListener {

    /**
     * Tag used for debug log entries written by this activity.
     */
    private static final String TAG = PrepMoreActivity.class.getSimpleName();
    /**
     * Both fields stay null when the activity was started without these extras, and they are
     * handed to the fragment as they are.
     */
    private String toolBarName, titleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_features);
        // Must run before initialieView, since loadInitialFragment builds the fragment from
        // titleId and toolBarName.
        getData();
        initialieView();
    }

    /**
     * Get data from intent
     */
    private void getData() {
        if (getIntent() != null) {
            titleId = getIntent().getStringExtra("TILE_ID");
            toolBarName = getIntent().getStringExtra("section name");
        }

    }

    @Override
    public void onClick(View v) {

    }

    private void initialieView() {
        // A fixed starting title; the fragment can replace it later through onFragmentInteraction.
        setToolbar("App Features");

        loadInitialFragment();
    }

    private void loadInitialFragment() {
        // After a configuration change the fragment manager has already restored the earlier
        // fragment into the container, so adding another here would stack a second copy on top of
        // it.
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) != null) {
            return;
        }
        addFragment(PrepareMoreFragment.newInstance(toolBarName,titleId));
    }

    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment's class name doubles as its tag, so it can later be found again by tag.
            fragmentTransaction.add(R.id.frameContainer, fragment, fragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }

    public void navigateToBookmarkScreen() {

        // The bookmark screen opens only when online; otherwise an alert is shown and no activity
        // is started.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        if (isNetworkAvailable) {
            Intent bookmarkIntent = new Intent(this, HomeDetailActivity.class);
            // The localized bookmark drawer title is sent to HomeDetailActivity as the KEY_TITLE
            // extra.
            bookmarkIntent.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_bookmark));
            startActivity(bookmarkIntent);

        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    public void navigateToProgressScreen() {
        Intent progressIntent = new Intent(this, ProgressReportActivity.class);
        startActivity(progressIntent);
    }

    @Override
    public void onFragmentInteraction(Bundle data) {
        // A null bundle, or one without the title key, is ignored, and a blank title also leaves
        // the toolbar unchanged.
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
            // menu event is still passed to super afterwards.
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
    public void onShowErrorLayout(int reloadParam, String message) {

    }
}
