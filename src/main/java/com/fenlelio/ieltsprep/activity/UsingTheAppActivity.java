/*
 * Hosts the "Using the app" section in one fragment container that starts with UsingTheAppFragment
 * and is swapped as the user picks tiles. The KEY_TITLE and TILE_ID intent extras set the toolbar
 * and the first fragment. That fragment is added only when the container is empty, so a recreated
 * activity keeps the fragment that was restored. Tile picks are routed by the item's file type to
 * a browser, an in-app page, a fragment swap, or a reusable full-screen dialog that stores the
 * chosen test type before it opens the full practice test list. Back from the About fragment
 * returns to the start fragment instead of leaving.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import app.core.AnalyticsEvents;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.fragment.AboutIeltsFragment;
import app.fragment.PrepHelpFragment;
import app.fragment.UsingTheAppFragment;
import app.listener.InteractionListener;

public class UsingTheAppActivity extends BaseActivity implements View.OnClickListener, InteractionListener {
    private static final String TAG = UsingTheAppActivity.class.getSimpleName();
    private String title;
    private Integer tileId;
    private FrameLayout frameContainer;
    /**
     * Holds the last PrepHelpFragment built by getFragmentForTile; it keeps that value between
     * calls and is returned again while offline.
     */
    private Fragment fragment;
    /**
     * Created on the first reading-test request and reused afterwards.
     */
    private ReadingSelectoDialog dialog;

    /**
     * Adds rather than replaces, with no animation and a plain commit(). In this class it is
     * reached only from onCreate through loadInitialFragment, before state is saved.
     */
    private void addFragment(Fragment frag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            if (frag != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.frameContainer, frag, frag.getClass().getName());
                transaction.commit();
            }
        }
    }

    /**
     * Every fragment swap ends here: the new fragment replaces whatever is in the container and is
     * tagged with its class name. commitAllowingStateLoss lets the swap run even after state is
     * saved, but the change is lost if the activity is then recreated. fragment must be non-null,
     * which updateFragment checks.
     */
    private void commitTransaction(FragmentTransaction transaction, Fragment fragment) {
        if (transaction != null) {
            showErrorLayout(-1);
            String fragName = fragment.getClass().getName();
            Logger2.getInstance().logDebugTagged(TAG, "commitTransaction : FragmentReplace by : " + fragName);
            transaction.replace(R.id.frameContainer, fragment, fragName);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Builds a PrepHelpFragment only when online, passing the welcome tile id as a string (3
     * becomes "3"). Offline, the field keeps its earlier value, so a previous PrepHelpFragment is
     * returned again, or null if none was built, in which case the caller shows a toast.
     */
    private Fragment getFragmentForTile(ListItem item) {
        toolbar.setVisibility(View.VISIBLE);
        if (NetworkUtil.isNetworkAvailable()) {
            fragment = PrepHelpFragment.newInstance(item.getTitle(), item.getWelcomeTileId() + "", item.getDescription());
        }

        return fragment;
    }

    private void handleReadingPracticeTest() {
        if (NetworkUtil.isNetworkAvailable()) {
            showReadingTestSelectorDialog();
        } else {
            DialogHelper.showDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }

    }

    /**
     * True only when the container holds an AboutIeltsFragment; an empty container gives false.
     */
    private boolean hasFragmentIsTheAboutIELTS() {
        String currentFrag = null;
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        if (frag != null) {
            currentFrag = frag.getClass().getName();
        }
        String titleFrag = AboutIeltsFragment.class.getName();
        return currentFrag != null && currentFrag.equals(titleFrag);

    }

    /**
     * Compares by class name, not identity, so a fresh instance counts as loaded whenever a
     * fragment of the same class is shown. navigateToAboutScreen relies on this to skip replacing
     * About with About.
     */
    private boolean hasFragmentLoaded(Fragment fragment) {
        String currentFrag = null;
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        if (frag != null) {
            currentFrag = frag.getClass().getName();
        }
        String titleFrag = fragment.getClass().getName();
        return currentFrag != null && titleFrag.equals(currentFrag);
    }

    private void initializeView() {
        setToolbar(title);
        frameContainer = findViewById(R.id.frameContainer);
        loadInitialFragment();
    }

    /**
     * After recreation the fragment manager has already put the old fragment back in the
     * container, and adding another would stack a duplicate on it.
     */
    private void loadInitialFragment() {
        if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) != null) {
            return;
        }
        addFragment(UsingTheAppFragment.newInstance(title, tileId));
    }

    /**
     * Passes the whole ListItem under TILES_DATA, so ListItem must be a type that putExtra accepts
     * (Parcelable or Serializable).
     */
    private void navigateTheIELTSTestActivity(ListItem item) {
        Intent intent = new Intent(this, TheIELTSTestListActivity.class);
        intent.putExtra("TILES_DATA",item);
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle();
        startActivity(intent, bndlanimation);
    }

    /**
     * Dismissing after the launch keeps the reused dialog from still being open when the user
     * returns.
     */
    private void showFullPracticeTestList() {
        startActivity(new Intent(this,OneGoTestListActivity.class));
        dialog.dismiss();
    }

    /**
     * On first use the window fills the screen (-1 is MATCH_PARENT) with a transparent background
     * and custom animations. It is shown there only if the window is non-null; otherwise the
     * dialog is stored unshown and the next call shows it.
     */
    private void showReadingTestSelectorDialog() {
        if (dialog == null) {
            dialog = new ReadingSelectoDialog(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(-1, -1);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(R.style.DialogAnimation);
                dialog.show();
            }
        } else {
            dialog.show();
        }

    }

    private void updateFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            commitTransaction(transaction, fragment);
        }
    }

    private void updateFragmentOnSelectionForTile(ListItem item) {
        Fragment fragment = getFragmentForTile(item);
        if (fragment != null) {
            updateFragment(fragment);
        } else {
            Toast.makeText(this, "NO ui is available to load", Toast.LENGTH_SHORT).show();
        }
    }

    public void navigateToAboutScreen() {
        AboutIeltsFragment aboutIeltsFragment = AboutIeltsFragment.newInstance("About IELTS", "2");
        if (!hasFragmentLoaded(aboutIeltsFragment)) {
            updateFragment(aboutIeltsFragment);
        }
    }

    public void navigateToBookIelts() {
        if (NetworkUtil.isNetworkAvailable()) {
            handleEarnedBadgeScreen(this, this, 9, "");
        } else {
            DialogHelper.showDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    public void navigateToExternalLink() {
        navigateToExternalLink("content/aboutapp/about_app_two.html", "Which IELTS should I take?");
    }

    /**
     * Switching on a null file type throws NullPointerException, and unknown types do nothing.
     */
    public void navigateToNextScreenOnBasisOfFileType(ListItem item) {
        String type = item.getFileType();
        switch (type) {
            case "OUTERVIEW":
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                startActivity(intent);
                break;
            case "TILE":
                // The banner text picks the action and is also parsed into the welcome tile id.
                // For example, "3" sets id 3, which getFragmentForTile passes on as "3". Other
                // banner values do nothing, and a null banner text throws on equals.
                if (item.getBannerText().equals("2")) {
                    item.setWelcomeTileId(Integer.parseInt(item.getBannerText()));
                    navigateToAboutScreen();
                } else if (item.getBannerText().equals("3")) {
                    item.setWelcomeTileId(Integer.parseInt(item.getBannerText()));
                    updateFragmentOnSelectionForTile(item);
                } else if (item.getBannerText().equals("4")) {
                    item.setWelcomeTileId(Integer.parseInt(item.getBannerText()));
                    AnalyticsEvents.trackPrepareCategorySelected(this, "Full Practice Test");
                    handleReadingPracticeTest();
                }
                break;
            case "BOOK_YOUR_IELTS_TEST":
                handleEarnedBadgeScreen(this, this, 9, "");
                break;
            case "INNERVIEW":
                // A URL takes precedence; only when it is null is the item's HTML content
                // rendered.
                if (item.getUrl() != null) {
                    navigateToExternalLink(item.getUrl(), item.getTitle());
                } else {
                    navigateToExternalLinkWithHtmlContext(item.getHtmlContext(), item.getTitle());
                }
                break;
            default:
                break;
        }
    }

    public void navigateToPrepMore() {
        Intent intent = new Intent(this, PrepMoreActivity.class);
        intent.putExtra("TILE_ID", "4");
        intent.putExtra("section name", "Prepare for IELTS");
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle();
        startActivity(intent, bndlanimation);
    }

    public void navigateToTestScreen() {
        Intent intent = new Intent(this, TheIELTSTestListActivity.class);
        intent.putExtra("TILE_ID", "3");
        intent.putExtra("section name", "IELTS test sections");
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle();
        startActivity(intent, bndlanimation);
    }

    @Override
    public void onBackPressed() {
        if (hasFragmentIsTheAboutIELTS()) {
            // The new start fragment uses the fixed title "UsingTheApp" and id 6, not the values
            // from the launching intent.
            updateFragment(UsingTheAppFragment.newInstance("UsingTheApp", 6));
            setToolbar("Using the app");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_the_app);
        // A missing KEY_TITLE leaves title null and a missing TILE_ID gives 0, and both flow into
        // the toolbar and the first fragment.
        if(getIntent()!=null){
            title = getIntent().getStringExtra("KEY_TITLE");
            tileId = getIntent().getIntExtra("TILE_ID",0);
        }
        initializeView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {

    }

    @Override
    public void onHomeActivityArticleSelection(int pos, String title, ListItem item) {
        String type = item.getFileType();
        // Only TILE items open the test list; a null file type throws here.
        if (type.equals("TILE")) {
            navigateTheIELTSTestActivity(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow follows the back-button rules, so from About it returns to the
        // start fragment.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShowErrorLayout(int errorType) {

    }

    @Override
    public void onShowErrorLayout(int errorType, String message) {
    }

    @Override
    protected void onDestroy() {
        // Dismissing a visible dialog before the activity goes keeps its window from leaking.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so its clicks can call the activity's showFullPracticeTestList.
     * It uses the full-screen platform theme.
     */
    class ReadingSelectoDialog extends Dialog implements View.OnClickListener {
        ReadingSelectoDialog(Context context) {
            super(context, android.R.style.Theme);
        }

        private void initializeDialog() {
            Button generalTrainingButton = findViewById(R.id.generalTrainingButton);
            Button acadmicButton = findViewById(R.id.acadmicButton);

            generalTrainingButton.setOnClickListener(this);
            acadmicButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Academic stores 1 and General Training stores 0 as both test type and full test type
            // before the list opens. Clicks from other views are ignored.
            if (id != R.id.acadmicButton) {
                if (id == R.id.generalTrainingButton) {
                    PreferenceStore.setTestType(0);
                    PreferenceStore.setFullTestType(0);
                    showFullPracticeTestList();
                }
            } else {
                PreferenceStore.setTestType(1);
                PreferenceStore.setFullTestType(1);
                showFullPracticeTestList();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature must be requested before setContentView, and the buttons exist
            // only once the layout is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_reading_test_chooser);
            initializeDialog();
        }
    }
}
