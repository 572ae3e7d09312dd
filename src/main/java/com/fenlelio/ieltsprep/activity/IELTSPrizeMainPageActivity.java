/*
 * Hosts the IELTS Prize landing screen. On first creation it sets the toolbar title and adds
 * PrizeMainFragment to the frame container. Hosted fragments can retitle the toolbar by sending a
 * Bundle with a title key, and the toolbar home button goes through the same path as the back key.
 */
package com.fenlelio.ieltsprep.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.Logger2;
import app.core.NetworkUtil;
import app.fragment.PrizeMainFragment;
import app.listener.InteractionListener;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

public class IELTSPrizeMainPageActivity extends BaseActivity implements View.OnClickListener, InteractionListener {

    private static final String TAG = IELTSPrizeMainPageActivity.class.getSimpleName();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ielts_price);
        initializeView();

    }

    /**
     * Adds the fragment tagged with its class name. It uses commit(), so it must run before state
     * is saved, as it does from onCreate. A null fragment does nothing.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null != fragmentManager && null != fragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.frameContainer, fragment, fragment
                    .getClass().getName());
            ft.commit();
        }
    }

    /**
     * Replaces the container's fragment, tagged with its class name, after passing -1 to
     * showErrorLayout. commitAllowingStateLoss lets it run after state is saved, but the change
     * may then be dropped on restore. The fragment must be non-null.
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



    private void initializeView() {
        setToolbar("IELTS Prize");
        frameContainer = findViewById(R.id.frameContainer);
        loadInitialFragment();
    }

    public void navigateToBookIelts() {
        // When offline, a dialog is shown and the badge screen is not opened.
        if(NetworkUtil.isNetworkAvailable()) {
            handleEarnedBadgeScreen(this, this, 9, "");
        } else {
            DialogHelper.showDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void loadInitialFragment() {
        // After recreation the fragment manager restores the previous fragment into the container,
        // so this check keeps a second copy from being added.
        if (null == getSupportFragmentManager().findFragmentById(R.id.frameContainer)) {
            addFragment(PrizeMainFragment.newInstance("IELTS Prize"));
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
        // Toolbar home runs the same back handling as the back key, and super's result is still
        // returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
