/*
 * Runs the app's main screen: a navigation drawer whose tiles come from the home-screen API, and
 * one fragment container that normally holds HomeFragment. onCreate inflates the layout, wires the
 * drawer, restores or loads the first fragment, clears saved practice-test progress, then starts
 * the marketing-consent check, the session expiry task, the home-screen fetch and the badge alarm.
 * Drawer taps arrive through onItemSelected and home tiles through onHomeActivityArticleSelection;
 * both branch on a file-type string to swap the container's fragment or start another activity,
 * mostly after a network check. The fields fragment, title, drawerItems and errorType are shared
 * by these paths and written to the state bundle in onSaveInstanceState.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.UpdateMarketingConsentRequest;
import com.fenlelio.ieltsprep.responsemodel.GetHomeScreenDataResponse;
import com.fenlelio.ieltsprep.responsemodel.GetISMarketingConsentDoneData;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.LogoutResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.analytics.Analytics;

import io.paperdb.Paper;
import io.realm.Realm;

import app.adapter.DrawerTilesAdapter;
import app.adapter.LineDividerDecoration;

import app.dialog.LogoutDialogFragment;

import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.Logger2;
import app.core.AppState;
import app.core.BadgeNotifier;
import app.core.BadgeService;
import app.core.ErrorReporter;
import app.core.FacebookEvents;
import app.core.NetworkUtil;
import app.core.PreferenceStore;

import app.fragment.BaseListFragment;
import app.fragment.HomeFragment;
import app.fragment.PrepHelpFragment;
import app.fragment.ProgressReportFragment;
import app.fragment.MarketingConsentDialog;

import app.listener.DrawerListener;
import app.listener.InteractionListener;
import app.listener.MarketingConsentListener;
import app.listener.LogoutListener;
import app.listener.MarketingDoneListener;

import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;

import app.remote.BadgeCheckTask;
import app.remote.HomeScreenDataCall;
import app.remote.LogoutRequester;
import app.remote.MarketingConsentRequester;
import app.remote.SessionExpiryTask;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.PermissionHelper;
import app.util.UrlBuilder;

import app.listener.ApiResultListener;

import app.model.DrawerItem;
import app.model.PartData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements six listener interfaces so that helpers and adapters built with this activity as an
 * argument can call back into it. Fragments are swapped only inside
 * R.id.frameLayoutFragmentContainer, and each one is tagged with its class name.
 */
