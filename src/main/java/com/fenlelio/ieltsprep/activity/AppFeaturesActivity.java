/*
 * Hosts an AppFeaturesFragment in frameContainer, built from the KEY_TITLE and TILE_ID extras of
 * the starting intent. onCreate reads the extras, sets the toolbar title and adds the fragment
 * only when the container is empty, so a recreated activity keeps the fragment the system
 * restored. The fragment can retitle the toolbar through onFragmentInteraction, and public methods
 * open the bookmark screen, which needs a network connection, or the progress report screen.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.fragment.AppFeaturesFragment;
import app.listener.InteractionListener;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

public class AppFeaturesActivity extends BaseActivity implements View.OnClickListener, InteractionListener {
    private static final String TAG = AppFeaturesActivity.class.getSimpleName();
    /**
     * Set once from the intent in onCreate and handed to the fragment; stays null when there is no
     * intent.
     */
    private String title;
    private Integer tileId;

    private void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null && fragment != null) {
            FragmentTransaction ft = manager.beginTransaction();
            // Tagged with the fragment's class name, the same tag scheme commitTransaction uses.
            ft.add(R.id.frameContainer, fragment, fragment.getClass().getName());
            ft.commit();
        }
    }

    private void commitTransaction(FragmentTransaction t, Fragment fragment) {
        if (t != null) {
            showErrorLayout(-1);
            String tag = fragment.getClass().getName();
            Logger2.getInstance().logDebugTagged(TAG, "commitTransaction : FragmentReplace by : " + tag);
            t.replace(R.id.frameContainer, fragment, tag);
            // commitAllowingStateLoss lets the replace run even after state has been saved, at the
            // cost that the change can be lost if the activity is then recreated.
            t.commitAllowingStateLoss();
        }
    }

    private void initialieView() {
        setToolbar(title);
        loadInitialFragment();
    }

    private void loadInitialFragment() {
        // Skipped when a fragment already sits in the container, as after recreation, so a second
        // copy is not stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) != null) {
            return;
        }
        AppFeaturesFragment fragment = AppFeaturesFragment.newInstance(title, tileId);
        addFragment(fragment);
    }

    public void navigateToBookmarkScreen(){

        // Offline, a dialog with the no-internet heading and message is shown and no screen opens.
        if (NetworkUtil.isNetworkAvailable()) {
            Intent i = new Intent(this, HomeDetailActivity.class);
            // HomeDetailActivity gets the bookmark title under the same KEY_TITLE key this
            // activity reads.
            i.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_bookmark));
            startActivity(i);
        } else {
            DialogHelper.showDialog(AppFeaturesActivity.this,
                    getString(R.string.no_internet_connection_heading),
                    getString(R.string.no_internet_connection_msg));
        }

    }

    public void navigateToProgressScreen(){
        Intent i = new Intent(this, ProgressReportActivity.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_features);
        if (getIntent() != null) {
            title = getIntent().getStringExtra("KEY_TITLE");
            // A missing TILE_ID extra gives 0.
            tileId = getIntent().getIntExtra("TILE_ID", 0);
        }
        initialieView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {
        // Only a non-blank title under HOME_SELECTED_FRAGMENT_TITLE changes the toolbar; any other
        // bundle is ignored.
        if (bundle != null && bundle.containsKey(("HOME_SELECTED_FRAGMENT_TITLE"))) {
            String title = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
            if (AppUtils.isNotBlank(title)) {
                setToolbar(title);
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button acts like back, and the event still goes on to the
                // superclass.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHomeActivityArticleSelection(int carouselItemViewType, String moduleType, ListItem result) {

    }

    @Override
    public void onShowErrorLayout(int errorType) {

    }

    @Override
    public void onShowErrorLayout(int errorType, String failureMsg) {

    }
}
