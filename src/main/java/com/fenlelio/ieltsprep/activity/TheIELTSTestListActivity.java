/*
 * Hosts a TestTypeFragment built from the TILES_DATA extra and routes each tile that fragment
 * reports to another screen, an outside app or a chooser dialog. Most targets check the network
 * first and show a no-connection alert otherwise. The reading, writing and full practice tiles set
 * isReading and isFullTest, then share one full-screen dialog for Academic or General Training.
 * The choice is saved to PreferenceStore, and showListAccordingToType opens the list activity
 * those flags select, then dismisses the dialog. The dialog is created once, reused, and dismissed
 * in onDestroy.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.TestTypeFragment;
import app.listener.InteractionListener;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

public class TheIELTSTestListActivity extends BaseActivity implements InteractionListener {
    /**
     * Tile data from the intent, handed unchanged to the initial fragment.
     */
    private ListItem data;
    private String title;
    private String titleId;
    private FrameLayout frameLayoutFragmentContainer;
    private Fragment fragment;
    /**
     * Created lazily on first use and kept for later practice tiles.
     */
    private ReadingSelectoDialog dialog;

    private boolean isComesFromWebView = false;
    /**
     * With isFullTest this encodes the pending list: reading is (true, false), full test is
     * (false, true) and writing is (false, false).
     */
    private boolean isReading = false;
    private boolean isFullTest = false;
    private String toolBarName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_i_e_l_t_s_test_list);
        initViews();
    }

    private void initViews() {
        frameLayoutFragmentContainer = findViewById(R.id.frameLayoutFragmentContainer);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        data = intent.getParcelableExtra("TILES_DATA");
        loadInitialFragment();
    }

    /**
     * Uses replace, so the container holds one fragment, tagged with its class name. No back stack
     * entry is added, so system back is not a fragment pop.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null && fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frameLayoutFragmentContainer, fragment, fragment.getClass().getName());
            ft.commit();
        }
    }

    private void loadInitialFragment() {
        // Skips loading if the layout has no container.
        if (frameLayoutFragmentContainer != null) {
            Fragment fragment = TestTypeFragment.newInstance(data);
            addFragment(fragment);
        }
    }

    @Override
    public void onHomeActivityArticleSelection(int currentPage, String title, ListItem item) {
        // A page value of -1 ignores the selection.
        if (currentPage != -1) {

            // Branches on the tile's file type string; a type with no matching case does nothing.
            switch (item.getFileType()) {
                case "TILE":
                    if (NetworkUtil.isNetworkAvailable()) {
                        Intent intentList = new Intent(this, HomeDetailActivity.class);
                        intentList.putExtra("KEY_TITLE", "123");
                        intentList.putExtra("listTitle", item.getTitle());
                        // The welcome tile id is passed as a string extra.
                        intentList.putExtra("listWelcomeId", String.valueOf(item.getWelcomeTileId()));
                        intentList.putExtra("listDescription", item.getDescription());
                        startActivity(intentList);
                    } else {
                        DialogHelper.showAlert(TheIELTSTestListActivity.this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
                    }
                    break;
                case "ABOUT_THE_READING_TEST":
                    handleReadingAbout();
                    break;
                case "PRACTICE_THE_READING_TEST":
                    // Flags are set before the dialog opens because the dialog's button handler
                    // reads them later.
                    isReading = true;
                    isFullTest = false;
                    showReadingTestSelectorDialog();
                    break;

                case "COMPLETE_PRACTICE_TEST":
                    // The full test logs its analytics event before the chooser appears, not after
                    // a type is picked.
                    AnalyticsEvents.trackPrepareCategorySelected(this, "Full Practice Test");
                    isReading = false;
                    isFullTest = true;
                    showReadingTestSelectorDialog();
                    break;
                case "ABOUT_THE_LISTENING_TEST":
                    handleAboutlistening();
                    break;
                case "PRACTICE_THE_LISTENING_TEST":
                    handlePracticeListeningTest();
                    break;
                case "ABOUT_THE_WRITING_TEST":
                    handleWritingAbout();
                    break;
                case "PRACTICE_THE_WRITING_TEST":
                    // Both flags false makes showListAccordingToType open the writing list.
                    isReading = false;
                    isFullTest = false;
                    showReadingTestSelectorDialog();
                    break;
                case "ABOUT_THE_SPEAKING_TEST":
                    handleSpeakingAbout();
                    break;
                case "PRACTICE_THE_SPEAKING_TEST":
                    handleSpeakingPracticeTest();
                    break;
                case "VOCABULARY":
                    AnalyticsEvents.trackPrepareCategorySelected(this, "Vocabulary");
                    handleVocabulary();
                    break;
                case "GRAMMAR":
                    AnalyticsEvents.trackPrepareCategorySelected(this, "Grammar");
                    handleGrammar();
                    break;
                case "OUTERVIEW":
                    // Opens the tile URL in whatever outside app handles it, with no network
                    // check.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
                    break;
                case "INNERVIEW":
                    // Prefers the tile URL; without one, the tile's HTML content is shown instead.
                    if (item.getUrl() != null) {
                        navigateToExternalLink(item.getUrl(), item.getTitle());
                    } else {
                        navigateToExternalLinkWithHtmlContext(item.getHtmlContext(), item.getTitle());
                    }
                    break;
            }
        }
    }

    /**
     * Like the other about handlers: checks the network, logs the section, and opens
     * HomeDetailActivity with that section's title string as KEY_TITLE.
     */
    private void handleWritingAbout() {
        if (NetworkUtil.isNetworkAvailable()) {
            AnalyticsEvents.trackIeltsAboutClicked(this, "Writing");
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_writing_about));
            startActivity(intent);
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void handleSpeakingPracticeTest() {
        // The speaking and listening practice lists open directly, without the type chooser.
        if (NetworkUtil.isNetworkAvailable()) {
            AnalyticsLogger.logEvent(this, "Speaking_Test");
            Intent intent = new Intent(this, SpeakingPracticeTestListActivity.class);
            startActivity(intent);
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void handleSpeakingAbout() {
        if (NetworkUtil.isNetworkAvailable()) {
            AnalyticsEvents.trackIeltsAboutClicked(this, "Speaking");
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_speaking_about));
            startActivity(intent);
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void handleGrammar() {
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_english_grammar));
            startActivity(intent);
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }

    }

    private void handleVocabulary() {
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_english_vocabulary));
            startActivity(intent);
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void handlePracticeListeningTest() {
        if (NetworkUtil.isNetworkAvailable()) {
            AnalyticsLogger.logEvent(this, "Listening_Test");
            Intent intent = new Intent(this, ListeningPracticeTestListActivity.class);
            startActivity(intent);
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }

    }

    private void handleAboutlistening() {
        if (NetworkUtil.isNetworkAvailable()) {
            AnalyticsEvents.trackIeltsAboutClicked(this, "Listening");
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_listening_about));
            startActivity(intent);
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    /**
     * Shows the chooser with a network check but leaves isReading and isFullTest as they are.
     */
    private void handleReadingPracticeTest() {
        if (NetworkUtil.isNetworkAvailable()) {
            showReadingTestSelectorDialog();
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void handleReadingAbout() {
        if (NetworkUtil.isNetworkAvailable()) {
            AnalyticsEvents.trackIeltsAboutClicked(this, "Reading");
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_reading_about));
            startActivity(intent);
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    @Override
    public void onShowErrorLayout(int networkErrorFlag) {
    }

    @Override
    public void onShowErrorLayout(int serverError, String title) {
    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {
        // Fragments change the toolbar title through this bundle key; a blank title leaves it
        // unchanged.
        if (bundle != null && bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            String title = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
            if (AppUtils.isNotBlank(title)) {
                setToolbar(title);
            }
        }
    }

    /**
     * initialises and showns Reading test selector dialog
     **/
    private void showReadingTestSelectorDialog() {
        // Window size, transparent background and animation are set once at creation; later calls
        // just show the same dialog again.
        if (null == dialog) {
            dialog = new ReadingSelectoDialog(this);
            Window window = dialog.getWindow();
            if (null != window) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(R.style.DialogAnimation);
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }


    /**
     * Reading AcadmicTest Class initialises reading selector dialog
     */

    class ReadingSelectoDialog extends Dialog implements View.OnClickListener {

        /**
         * constructor
         */
        ReadingSelectoDialog(Context context) {
            // Uses the platform base theme, which together with the match-parent layout makes the
            // dialog cover the screen.
            super(context, android.R.style.Theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_reading_test_chooser);
            initializeDialog();
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Academic stores 1 and General Training stores 0 in both the test type and the full
            // test type, then routes on the activity's flags.
            if (id == R.id.acadmicButton) {
                PreferenceStore.setTestType(1);
                PreferenceStore.setFullTestType(1);
                showListAccordingToType();
            } else if (id == R.id.generalTrainingButton) {
                PreferenceStore.setTestType(0);
                PreferenceStore.setFullTestType(0);
                showListAccordingToType();
            }
        }

        /**
         * initialize dialog
         */
        private void initializeDialog() {
            Button generalTrainingButton = findViewById(R.id.generalTrainingButton);
            Button acadmicButton = findViewById(R.id.acadmicButton);
            generalTrainingButton.setOnClickListener(this);
            acadmicButton.setOnClickListener(this);
        }
    }


    /**
     * showing test list according to the type clicked
     */
    private void showListAccordingToType() {
        // Reading wins over the full test flag; with neither set, the writing list opens.
        if (isReading) {
            showPracticeTestList();
        } else if (isFullTest) {
            showFullPracticeTestList();
        } else {
            showPracticeTestWritingList();
        }
    }

    /**
     * showing full test list
     */
    private void showFullPracticeTestList() {
        Intent intent = new Intent(this, OneGoTestListActivity.class);
        startActivity(intent);
        // The dialog is non-null here because this is only reached from its own button.
        dialog.dismiss();
    }

    /**
     * showing writing test list
     */
    private void showPracticeTestWritingList() {
        AnalyticsLogger.logEvent(this, "Writing_Test");
        Intent intent = new Intent(this, WritingPracticeTestListActivity.class);
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * showing reading test list
     */
    private void showPracticeTestList() {
        AnalyticsLogger.logEvent(this, "Reading_Test");
        Intent intent = new Intent(this, ReadingPracticeTestListActivity.class);
        startActivity(intent);
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes on back only when isComesFromWebView is set or the container holds
        // a TestTypeFragment; otherwise backToListOfTypeofTestFragment handles it.
        if (isComesFromWebView) {
            super.onBackPressed();

        } else if (!hasCurrentListOfTypeoTestFragment()) {
            backToListOfTypeofTestFragment();

        } else {
            super.onBackPressed();

        }
    }

    /**
     * check current fragment is list of test or not
     */
    private boolean hasCurrentListOfTypeoTestFragment() {
        // Compares class names of the container's current fragment and TestTypeFragment; an empty
        // container gives false.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.frameLayoutFragmentContainer);
        String currentFragment = null;
        if (fragment != null) {
            currentFragment = fragment.getClass().getName();
        }
        String replace = TestTypeFragment.class.getName();
        return currentFragment != null && currentFragment.equals(replace);
    }

    private void backToListOfTypeofTestFragment() {
    }

    /**
     * Opens the prep-more screen with the tile id, converted to a string by concatenation, and its
     * title, sliding in from the right.
     */
    public void navigateToPrepMore(ListItem data) {
        Intent intent = new Intent(this, PrepMoreActivity.class);
        intent.putExtra("TILE_ID", data.getWelcomeTileId() + "");
        intent.putExtra("section name", data.getTitle());
        ActivityOptions options =
                ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left);
        startActivity(intent, options.toBundle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            // A null item is reported as handled without calling super.
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps a still-open dialog from leaking its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