public class HomeActivity extends BaseActivity implements
        InteractionListener, MarketingConsentListener,
        LogoutListener, MarketingDoneListener, ApiResultListener, DrawerListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Set to true only by loadInitialFragment once a fragment has been added; written to the state
     * bundle under FRAGMENT_INITIALISED.
     */
    private boolean isFragmentInitialized;

    /**
     * The last fragment built by getFragment or getFragmentForTile, or restored from the state
     * bundle. onSaveInstanceState saves it only while it is added, and offline lookups return it
     * unchanged instead of clearing it.
     */
    private Fragment fragment;
    private DrawerLayout homeDrawerLayout;
    private RecyclerView homeDrawerRecyclerListView;
    private DrawerTilesAdapter homeDrawerRecyclerAdapter;
    private ActionBarDrawerToggle drawerToggle;
    private LogoutDialogFragment logOutDialogFragment;
    /**
     * Filled from the intent's KEY_TITLE, from the first drawer title, or from the restored
     * fragment's arguments; saved under HOME_SELECTED_FRAGMENT_TITLE.
     */
    private String title;// fragment title
    private FrameLayout frameLayoutFragmentContainer;
    /**
     * Built from resource arrays by getDrawerItemsList, or replaced by the list from the state
     * bundle, which can be null when nothing was saved.
     */
    private List<DrawerItem> drawerItems = new ArrayList<>();
    /**
     * Read lazily from R.array.home_drawer_items; entry 0 is the title of the initial page.
     */
    private String[] drawerListItemsTitles;
    /**
     * -1 means that no error layout is shown. onShowErrorLayout stores the error type reported by
     * a fragment so that restoreStateData can show it again after recreation.
     */
    private int errorType = -1;
    /**
     * Topics taken from AppState only to find the cached practice-test audio files that
     * deleteRecoredData removes.
     */
    private ArrayList<PartData> fragmentData = new ArrayList<>();
    /**
     * Reading test chooser, created on first use by showReadingTestSelectorDialog and reused on
     * later calls.
     */
    private ReadingSelectoDialog dialog;
    /**
     * Assigned only at the end of onCreate's view and state setup, so it is still null while
     * initializeView and restoreStateData run; the methods that read it run later, in response to
     * user actions.
     */
    private HomeActivity activity;

    /**
     * BadgeNotifier's CALL_FOR_BADGE_DIALOG, sent when the daily badge alarm earns a streak badge
     * while this screen shows; registered from onStart to onStop.
     */
    private final BroadcastReceiver badgeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs the same background badge check that onStart runs, so a badge can be shown
            // without leaving the screen.
            checkForBadgeScreenToShow();
        }
    };

    /**
     * Uses add rather than replace, so it is only suitable while the container is empty, as it is
     * on a first launch. Plain commit throws if the activity state has already been saved; the
     * only caller reaches it from onCreate, before that can happen.
     */
    private void addFragment(final Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager != null && fragment != null) {
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            fTransaction.add(R.id.frameLayoutFragmentContainer, fragment, fragment.getClass().getName());
            fTransaction.commit();
        }
    }

    /**
     * Rebuilds the page for the first drawer title through getFragment and slides it in from the
     * left, the reverse of the animation in updateFragment. For any key other than WELCOME,
     * getFragment returns null and nothing is committed.
     */
    private void backToHomeFragment() {
        title = getInitialFragmentTitle();
        final Fragment fragment = getFragment(title);
        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragment != null) {
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            fTransaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
            commitTransaction(fTransaction, fragment);
        }
    }

    private void callHomeScreenApi() {

        // Fires the home-screen request with this activity, which implements
        // onSuccessGetHomeScreenData to fill the drawer tiles and onFailGetHomeScreenData to send
        // an unauthorised user back to login.
        new HomeScreenDataCall(this, this).fetchHomeScreenData();
    }

    /**
     * Posts the consent choice asynchronously behind a progress dialog. Both callbacks close the
     * dialog first and then pass the result to onSuccessMarketingDataUpdate or
     * onFailMarketingDataUpdate.
     */
    private void callUpdateMarketingData(UpdateMarketingConsentRequest updateDoneApiRequest) {

        final Dialog dialog = DialogHelper.showProgressDialog(this);

        ApiClientFactory.getInstance().getApiService().updateMarketingData(
                UrlBuilder.buildUrl("/api/updatemarketingdata", 0), updateDoneApiRequest)
                .enqueue(new ApiResponseCallback<GetISMarketingConsentDoneData>() {
                    @Override
                    public void success(MasterResponse<GetISMarketingConsentDoneData> response) {
                        // The dialog is closed before the hook runs, so it never outlives the
                        // request whatever the hook does.
                        dismissDialog(dialog);
                        onSuccessMarketingDataUpdate();
                    }

                    @Override
                    public void error(String exceptionCode, String msg) {

                        dismissDialog(dialog);

                        // The code and message are wrapped in the same exception type that the
                        // other failure handlers here branch on by exception code.
                        IELTSException throwable = new IELTSException(exceptionCode, msg);
                        onFailMarketingDataUpdate(throwable);
                    }
                });
    }

    private void checkForBadgeScreenToShow() {
        // The thread-pool executor lets this check run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new BadgeCheckTask(this, this, 5, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads homeDrawerLayout without a null check, so initializeView must already have run;
     * onStart and updateFragment check the field before calling. The toggle icon is re-synced only
     * when the drawer was actually open.
     */
    private void closeDrawer() {
        final DrawerLayout navigationDrawer = homeDrawerLayout;
        if (navigationDrawer.isDrawerOpen(Gravity.START)) {
            navigationDrawer.closeDrawer(Gravity.START);
            if (drawerToggle != null) {
                drawerToggle.syncState();
            }
        }
    }

    private void commitTransaction(final FragmentTransaction fTransaction, final Fragment fragment) {

        if (fTransaction != null) {

            // Clears any error layout before the new page appears, so an error from the previous
            // page does not cover it.
            showErrorLayout(-1);
            final String tag = fragment.getClass().getName();
            Logger2.getInstance().logDebugTagged(TAG,
                    "commitTransaction : FragmentReplace by : " + tag);
            // The class name serves as the tag, which matches the class-name comparisons in
            // hasCurrentHomeFragment and hasFragmentLoaded.
            fTransaction.replace(R.id.frameLayoutFragmentContainer, fragment, tag);
            // Allowing state loss keeps this from throwing when it is reached after
            // onSaveInstanceState, for example from a callback; the change may then be missing
            // after the activity is recreated.
            fTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Turns a drawer title into a switch key. For example, " Welcome " becomes "WELCOME" and
     * "Prepare more" becomes "PREPARE_MORE". "KEY_FRAGMENT_USER" is passed through unchanged, and
     * a blank title gives null. Callers pass a non-null title, because equals is called on it
     * before the blank check.
     */
    private String convertFragmentTitleIntoKey(final String fragmentTitle) {

        final String keyTitle;

        if (fragmentTitle.equals("KEY_FRAGMENT_USER")) {
            return fragmentTitle;
        }

        if (!AppUtils.isBlank(fragmentTitle)) {
            // Locale.ENGLISH keeps the upper-casing the same on every device locale, so keys such
            // as "WELCOME" match the switch in getFragment even where the locale has special case
            // rules.
            keyTitle = fragmentTitle.trim().toUpperCase(Locale.ENGLISH).replace(" ", "_");
            Logger2.getInstance().logDebugTagged(TAG,
                    "convertFragmentTitleIntoKey(String keyTitle) : FragmentName as key : " + fragmentTitle
            );
        } else {
            keyTitle = null;
        }

        return keyTitle;
    }

    /**
     * Creates a fresh adapter each time it runs; its tiles arrive later through
     * onSuccessGetHomeScreenData. The divider is added only when the list has no decoration,
     * because this runs from setupDrawerToggle and again from restoreStateData, and would
     * otherwise stack dividers.
     */
    private void createHomeDrawerItems() {
        homeDrawerRecyclerAdapter = new DrawerTilesAdapter(this);
        final LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
        homeDrawerRecyclerListView.setLayoutManager(recyclerLayoutManager);
        final LineDividerDecoration itemDecorator = new LineDividerDecoration(this);
        if (homeDrawerRecyclerListView.getItemDecorationCount() == 0) {
            homeDrawerRecyclerListView.addItemDecoration(itemDecorator);
        }
        homeDrawerRecyclerAdapter.setDrawerListener(this);
        homeDrawerRecyclerListView.setAdapter(homeDrawerRecyclerAdapter);
    }

    /**
     * Removes the saved writing and reading practice-test progress from the Paper store on every
     * onCreate. It then takes the topics from AppState so that their cached audio files can be
     * deleted too.
     */
    private void deletePaperData() {
        Paper.book().delete("QuestionListForWriting");
        Paper.book().delete("AnswerListForWriting");
        Paper.book().delete("AnswerResult");
        Paper.book().delete("PracticeTestAnswerArrayList");
        Paper.book().delete("TestID");
        Paper.book().delete("Position");

        Paper.book().delete("AnswerResultOfReading");
        Paper.book().delete("AnswerListOfReading");
        Paper.book().delete("TestIDOfReading");
        Paper.book().delete("PositionOfReading");
        // AppState may hold no topics; deleteRecoredData skips the file step when the list is
        // null.
        fragmentData = AppState.getTopics();
        deleteRecoredData();
    }

    /**
     * Deletes one hidden audio file per topic part. For example, a part with id 3 maps to the
     * filesDir path followed by "/.PracticeTestAudioPart3.mp3". A missing file is simply skipped.
     */
    private void deleteRecoredData() {
        if (fragmentData != null) {
            for (int i = 0; i < fragmentData.size(); i++) {
                String path = getFilesDir().getAbsolutePath() + "/." + "PracticeTestAudioPart" + fragmentData.get(i).getPartId() + ".mp3";
                File file = new File(path);
                if (file.exists() && file.delete()) {
                    System.out.println("File Successfully Deleted at " + path);
                }
            }
            //setting null after deletion
            AppState.setTopics(null);
        }
    }

    /**
     * Pairs each icon in R.array.home_drawer_item_icons with the title at the same index, so the
     * title array must be at least as long as the icon array. Items are appended to the
     * drawerItems field, so calling this on a filled list would duplicate entries.
     */
    private List<DrawerItem> getDrawerItemsList() {
        final TypedArray icons = getResources().obtainTypedArray(R.array.home_drawer_item_icons);
        int iconPosition = 0;
        int ICON_SIZE = icons.length();
        drawerListItemsTitles = getResources().getStringArray(R.array.home_drawer_items);

        for (int i = 0; i < ICON_SIZE; i++) {

            final DrawerItem item = new DrawerItem();
            final int iconResId = icons.getResourceId(iconPosition, -1);

            // getResourceId returns the -1 default when an entry is not a resource, and such items
            // get no icon.
            if (iconResId != -1) {
                item.setIcon(iconResId);
            }

            item.setTitle(drawerListItemsTitles[iconPosition]);
            iconPosition++;
            drawerItems.add(item);
        }

        // TypedArray instances are pooled, so recycle returns this one once every icon has been
        // read.
        icons.recycle();

        return drawerItems;
    }

    // Keeps the result in the fragment field, so without a connection the last fragment is returned
    private Fragment getFragment(final String title) {
        // A blank title gives a null key, which goes to the no-internet alert below even when a
        // connection is available.
        final String key = convertFragmentTitleIntoKey(title);
        this.title = title;
        // The toolbar is shown by default; the WELCOME branch may hide it again.
        toolbar.setVisibility(View.VISIBLE);
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();

        // && binds tighter than ||, so this reads as "no key, or offline and not WELCOME". For
        // example, WELCOME offline still builds HomeFragment, while any other key offline shows
        // the alert and returns the previous fragment.
        if (key == null || !isNetworkAvailable && !key.equals("WELCOME")) {

            setToolbarInCaseOfNoInternet();

            final String msg = getString(R.string.no_internet_connection_msg);
            final String heading = getString(R.string.no_internet_connection_heading);
            DialogHelper.showAlert(this, heading, msg);
        } else {

            // Only WELCOME maps to a page here. Any other key sets the field to null, which
            // updateFragmentOnSelection turns into a "NO ui" toast.
            switch (key) {
                case "WELCOME":
                    // In portrait-only builds the welcome page hides the toolbar; otherwise the
                    // toolbar stays visible with no title.
                    if (!AppUtils.allowsLandscape()) {
                        toolbar.setVisibility(View.GONE);
                    } else {
                        toolbar.setTitle(null);
                    }

                    fragment = HomeFragment.newInstance(title);
                    break;
                default:
                    fragment = null;
                    break;
            }
        }
        return fragment;
    }

    /**
     * Chooses the page for a tile. Offline, it shows the alert and returns the current field. For
     * the WELCOME file type, backToHomeFragment commits the home page when it is not already
     * shown, and the field is returned. Any other type builds a PrepHelpFragment from the tile's
     * title, id and description.
     */
    private Fragment getFragmentForTile(final ListItem listItem) {

        final String title;
        title = listItem.getTitle();
        toolbar.setVisibility(View.VISIBLE);
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();

        if (!isNetworkAvailable) {

            setToolbarInCaseOfNoInternet();

            final String msg = getString(R.string.no_internet_connection_msg);
            final String title1 = getString(R.string.no_internet_connection_heading);
            DialogHelper.showAlert(this, title1, msg);
        } else {

            if (listItem.getFileType().equals("WELCOME")) {

                if (!hasCurrentHomeFragment()) {
                    backToHomeFragment();
                }
            } else {

                // The tile id is turned into text by string concatenation, so PrepHelpFragment
                // receives it as a String.
                fragment = PrepHelpFragment.newInstance(title, listItem.getWelcomeTileId() + "", listItem.getDescription());
            }
        }

        return fragment;
    }

    /**
     * Needs R.array.home_drawer_items to have at least one entry; the array is cached on first
     * read.
     */
    private String getInitialFragmentTitle() {

        if (drawerListItemsTitles != null) {
            return drawerListItemsTitles[0];
        }

        drawerListItemsTitles = getResources().getStringArray(R.array.home_drawer_items);

        return drawerListItemsTitles[0];
    }

    private void handleBlog() {
        // The analytics event is logged before the network check, so the selection is counted even
        // when the device is offline.
        AnalyticsEvents.trackPrepareCategorySelected(activity, "Blog Opportunities");
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_learning_list_edgar_blog));
            startActivity(intent);
        } else {
            // show a dialog with no internet connection and try again message
            final String msg = getString(R.string.no_internet_connection_msg);
            final String title = getString(R.string.no_internet_connection_heading);
            DialogHelper.showAlert(activity, title, msg);
        }
    }

    /**
     * Turns a failure code into a snackbar anchored on the drawer layout; code "4260" shows the
     * API-version alert instead. Unknown codes show the server's own message. onFailDoneApi uses
     * the same mapping with toasts.
     */
    private void handleError(final IELTSException throwable) {
        String exceptionCode = throwable.getExceptionCode();

        switch (exceptionCode) {
            case "1008":
            case "1010": {
                // Show Snack bar
                DialogHelper.showSnackbar(
                        homeDrawerLayout, getString(R.string.we_encountered_an_unexpected_error_while));

                break;
            }

            // No Internet Error
            case "1009":
            case "1011": {
                // Show Snack bar
                DialogHelper.showSnackbar(
                        homeDrawerLayout, getString(R.string.no_internet_found_check_your_connection_and));

                break;
            }

            case "4040": {
                // Show Snack bar
                DialogHelper.showSnackbar(
                        homeDrawerLayout, getString(R.string.our_server_is_on_a_break_please_try_after_some));

                break;
            }

            case "4260": {
                showAlertOnApiVersionChanges();
                break;
            }

            // Unknown server error
            default: {
                // Show Snack bar
                DialogHelper.showSnackbar(homeDrawerLayout, throwable.getMessage());

                break;
            }
        }
    }

    /**
     * handleGrammar, handleVocabulary and handleMyBookmark differ only in the KEY_TITLE string
     * they pass to HomeDetailActivity.
     */
    private void handleGrammar() {
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_english_grammar));
            startActivity(intent);
        } else {
            // show a dialog with no internet connection and try again message
            final String msg = getString(R.string.no_internet_connection_msg);
            final String title = getString(R.string.no_internet_connection_heading);
            DialogHelper.showAlert(this, title, msg);
        }
    }

    /**
     * Uses the activity field for the alert, so it must run after onCreate has assigned that
     * field.
     */
    private void handleMyBookmark() {
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_bookmark));
            startActivity(intent);
        } else {
            // show a dialog with no internet connection and try again message
            final String msg = getString(R.string.no_internet_connection_msg);
            final String title = getString(R.string.no_internet_connection_heading);
            DialogHelper.showAlert(activity, title, msg);
        }
    }

    /**
     * Offers the General Training or Academic choice; the dialog's buttons set the test type and
     * open the full practice test list.
     */
    private void handleReadingPracticeTest() {
        if (NetworkUtil.isNetworkAvailable()) {
            showReadingTestSelectorDialog();
        } else {
            // show a dialog with no internet connection and try again message
            final String msg = getString(R.string.no_internet_connection_msg);
            final String title = getString(R.string.no_internet_connection_heading);
            DialogHelper.showAlert(this, title, msg);
        }
    }

    private void handleVocabulary() {
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(this, HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_english_vocabulary));
            startActivity(intent);
        } else {
            // show a dialog with no internet connection and try again message
            final String msg = getString(R.string.no_internet_connection_msg);
            final String title = getString(R.string.no_internet_connection_heading);
            DialogHelper.showAlert(this, title, msg);
        }
    }

    /**
     * True only when the container currently holds a HomeFragment, found by comparing class names;
     * an empty container gives false.
     */
    private boolean hasCurrentHomeFragment() {
        boolean hasFragmentLoaded = false;

        Fragment currentFragment =
                getSupportFragmentManager().findFragmentById(R.id.frameLayoutFragmentContainer);
        String currentFragmentTag = null, homeFragmentTag = null;

        if (currentFragment != null) {
            currentFragmentTag = currentFragment.getClass().getName();
        }

        homeFragmentTag = HomeFragment.class.getName();

        if (currentFragmentTag != null && currentFragmentTag.equals(homeFragmentTag)) {
            // home fragment is loaded
            hasFragmentLoaded = true;
        }

        return hasFragmentLoaded;
    }

    /**
     * Compares classes rather than instances or arguments. For example, with one PrepHelpFragment
     * shown, a new PrepHelpFragment built for a different tile still counts as already loaded.
     */
    private boolean hasFragmentLoaded(final Fragment fragment) {

        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment currentFragment =
                supportFragmentManager.findFragmentById(R.id.frameLayoutFragmentContainer);
        String currentFragmentTag = null;

        boolean hasFragmentLoaded;

        if (currentFragment != null) {
            currentFragmentTag = currentFragment.getClass().getName();
        }

        String TAG = fragment.getClass().getName();

        hasFragmentLoaded = TAG.equals(currentFragmentTag);

        return hasFragmentLoaded;

    }

    /**
     * Looks up the drawer views and wires the logout row and the toggle. onCreate calls setToolbar
     * first, because setupDrawerToggle passes the toolbar on to the toggle.
     */
    private void initializeView() {
        homeDrawerRecyclerListView = findViewById(R.id.recyclerViewHomeDrawer);
        LinearLayout linearLayout = findViewById(R.id.logOutLayout);
        homeDrawerLayout = findViewById(R.id.drawer_layout);
        frameLayoutFragmentContainer = findViewById(R.id.frameLayoutFragmentContainer);
        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // A long press reads the label aloud through textToSpeech, as onLonPressOfDrawer
                // does for drawer tiles.
                textToSpeech("Log out", "");
                return true;
            }
        });
        linearLayout.setOnClickListener(v -> {

            // A tap acts only while the drawer is open: the drawer is closed and the logout
            // confirmation is shown.
            if (homeDrawerLayout.isDrawerOpen(Gravity.START)) {
                homeDrawerLayout.closeDrawer(Gravity.START);
                openLogoutDialog();
            }


        });
        setupDrawerToggle();
    }

    private void launchWalkThroughScreen() {
        startActivity(new Intent(this, WalkThroughActivity.class));
    }

    /**
     * Uses the title from the intent's KEY_TITLE, or else the first drawer title. A fragment is
     * added only when getFragment returns one, so on a first launch only a WELCOME key, online or
     * offline, fills the container.
     */
    private void loadInitialFragment() {

        if (frameLayoutFragmentContainer != null) {

            if (AppUtils.isBlank(title)) {
                title = getInitialFragmentTitle();
            }

            Logger2.getInstance().logDebugTagged(TAG,
                    "loadInitialFragment() : InitialFragment title : " + title);

            final Fragment fragment = getFragment(title);

            if (fragment != null) {
                addFragment(fragment);
                isFragmentInitialized = true;
            }
        }
    }

    private void navigateTheIELTSTestActivity(final ListItem data) {

        final Intent intent = new Intent(this, TheIELTSTestListActivity.class);
        // The whole ListItem travels as the TILES_DATA extra, and the next screen slides in from
        // the right.
        intent.putExtra("TILES_DATA", data);
        startActivity(intent,
                ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle());
    }

    /**
     * Logs the two "booked" analytics events and opens the exam-date screen with the survey-popup
     * flag set to true. SINGLE_TOP reuses an instance that is already on top of the task instead
     * of stacking a second one.
     */
    private void navigateToExamDateActivity() {
        AnalyticsLogger.logEvent(activity, "IELTS_Booked_Yes");
        FacebookEvents.logEvent2(activity, "IELTS_Booked_Yes_Android");
        final Intent intent = new Intent(this, ExamDateSetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("IS_ACTIVITY_LAUNCH_FROM_SURVEY_POPUP", true);
        startActivity(intent);
    }

    private void navigateToLoginScreen() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Routes round tiles by their tile id: "6" opens UsingTheAppActivity and "7" opens
     * AppFeaturesActivity, each receiving the title and the id as extras. The id must be non-null
     * because toString is called on it.
     */
    private void navigateToNextScreen(String title, ListItem listItem) {
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent();
            String welcome_tileId = listItem.getWelcomeTileId().toString();
            switch (welcome_tileId) {
                case "6":
                    intent.setClass(this, UsingTheAppActivity.class);
                    break;
                case "7":
                    intent.setClass(this, AppFeaturesActivity.class);
                    break;
            }
            intent.putExtra("KEY_TITLE", title);
            intent.putExtra("TILE_ID", listItem.getWelcomeTileId());
            startActivity(intent);
        } else {
            // show a dialog with no internet connection and try again message
            final String msg = getString(R.string.no_internet_connection_msg);
            final String title1 = getString(R.string.no_internet_connection_heading);
            DialogHelper.showAlert(activity, title1, msg);
        }
    }

    private void navigateToProfileActivity() {
        startActivity(new Intent(this, ProfileActivity.class),
                ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle());
    }

    private void navigateToSupportActivity() {
        startActivity(new Intent(this, SupportActivity.class),
                ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle());
    }

    /**
     * The dialog is kept in a field so that onSaveInstanceState can save it. Showing it after
     * state has been saved throws IllegalStateException, which is caught and logged here.
     */
    private void openLogoutDialog() {

        final FragmentManager supportFragmentManager;
        try {
            supportFragmentManager = getSupportFragmentManager();
            logOutDialogFragment = LogoutDialogFragment
                    .newInstance();
            logOutDialogFragment.show(supportFragmentManager, "dialog");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Takes the fragment that FragmentManager restored, re-commits it through updateFragment, and
     * reads the page title from its arguments, which must therefore be non-null. When nothing was
     * saved, it loads the first page instead.
     */
    private void restoreFragmentState(final Bundle savedInstanceState) {
        fragment = getSupportFragmentManager()
                .getFragment(savedInstanceState, "FRAGMENT_STATE");

        if (fragment != null) {

            updateFragment(fragment);

            title = fragment.getArguments().getString("HOME_SELECTED_FRAGMENT_TITLE");

            if (title != null) {
                setToolbar(title);
                // Repeats the toolbar rule of getFragment's WELCOME branch, compared without
                // regard to case, so a restored welcome page looks the same as a fresh one.
                if (title.equalsIgnoreCase("WELCOME")) {
                    if (!AppUtils.allowsLandscape()) {
                        toolbar.setVisibility(View.GONE);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // No Fragment has been loaded, so need to load the initial fragment
            loadInitialFragment();
        }
    }

    /**
     * With a saved bundle, it restores the drawer list, rebuilds the adapter when the list is
     * missing or empty, restores the page, and then shows any saved error layout again. Without a
     * bundle this is a fresh launch, and the page comes from the intent or the first drawer title.
     */
    private void restoreStateData(final Bundle bundle) {

        if (bundle != null) {

            drawerItems = bundle.getParcelableArrayList("HOME_DRAWER_ITEM_LIST");

            if (!AppUtils.isListEmpty(drawerItems)) {
                updateDrawerItem();
            } else {
                createHomeDrawerItems();
            }

            restoreFragmentState(bundle);

            // -1 is the default when no error was saved, and it clears the error layout.
            errorType = bundle.getInt("ERROR_TYPE", -1);
            showErrorLayout(errorType);
        } else {
            final Intent receivedIntent = getIntent();

            // Check if Page to be loaded has been passed in the Arguments
            if (receivedIntent.hasExtra("KEY_TITLE")) {
                title = receivedIntent.getStringExtra("KEY_TITLE");
            }

            loadInitialFragment();
        }
    }

    /**
     * Uses the same toolbar rule as the welcome page: hidden in portrait-only builds, otherwise
     * visible with no title.
     */
    private void setToolbarInCaseOfNoInternet() {
        if (!AppUtils.allowsLandscape()) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setTitle(null);
        }
    }

    private void setupDrawerToggle() {
        // Builds the toggle and adds it as a drawer listener so that the hamburger icon follows
        // the drawer. syncState matches the icon to the current state, and onPostCreate syncs it
        // again once any saved state has been restored.
        drawerToggle = new HomeActionBarDrawerToggle(this, homeDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

        homeDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        createHomeDrawerItems();
    }

    /**
     * Called only from the chooser dialog's buttons, so the dialog field is already set when it is
     * dismissed here.
     */
    private void showFullPracticeTestList() {
        Intent intent = new Intent(this, OneGoTestListActivity.class);
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * The dialog is built once, full screen with a transparent background and the DialogAnimation
     * style, and later calls show that same instance again.
     */
    private void showReadingTestSelectorDialog() {
        if (dialog == null) {
            dialog = new ReadingSelectoDialog(this);

            // Set up the window
            final Window window = dialog.getWindow();
            if (null != window) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setWindowAnimations(R.style.DialogAnimation);

                dialog.show();
            }
        } else {
            dialog.show();
        }
    }

    private void showUpgradedOSPopUp() {
        // API levels below 19 are older than KitKat; on those devices the upgrade alert appears on
        // every onCreate and the "already shown" preference is set.
        if (Build.VERSION.SDK_INT < 19) {
            DialogHelper.showAlert(this, "", getString(R.string.POP_UP_TEXT_FOR_UPGRADED_OS));
            PreferenceStore.isOsPopUpAlreadyShown();
            PreferenceStore.setOsPopUpAlreadyShown(true);
        }
    }

    /**
     * Builds the list from resources only when the adapter exists and the list is null or empty.
     */
    private void updateDrawerItem() {

        if (homeDrawerRecyclerAdapter != null && (AppUtils.isListEmpty(drawerItems))) {

            drawerItems = getDrawerItemsList();
        }
    }

    /**
     * Closes the drawer and then commits the new page with a slide from the right; a null fragment
     * commits nothing.
     */
    private void updateFragment(final Fragment fragment) {

        if (homeDrawerLayout != null) {
            closeDrawer();
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragment != null) {

            FragmentTransaction fTransaction = fragmentManager.beginTransaction();

            fTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);

            commitTransaction(fTransaction, fragment);
        }
    }

    /**
     * Marks the user as navigating away and closes the drawer, then branches on the tile's file
     * type. Most types check the network and either open another screen or show the no-internet
     * alert. WELCOME and TILE swap the page inside the container. Unknown types do nothing.
     */
    private void updateFragmentOnDrawerItemSelection(final TilesData data) {
        PreferenceStore.setUserNavigatingToOtherScreen(true);
        closeDrawer();
        switch (data.getFileType()) {
            case "PROFILE":
                if (NetworkUtil.isNetworkAvailable()) {
                    navigateToProfileActivity();
                } else {
                    // show a dialog with no internet connection and try again message
                    final String msg = getString(R.string.no_internet_connection_msg);
                    final String title = getString(R.string.no_internet_connection_heading);
                    DialogHelper.showAlert(this, title, msg);
                }
                break;
            case "BOOK_YOUR_IELTS_TEST":
                if (NetworkUtil.isNetworkAvailable()) {
                    navigateToBookNowActivity();
                } else {
                    // show a dialog with no internet connection and try again message
                    final String msg = getString(R.string.no_internet_connection_msg);
                    final String title = getString(R.string.no_internet_connection_heading);
                    DialogHelper.showAlert(this, title, msg);
                }
                break;
            case "BOOKMARK":
                if (NetworkUtil.isNetworkAvailable()) {
                    handleMyBookmark();
                } else {
                    // show a dialog with no internet connection and try again message
                    final String msg = getString(R.string.no_internet_connection_msg);
                    final String title = getString(R.string.no_internet_connection_heading);
                    DialogHelper.showAlert(this, title, msg);
                }
                break;
            case "SUPPORT":
                if (NetworkUtil.isNetworkAvailable()) {
                    navigateToSupportActivity();
                } else {
                    // show a dialog with no internet connection and try again message
                    final String msg = getString(R.string.no_internet_connection_msg);
                    final String title = getString(R.string.no_internet_connection_heading);
                    DialogHelper.showAlert(this, title, msg);
                }
                break;
            case "ACCESSIBILITY":
                if (NetworkUtil.isNetworkAvailable()) {
                    startActivity(new Intent(this, AccessibilityActivity.class));
                } else {
                    // show a dialog with no internet connection and try again message
                    final String msg = getString(R.string.no_internet_connection_msg);
                    final String title = getString(R.string.no_internet_connection_heading);
                    DialogHelper.showAlert(this, title, msg);
                }
                break;
            case "WELCOME":
                if (!hasCurrentHomeFragment()) {
                    // The tile is turned into a ListItem so that the drawer and the home tiles
                    // share getFragmentForTile.
                    updateFragmentOnSelectionForTile(prepListItemObject(data));
                }
                break;
            case "TILE":
                title = title;
                updateFragmentOnSelectionForTile(prepListItemObject(data));
                break;
            case "INNERVIEW":
                if (NetworkUtil.isNetworkAvailable()) {
                    // A link is preferred; failing that, HTML content is shown. When neither is
                    // set, OpenExternalLinkActivity is opened directly with the same prefixing
                    // rule that navigateToExternalLink uses.
                    if (data.getUrl() != null) {
                        navigateToExternalLink(data.getUrl(), data.getHeading());
                    } else if (data.getHtmlContext() != null) {
                        navigateToExternalLinkWithHtmlContext(data.getHtmlContext(), data.getHeading());
                    } else {
                        final Intent intent = new Intent(this, OpenExternalLinkActivity.class);
                        if (data.getUrl() != null && data.getUrl().contains("http")) {
                            intent.putExtra("URL", data.getUrl());
                        } else {
                            intent.putExtra("URL", "https://cms.example/" + data.getUrl());
                        }
                        intent.putExtra("section name", data.getHeading());
                        startActivity(intent);
                    }
                } else {
                    // show a dialog with no internet connection and try again message
                    final String msg = getString(R.string.no_internet_connection_msg);
                    final String title = getString(R.string.no_internet_connection_heading);
                    DialogHelper.showAlert(this, title, msg);
                }
                break;
            case "OUTERVIEW":
                if (NetworkUtil.isNetworkAvailable()) {
                    // ACTION_VIEW hands the link to whichever installed app handles it, usually a
                    // browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
                } else {
                    // show a dialog with no internet connection and try again message
                    final String msg = getString(R.string.no_internet_connection_msg);
                    final String title = getString(R.string.no_internet_connection_heading);
                    DialogHelper.showAlert(this, title, msg);
                }
                break;
        }
    }

    /**
     * Commits the page for a title only when the container is not already showing a fragment of
     * the same class. A title that maps to no page gives a toast.
     */
    private void updateFragmentOnSelection(final String title) {

        final Fragment activeFragment = getFragment(title);

        if (activeFragment != null) {

            boolean fragmentLoadedAlready = hasFragmentLoaded(activeFragment);

            Logger2.getInstance().logDebugTagged(TAG,
                    "updateFragmentOnSelection(String title) : Fragment already loaded : " + fragmentLoadedAlready);

            if (!fragmentLoadedAlready) {
                closeDrawer();
                updateFragment(activeFragment);
            }
        } else {
            Context context = this;

            Toast.makeText(context, "NO ui is available to load", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A drawer tile as a list item: heading becomes the title and icon the icon image url.
     */
    private ListItem prepListItemObject(final TilesData data) {
        final ListItem listItem = new ListItem();
        listItem.setTitle(data.getHeading());
        listItem.setTileHeading(data.getTileHeading());
        listItem.setDescription(data.getDescription());
        listItem.setIconImageUrl(data.getIcon());
        listItem.setWelcomeTileId(data.getWelcomeTileId());
        listItem.setFileType(data.getFileType());
        listItem.setUrl(data.getUrl());
        listItem.setHtmlContext(data.getHtmlContext());
        listItem.setBannerText(data.getBannerText());
        return listItem;
    }

    /**
     * Commits whatever getFragmentForTile returns, or shows a toast when it returns null.
     */
    private void updateFragmentOnSelectionForTile(final ListItem listItem) {
        final Fragment activeFragment = getFragmentForTile(listItem);

        if (activeFragment != null) {

            closeDrawer();
            updateFragment(activeFragment);
        } else {
            Context context = this;
            Toast.makeText(context, "NO ui is available to load", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for any missing permissions first; onRequestPermissionsResult then opens the exam-date
     * screen. When nothing is missing, the screen opens at once.
     */
    public void handleYesRadioButton() {
        // Request permissions, if its missing
        PermissionHelper permissionHelper = PermissionHelper.getInstance(activity);
        if (AppUtils.hasMissingPermissions(permissionHelper)) {
            permissionHelper.requestRequired(activity);
        } else {
            navigateToExamDateActivity();
        }
    }

    /**
     * Records the booking click, marks the booking page as browsed and awards badge 9 before
     * opening the booking page in a browser. All of these are kept even when no browser exists;
     * the resulting exception is caught and reported with code "1000".
     */
    public void launchBookTest() {
        final String URL_TEST_BOOKING = "https://booking.example/book-your-test/book-now?utm_source=prep_app&utm_medium=Book_Now_button&utm_campaign=prep_app_book_now";
        try {
            AnalyticsLogger.logEvent(this, "Book_IELTS_TEST");
            PreferenceStore.setBookIeltsTestPageBrowsed(Boolean.TRUE);
            BadgeService.awardBadge(9);
            AnalyticsEvents.trackBookIeltsClicked(this);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_TEST_BOOKING)));
        } catch (Exception e) {
            ErrorReporter.logException("1000", "Browser not found", e);
        }
    }

    @Override
    public void logoutBtnClick() {
        // LogoutRequester is given this activity, which implements onSuccessLogout and
        // onFailLogout.
        LogoutRequester logoutRequester = new LogoutRequester(this);
        logoutRequester.logout();
    }

    /**
     * Opens the terms-of-use page in the in-app link viewer, with the localised section name.
     */
    public void nativeigateToTermsOfUse() {
        final Intent intent = new Intent(this, OpenExternalLinkActivity.class);
        intent.putExtra("URL", "https://www.company.example/terms");
        intent.putExtra("section name", getResources().getString(R.string.home_option_terms_of_use));
        startActivity(intent);
    }

    /**
     * A URL that contains "http" is passed unchanged; anything else is treated as a relative path
     * and appended to the fixed CMS base address. For example, "guides/a.html" becomes the base
     * followed by "guides/a.html".
     */
    @Override
    public void navigateToExternalLink(final String url, final String title) {
        final Intent intent = new Intent(this, OpenExternalLinkActivity.class);
        if (url != null && url.contains("http")) {
            intent.putExtra("URL", url);
        } else {
            intent.putExtra("URL", "https://cms.example/" + url);

        }
        intent.putExtra("section name", title);
        startActivity(intent);
    }

    @Override
    public void navigateToExternalLinkWithHtmlContext(final String htmlContext, final String title) {
        final Intent intent = new Intent(this, OpenExternalLinkActivity.class);
        intent.putExtra("htmlContext", htmlContext);
        intent.putExtra("section name", title);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // Back works in three steps: close an open drawer, leave the activity when the home page
        // is showing, and otherwise return to the home page.
        if (homeDrawerLayout.isDrawerOpen(Gravity.START)) {
            homeDrawerLayout.closeDrawer(Gravity.START);
        } else if (hasCurrentHomeFragment()) {
            super.onBackPressed();
        } else {
            backToHomeFragment();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The toggle must be given configuration changes so that it can update its icon.
        drawerToggle.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The order matters: the layout must exist before setToolbar and initializeView look up
        // views, and the drawer views must exist before restoreStateData rebuilds the drawer and
        // the page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_fragment_container_activity);
        setToolbar(getString(R.string.home_title_bar_text));
        initializeView();
        restoreStateData(savedInstanceState);
        activity = HomeActivity.this;

        // These progress flags and the test number are reset together with deletePaperData, so the
        // preferences agree with the cleared saved answers.
        PreferenceStore.setOneGoTest(false);
        PreferenceStore.setReadingSaved(false);
        PreferenceStore.setListeningSaved(false);
        PreferenceStore.setWritingSaved(false);
        PreferenceStore.setSpeakingSaved(false);
        PreferenceStore.setPracticeTestNumber(0);
        deletePaperData();

        showUpgradedOSPopUp();

        //Call MarketingConsentRequester
        MarketingConsentRequester consentRequester = new MarketingConsentRequester(this);
        // Starts the consent check; onSuccessDoneAPi either records consent or opens the consent
        // dialog.
        consentRequester.checkMarketingConsent();

        // The session expiry task runs only for a logged-in user. The home-screen call and the
        // badge alarm run on every onCreate.
        if (PreferenceStore.isUserLoggedIn()) {
            SessionExpiryTask sessionExpiryTask = new SessionExpiryTask();
            sessionExpiryTask.execute();
        }
        callHomeScreenApi();
        BadgeNotifier.scheduleBadgeAlarm(getApplicationContext(), false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Inflates toolbar_menu; menu.getItem(0) requires the menu to have at least one item.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        final MenuItem menuItem = menu.getItem(0);

        if (hasCurrentHomeFragment() || title.equals(getString(R.string.home_prepare_more)) || title.equals(getString(R.string.home_features)) || title.equals(getString(R.string.home_drawer_options)) || title.equals("KEY_FRAGMENT_USER") || title.equals(getString(R.string.home_title_bar_text))) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Uses the same code mapping as handleError, but shows toasts instead of snackbars; code
     * "4260" again shows the API-version alert.
     */
    @Override
    public void onFailDoneApi(final IELTSException throwable) {

        final String exceptionCode = throwable.getExceptionCode();

        switch (exceptionCode) {
            case "1008":
            case "1010": {
                // Show toast
                DialogHelper.showToast(getString(R.string.we_encountered_an_unexpected_error_while));

                break;
            }

            // No Internet Error
            case "1009":
            case "1011": {
                // Show toast
                DialogHelper.showToast(getString(R.string.no_internet_found_check_your_connection_and));

                break;
            }

            case "4040": {

                DialogHelper.showToast(getString(R.string.our_server_is_on_a_break_please_try_after_some));

                break;
            }
            case "4260": {
                showAlertOnApiVersionChanges();
                break;
            }
            // Unknown server error
            default: {
                // Show toast
                DialogHelper.showToast(throwable.getMessage());
                break;
            }
        }
    }

    @Override
    public void onFailGetHomeScreenData(IELTSException throwable) {
        Log.e(TAG, "Unable to get home screen data", throwable);
        // Only a 401 is acted on: it logs an analytics event, records a non-fatal exception,
        // brings LoginActivity to the front and finishes this screen. Other failures are only
        // logged.
        if ("401".equals(throwable.getExceptionCode())) {
            AnalyticsLogger.logEvent(this, "unauthorized_user_asked_to_re-auth");
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("401 No authorization token getting " + "home screen data"));
            Intent i = new Intent(this, LoginActivity.class);
            // REORDER_TO_FRONT reuses a LoginActivity that is already in the task instead of
            // creating a second one.
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle());
            this.finish();
        }
    }

    @Override
    public void onFailLogout(final IELTSException throwable) {
        handleError(throwable);
    }

    /**
     * Fragments report their page title in the bundle, and only a non-blank title changes the
     * toolbar. The title field is left as it is, so the saved state still holds the title the page
     * was selected by.
     */
    @Override
    public void onFragmentInteraction(final Bundle bundle) {
        String fragmentTitle;

        // check if title for action bar has been passed by the calling fragment
        if (bundle != null && bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            fragmentTitle = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
            if (AppUtils.isNotBlank(fragmentTitle)) {
                setToolbar(fragmentTitle);
            }
        }
    }

    @Override
    public void onHomeActivityArticleSelection(final int position, final String title, final ListItem tilesData) {
        PreferenceStore.setUserNavigatingToOtherScreen(true);
        // Both branches need a position other than -1 and a network connection; anything else ends
        // in the no-internet alert. getFromOtherFragment picks the dispatch table. For example,
        // TILE swaps the page in the container when the flag is false, but opens
        // TheIELTSTestListActivity when it is true. Unlisted file types do nothing.
        if (position != -1 && NetworkUtil.isNetworkAvailable() && !tilesData.getFromOtherFragment()) {
            switch (tilesData.getFileType()) {
                case "TILE":
                    updateFragmentOnSelectionForTile(tilesData);
                    break;
                case "INNERVIEW":
                    if (tilesData.getUrl() != null) {
                        navigateToExternalLink(tilesData.getUrl(), tilesData.getTitle());
                    } else {
                        navigateToExternalLinkWithHtmlContext(tilesData.getHtmlContext(), tilesData.getTitle());
                    }
                    break;
                case "OUTERVIEW":
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tilesData.getUrl())));
                    break;
                case "BOOK_YOUR_IELTS_TEST":
                    navigateToBookNowActivity();
                    break;
            }
        } else if (position != -1 && NetworkUtil.isNetworkAvailable() && tilesData.getFromOtherFragment()) {
            switch (tilesData.getFileType()) {
                case "VOCABULARY":
                    AnalyticsEvents.trackPrepareCategorySelected(this, "Vocabulary");
                    handleVocabulary();
                    break;
                case "GRAMMAR":
                    AnalyticsEvents.trackPrepareCategorySelected(this, "Grammar");
                    handleGrammar();
                    break;
                case "COMPLETE_PRACTICE_TEST":
                    AnalyticsEvents.trackPrepareCategorySelected(this, "Full Practice Test");
                    handleReadingPracticeTest();
                    break;
                case "TILE":
                    navigateTheIELTSTestActivity(tilesData);
                    break;
                case "ROUND_TILE":
                    navigateToNextScreen(tilesData.getTitle(), tilesData);
                    break;
                case "INNERVIEW":
                    if (tilesData.getUrl() != null) {
                        navigateToExternalLink(tilesData.getUrl(), tilesData.getTitle());
                    } else {
                        navigateToExternalLinkWithHtmlContext(tilesData.getHtmlContext(), tilesData.getTitle());
                    }
                    break;
                case "OUTERVIEW":
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tilesData.getUrl())));
                    break;
            }
        } else {
            // show a dialog with no internet connection and try again message
            final String msg = getString(R.string.no_internet_connection_msg);
            final String title1 = getString(R.string.no_internet_connection_heading);
            DialogHelper.showAlert(this, title1, msg);
        }
    }

    @Override
    public void onItemSelected(final TilesData data) {
        // Drawer tile taps from the adapter arrive here.
        updateFragmentOnDrawerItemSelection(data);
    }

    @Override
    public void onLonPressOfDrawer(final String s) {
        // A long press on a drawer tile reads its label aloud.
        textToSpeech(s, "");
    }

    /**
     * Declining consent still sends a full request: not booked, dates 0, no country or test type,
     * marketing false, plus the stored user id and name. Any exception while building or sending
     * the request is logged.
     */
    @Override
    public void onMarketingConsentNoClicked() {
        try {
            UpdateMarketingConsentRequest updateDoneApiRequest = new UpdateMarketingConsentRequest();
            updateDoneApiRequest.setBookedTest(false);
            updateDoneApiRequest.setBookingDate(0l);
            updateDoneApiRequest.setTestDate(0l);
            updateDoneApiRequest.setCountryName(null);
            updateDoneApiRequest.setTestType(null);
            updateDoneApiRequest.setUserId(String.valueOf(PreferenceStore.getUserId()));
            updateDoneApiRequest.setMarketing(false);
            updateDoneApiRequest.setUserName(PreferenceStore.getUserName());
            callUpdateMarketingData(updateDoneApiRequest);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    @Override
    public void onMarketingConsentYesClicked() {
        // Accepting opens the full consent screen with DialogYesClicked set, so that screen knows
        // it was reached from this dialog.
        Intent intent = new Intent(this, MarketingConsentActivity.class);
        intent.putExtra("DialogYesClicked", true);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toggle gets the first chance, so the hamburger icon opens the drawer. The home
        // action goes back to the home page and then still passes through to super.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item == null) {
            return true;
        }

        if (item.getItemId() == R.id.home_action) {
            backToHomeFragment();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onRestoreInstanceState gives the toggle icon the restored drawer state.
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The choice rests on requestCode alone. Code 1 opens the exam-date screen through
        // navigateToExamDateActivity, with its analytics events and the survey-popup flag true;
        // any other code opens it directly with the flag false.
        if (requestCode == 1) {
            navigateToExamDateActivity();
        } else {
            Intent intent = new Intent(activity, ExamDateSetActivity.class);
            intent.putExtra("IS_ACTIVITY_LAUNCH_FROM_SURVEY_POPUP", false);
            startActivity(intent);
        }
    }

    /**
     * Lets the base class handle the error view first, then attaches the retry handler to the
     * button inside it. When the view is missing, that fact is only logged.
     */
    @Override
    protected void onRetry(final View errorView) {
        super.onRetry(errorView);
        if (errorView != null) {
            final Button button = errorView.findViewById(R.id.buttonServerErrorRetry);
            if (button != null) {
                button.setOnClickListener(new OnButtonClickListener());
            }
        } else {
            Logger2.getInstance().logDebugTagged(TAG,
                    "onRetry(View view) -> ERROR VIEW NOT LOADED ");
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);
        // putFragment throws for a fragment that the manager does not hold, which is why only an
        // added fragment is saved.
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager()
                    .putFragment(outState, "FRAGMENT_STATE", fragment);
        }

        if (logOutDialogFragment != null && logOutDialogFragment.isAdded()) {
            getSupportFragmentManager()
                    .putFragment(outState, "LOG OUT FRAGMENT_STATE", logOutDialogFragment);
        }

        outState.putBoolean("FRAGMENT_INITIALISED", isFragmentInitialized);
        outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);

        if (!AppUtils.isListEmpty(drawerItems)) {
            // The cast holds because drawerItems is either the ArrayList from the field
            // initialiser or the list from getParcelableArrayList.
            outState.putParcelableArrayList("HOME_DRAWER_ITEM_LIST", (ArrayList<? extends Parcelable>) drawerItems);
        }

        outState.putInt("ERROR_TYPE", errorType);
    }

    /**
     * Stores the error type so that it survives recreation through ERROR_TYPE, then shows the
     * layout.
     */
    @Override
    public void onShowErrorLayout(final int errorType) {
        this.errorType = errorType;

        showErrorLayout(errorType);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes a drawer left open when the user comes back, and checks for a badge on every
        // start.
        if (homeDrawerLayout != null) {
            closeDrawer();
        }
        checkForBadgeScreenToShow();
        IntentFilter badgeDialog = new IntentFilter("CALL_FOR_BADGE_DIALOG");
        // From Android 13 a runtime receiver must state whether it is exported.
        // RECEIVER_NOT_EXPORTED blocks broadcasts from other apps, and older versions register
        // without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(badgeDialogReceiver, badgeDialog, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(badgeDialogReceiver, badgeDialog);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay in the same start and stop
        // pair.
        unregisterReceiver(badgeDialogReceiver);
    }

    /**
     * A null response is ignored. Consent already recorded on the server is stored locally;
     * otherwise the consent dialog is shown.
     */
    @Override
    public void onSuccessDoneAPi(final GetISMarketingConsentDoneData marketPopupData) {
        if (marketPopupData != null) {
            if (marketPopupData.getUpdatedMarketingData()) {
                PreferenceStore.setMarketingConsentDone(true);
            } else {
                openMarketingConsent();
            }
        }
    }

    @Override
    public void onSuccessGetHomeScreenData(GetHomeScreenDataResponse data) {
        // The adapter exists from initializeView onwards, and the side-menu tiles replace whatever
        // it was showing.
        homeDrawerRecyclerAdapter.setTiles(data.getSideMenuData());
    }

    /**
     * A null result shows a snackbar and keeps the user signed in. Otherwise the local data is
     * cleared in order: preferences, then the whole Realm database, then the analytics user and
     * the Paper store, after which login is started and this screen finishes.
     */
    @Override
    public void onSuccessLogout(final LogoutResponseData result) {
        if (result != null) {

            // Reset preferences
            PreferenceStore.resetPreferences();

            // Clear realm database
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                realm.deleteAll();
                realm.commitTransaction();
            } finally {
                // Reached when deleteAll or commitTransaction throws; cancelling the open
                // transaction allows the instance to be closed.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }

            // Marketing Survey variables
            PreferenceStore.markMarketingSurveyShown();

            // Set Valid Logged out status value
            PreferenceStore.setLogoutFlag();

            //resets the analytics user
            Analytics.getInstance(this).resetUser();

            navigateToLoginScreen();

            // Clear paper db
            Paper.book().destroy();

            this.finish();
        } else {
            DialogHelper.showSnackbar(homeDrawerLayout,
                    getString(R.string.sonthing_went_wrong));
        }
    }

    /**
     * Same as the one-argument overload, but passes the message on to the error layout.
     */
    @Override
    public void onShowErrorLayout(final int errorType, final String errorMessage) {
        this.errorType = errorType;

        showErrorLayout(errorType, errorMessage);
    }

    @Override
    public void onFail() {

    }

    public void onFailMarketingDataUpdate(final IELTSException throwable) {
    }

    public void onSuccessMarketingDataUpdate() {
    }


    /**
     * Checks for null because it is public and can be called before initializeView has found the
     * drawer.
     */
    public void openDrawer() {
        DrawerLayout navigationDrawer = homeDrawerLayout;
        if (navigationDrawer != null) {
            navigationDrawer.openDrawer(Gravity.START);
        }
    }

    /**
     * Uses the same "dialog" tag as the logout dialog. An exception from show, for example after
     * state has been saved, is logged and the dialog is skipped.
     */
    public void openMarketingConsent() {
        final FragmentManager supportFragmentManager;
        try {
            supportFragmentManager = getSupportFragmentManager();
            MarketingConsentDialog marketingConsentDialog = MarketingConsentDialog
                    .newInstance();
            marketingConsentDialog.show(supportFragmentManager, "dialog");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Full-screen chooser built on android.R.style.Theme. As an inner class it can call
     * showFullPracticeTestList directly; General Training stores test type 0 and Academic stores
     * 1.
     */
    class ReadingSelectoDialog extends Dialog implements View.OnClickListener {

        ReadingSelectoDialog(Context context) {
            super(context, android.R.style.Theme);
        }

        /**
         * Runs from onCreate after setContentView, because findViewById needs the layout to be set
         * first.
         */
        private void initializeDialog() {
            Button generalTrainingButton = findViewById(R.id.generalTrainingButton);
            Button acadmicButton = findViewById(R.id.acadmicButton);

            generalTrainingButton.setOnClickListener(this);
            acadmicButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View dialogButtonClicked) {
            final int viewId = dialogButtonClicked.getId();
            // Both the test type and the full-test type are set to the same value before the list
            // opens, so that screen reads a matching pair.
            if (viewId == R.id.generalTrainingButton) {
                PreferenceStore.setTestType(0);
                PreferenceStore.setFullTestType(0);
                showFullPracticeTestList();
            } else if (viewId == R.id.acadmicButton) {
                PreferenceStore.setTestType(1);
                PreferenceStore.setFullTestType(1);
                showFullPracticeTestList();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_reading_test_chooser);
            initializeDialog();
        }
    }

    /**
     * Re-syncs the icon each time the drawer closes, through the outer drawerToggle field, which
     * holds this instance.
     */
    private class HomeActionBarDrawerToggle extends ActionBarDrawerToggle {

        HomeActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            drawerToggle.syncState();
        }

        @Override
        public void onDrawerOpened(final View drawerView) {
            super.onDrawerOpened(drawerView);
        }
    }

    private class OnButtonClickListener implements View.OnClickListener {

        /**
         * Reloads the page currently in the container: ProgressReportFragment fetches its data
         * again, and any BaseListFragment reloads. Other pages are left as they are.
         */
        private void handleButtonRetry() {

            Fragment activeFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutFragmentContainer);

            if (activeFragment instanceof ProgressReportFragment) {

                ProgressReportFragment fragment = (ProgressReportFragment) activeFragment;

                fragment.fetchData();
            } else if (activeFragment instanceof BaseListFragment) {
                BaseListFragment fragment =
                        (BaseListFragment) activeFragment;
                fragment.reload();
            }
        }

        @Override
        public void onClick(final View v) {

            // Retry button has been clicked
            int viewId = v.getId();

            if (viewId == R.id.buttonServerErrorRetry) {

                handleButtonRetry();
            }
        }
    }
}
