/*
 * Drives the home screen. On each start it requests home data through HomeScreenDataCall. The
 * success callback splits the returned tiles into banners, which go to AppState and a ViewPager
 * with dot indicators, and the remaining tiles, which replace the list adapter's items. A Timer
 * created in onResume advances the pager on the UI thread and is cancelled in onStop. Click
 * handlers open the exam-date screen or the drawer, or run OpenLinkTask, which refreshes badges in
 * the background and then starts a BadgeCheckTask with the link. Views are looked up in
 * onLayoutReady from the view inflated in onCreateView, and the title, saved items and item titles
 * pass through the saved-state bundle.
 */
package app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapter.HomeCommonAdapter;
import app.adapter.HomeScreenPagerAdapter;
import app.listener.ApiResultListener;
import app.core.AppState;
import app.core.BadgeService;
import app.core.ErrorReporter;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.model.HomeItem;
import app.remote.BadgeCheckTask;
import app.remote.HomeScreenDataCall;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.PermissionHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.activity.ExamDateSetActivity;
import com.fenlelio.ieltsprep.activity.HomeActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetHomeScreenDataResponse;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.TestRemainderModels;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseListFragment<ListItem> implements
        View.OnClickListener, ViewPager.OnPageChangeListener, ApiResultListener {

    /**
     * Log tag used by the catch blocks and by the debug log in onStart.
     */
    private static final String TAG16 = HomeFragment.class.getSimpleName();
    private LinearLayout examDateLayout;
    private TextView remainingTimeText;
    private ImageView facebookIcon;
    private ImageView twitterIcon;
    private ImageView youtubeIcon;
    private ImageView drawerButton;
    private ViewPager bannerPager;
    /**
     * Number of banner tiles in the latest response; slideToNextPage wraps to page 0 once the
     * current page reaches bannerCount - 1.
     */
    private int bannerCount;
    private HomeScreenPagerAdapter bannerAdapter;
    /**
     * One indicator view per pager page, rebuilt by setupDots; dotCount holds its length and
     * bounds the loop in updateDots.
     */
    private ImageView[] dotViews;
    private int dotCount;
    /**
     * Created in onResume and cancelled in onStop, together with slideTimer below.
     */
    private SlideTimerTask slideTask;
    private Timer slideTimer;
    private boolean isFirstLoad = true;
    private LinearLayout dotsLayout;
    /**
     * Items restored from the saved-state bundle in onViewCreated and written back in
     * onSaveInstanceState; onStart only logs them.
     */
    private List<HomeItem> savedItems;
    /**
     * Set in onStart and used only to open the drawer. attachedActivity below is the same host
     * cast in onAttach, and it is passed to the permission request and to BadgeCheckTask.
     */
    private HomeActivity homeActivity;
    private Context context;
    private HomeActivity attachedActivity;
    private final List<TestRemainderModels> testRemainderModels = new ArrayList<>();

    @Override
    protected void initViews() {

    }

    /**
     * Each call builds a new HomeScreenDataCall with this fragment as the listener, so the result
     * arrives in onSuccessGetHomeScreenData or onFailGetHomeScreenData.
     */
    private void loadHomeScreenData() {
        final HomeScreenDataCall homeScreenDataCall = new HomeScreenDataCall(context, this);
        homeScreenDataCall.fetchHomeScreenData();
    }

    /**
     * When AppUtils reports missing permissions, only the permission request runs and the
     * exam-date screen does not open on this tap; a later tap opens it once none are missing.
     */
    private void openExamDateScreen() {
        PermissionHelper permissionHelper = PermissionHelper.getInstance(activity);
        if (AppUtils.hasMissingPermissions(permissionHelper)) {
            permissionHelper.requestRequired(attachedActivity);
        } else {
            Intent examDateIntent = new Intent(getActivity(), ExamDateSetActivity.class);
            // SINGLE_TOP reuses an ExamDateSetActivity already at the top of the task instead of
            // stacking a second copy.
            examDateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            examDateIntent.putExtra("IS_ACTIVITY_LAUNCH_FROM_SURVEY_POPUP", false);
            startActivity(examDateIntent);
        }
    }

    /**
     * Speaks a prompt through the host activity and returns true, so the long press is consumed
     * and onClick does not also fire for the same touch.
     */
    private boolean onExamLayoutLongClick(View view) {
        final BaseActivity baseActivity = (BaseActivity) requireActivity();
        baseActivity.textToSpeech("Add your test date", "", "");
        return true;
    }

    private void openLink(String link) {
        // Without a network, an alert is shown and no task starts.
        if (NetworkUtil.isNetworkAvailable()) {
            try {
                // Exceptions thrown while creating or starting the task are reported with code
                // 1000; failures inside the task are handled in its onPostExecute.
                new OpenLinkTask(link).execute();
            } catch (Exception e) {
                ErrorReporter.logException("1000", "Browser not found", e);
            }
        } else {
            DialogHelper.showAlertDialog(activity, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }

    }

    /**
     * Stores the tab title under the same key that readArguments and onSaveInstanceState use.
     */
    public static HomeFragment newInstance(String selectedLibraryTab) {
        final HomeFragment libraryFragment = new HomeFragment();
        final Bundle argumentBundle = new Bundle();
        argumentBundle.putString("HOME_SELECTED_FRAGMENT_TITLE", selectedLibraryTab);
        libraryFragment.setArguments(argumentBundle);
        return libraryFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Registers this fragment for clicks on the exam-date row, the three social icons and the
     * drawer button, and for pager page changes. All of these run in one try block, so a throw
     * from any call skips the registrations after it.
     */
    private void setListeners() {
        try {
            examDateLayout.setOnClickListener(this);
            facebookIcon.setOnClickListener(this);
            twitterIcon.setOnClickListener(this);
            youtubeIcon.setOnClickListener(this);
            drawerButton.setOnClickListener(this);
            bannerPager.addOnPageChangeListener(this);
            // The long-click handler is separate from onClick; see onExamLayoutLongClick.
            examDateLayout.setOnLongClickListener(this :: onExamLayoutLongClick);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    @Override
    protected void onRequestFailed(Exception e, String errorCode, String errorMessage) {

    }

    @Override
    protected void onSectionFailed(Exception e, String errorCode, String errorMessage) {

    }

    @Override
    protected void onDataLoaded(List<ListItem> items) {

    }

    /**
     * A null list leaves the pager untouched. An empty list still sets bannerCount to 0 and
     * rebuilds the pager.
     */
    private void setBanners(List<TilesData> tilesData) {
        if (tilesData != null) {
            bannerCount = tilesData.size();
            // The tiles are stored in AppState before setupPager creates the pager adapter;
            // onDestroyView clears them again.
            AppState.setTiles(tilesData);
            setupPager();
        }
    }

    private void setTiles(List<TilesData> tilesData) {
        updateAdapter(tilesData);
    }

    /**
     * Rebuilds the indicator row from scratch: one unselected dot per adapter page, each with the
     * dimension margin on its left and right, then marks dot 0 as selected. With zero pages the
     * array is empty, so the index-0 access throws and the catch logs it, leaving the row empty.
     */
    private void setupDots() {
        try {
            dotsLayout.removeAllViews();

            // dotCount comes from the adapter's page count rather than bannerCount, so the dots
            // match the pages the pager holds.
            dotCount = bannerAdapter.getCount();
            dotViews = new ImageView[dotCount];

            for (int i = 0; i < dotCount; i++) {
                dotViews[i] = new ImageView(getActivity());
                dotViews[i].setImageDrawable(ContextCompat.getDrawable(AppState.getContext(), R.drawable.walkthrough_non_selected_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                int dotMargin = (int) getResources().getDimension(R.dimen.walk_through_dot_margin);
                params.setMargins(dotMargin, 0, dotMargin, 0);
                dotsLayout.addView(dotViews[i], params);
            }
            dotViews[0].setImageDrawable(ContextCompat.getDrawable(AppState.getContext(), R.drawable.walkthrough_selected_dot));
        } catch (Exception err) {
            Log.e(TAG16, err.toString());
        }
    }

    /**
     * Forwards the clicked position, the item's welcome-tile id as a string, and the item itself
     * to the listener.
     */
    @Override
    protected void onItemClick(View view, int itemPosition, ListItem homeListItem) {
        listener.onHomeActivityArticleSelection(itemPosition, homeListItem.getWelcomeTileId().toString(), homeListItem);
    }

    /**
     * Converts the tiles to list items and hands them over only when the adapter is a
     * HomeCommonAdapter; any other adapter leaves the list unchanged.
     */
    private void updateAdapter(List<TilesData> tilesDataList) {
        List<ListItem> homeListItems = toListItems(tilesDataList);
        if (adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).replaceItems(homeListItems);
        }
    }

    /**
     * A new adapter is created and set on every call, and setupDots then rebuilds the indicators
     * to match its page count.
     */
    private void setupPager() {
        if (isFirstLoad) {
            isFirstLoad = false;
        }
        bannerAdapter = new HomeScreenPagerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);
        setupDots();
    }

    /**
     * use to update pageIndicator image
     * according to page
     * position
     */
    private void updateDots(int position) {
        try {
            // Example: with dotCount 3 and position 2, dots 0 and 1 get the unselected image and
            // dot 2 the selected one. A position outside the array throws, and the catch logs it.
            if (getActivity() != null) { // to avoid exception outside fragment
                for (int i = 0; i < dotCount; i++) {
                    dotViews[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.walkthrough_non_selected_dot));
                }
                dotViews[position].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.walkthrough_selected_dot));
            }
        } catch (Exception ex) {
            Log.e(TAG16, ex.toString());
        }

    }

    /**
     * Runs on the Timer's background thread, so it only posts the page change to the UI thread,
     * and it skips that once the fragment has no activity.
     */
    private class SlideTimerTask extends TimerTask {
        @Override
        public void run() {
            if (getActivity() != null) {
                requireActivity().runOnUiThread(this :: slideToNextPage);
            }

        }

        /**
         * Advances one page and wraps around. With bannerCount 3, the pages go 0, 1, 2, 0.
         */
        private void slideToNextPage() {
            if (bannerPager.getCurrentItem() < bannerCount - 1) {
                bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
            } else {
                bannerPager.setCurrentItem(0);

            }
        }

    }

    /**
     * AsyncTask to browse link
     */
    private class OpenLinkTask extends AsyncTask<Object, Void, Object> {

        private final String url;
        /**
         * Set in doInBackground and read in onPostExecute on the UI thread to choose the outcome.
         */
        private Exception taskError;
        Dialog progressDialog;

        OpenLinkTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before the background work starts, and dismissed in
            // onPostExecute.
            progressDialog = DialogHelper.showLoadingDialog(activity);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // refresh badges now
                BadgeService.refreshBadges();
            } catch (Exception e) {
                this.taskError = e;
            }

            return null;

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached; that exception is ignored so the rest of this method still runs.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {

            }

            if (taskError == null) {
                // Hands the url, the host activity and the value 10 to BadgeCheckTask.
                // executeOnExecutor runs it on the shared thread pool rather than the serial
                // executor that execute uses.
                BadgeCheckTask badgeCheckTask = new BadgeCheckTask(context, attachedActivity, 10, url);

                // execute on thread pool
                badgeCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Any failure during the badge refresh is shown as the no-internet alert.
                DialogHelper.showAlertDialog(activity, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
            }
        }

    }


    /**
     * Because the context is cast to HomeActivity, attaching to any other host throws
     * ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.attachedActivity = ((HomeActivity) context);
    }


    /**
     * Writes the title, the restored items and the item titles under the keys that readArguments
     * and onViewCreated read back; null or empty values are left out.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save all current data
        if (title != null) {
            outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }

        if (!AppUtils.isListEmpty(savedItems)) {
            // savedItems is only assigned from getParcelableArrayList in onViewCreated, which
            // returns an ArrayList, so the cast holds.
            outState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<? extends Parcelable>) savedItems);
        }

        if (homeItems != null) {
            outState.putStringArray("HOME_ITEM_LIST_TITLE", homeItems);
        }
    }

    /**
     * Runs on every start, so returning to the fragment refetches the home data and rebuilds the
     * banners and tiles.
     */
    @Override
    public void onStart() {
        super.onStart();
        homeActivity = (HomeActivity) getActivity();
        Logger2.getInstance().logDebugTagged(TAG16, "Restore list -> 0 , " + savedItems);
        loadHomeScreenData();
    }

    /**
     * Exceptions while splitting or applying the data are logged rather than shown to the user.
     */
    @Override
    public void onSuccessGetHomeScreenData(final GetHomeScreenDataResponse getDriverResponse) {
        try {
            handleHomeScreenData(getDriverResponse);
        } catch (Exception ex) {
            Log.e(TAG16, ex.toString());
        }

    }

    /**
     * Codes 1008 and 1010 share the unexpected-error text, 1009 and 1011 share the no-connection
     * text, 4260 defers to the host activity's version alert, and any unlisted code shows the
     * exception's own message. A null code makes the string switch throw NullPointerException.
     */
    @Override
    public void onFailGetHomeScreenData(IELTSException exception) {
        // A failure that arrives after the fragment was detached shows nothing.
        if (!isAdded()) {
            return;
        }
        final String errorCode = exception.getExceptionCode();
        switch (errorCode) {
            case "1008":
            case "1010": {
                DialogHelper.showErrorMessage(getString(R.string.we_encountered_an_unexpected_error_while));
                break;
            }

            case "1009":
            case "1011": {
                DialogHelper.showErrorMessage(getString(R.string.no_internet_found_check_your_connection_and));
                break;
            }

            case "4040": {
                DialogHelper.showErrorMessage(getString(R.string.our_server_is_on_a_break_please_try_after_some));
                break;
            }

            case "4260": {
                final BaseActivity activity = (BaseActivity) getActivity();
                activity.showAlertOnApiVersionChanges();
                break;
            }

            default: {
                DialogHelper.showErrorMessage(exception.getMessage());
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores only when a saved bundle exists; on a fresh start, savedItems and homeItems
        // keep their current values.
        if (savedInstanceState != null) {
            savedItems = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
            homeItems = savedInstanceState.getStringArray("HOME_ITEM_LIST_TITLE");
        }

    }

    /**
     * title is assigned even when the stored value is null, but the listener is notified only for
     * a non-null title.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null && bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            final String currentLibraryTitle = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
            title = currentLibraryTitle;
            if (currentLibraryTitle != null) {
                listener.onFragmentInteraction(bundle);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    /**
     * Relies on the view field set in onCreateView. Listeners are attached only after every
     * lookup, so setListeners sees the found views.
     */
    @Override
    protected void onLayoutReady() {
        examDateLayout = view.findViewById(R.id.layoutForExamDateRemainder);
        remainingTimeText = view.findViewById(R.id.textViewExamRemainingTime);
        facebookIcon = view.findViewById(R.id.imageViewFacebookLink);
        twitterIcon = view.findViewById(R.id.imageViewTwitterLink);
        youtubeIcon = view.findViewById(R.id.imageViewYouTubeLink);
        drawerButton = view.findViewById(R.id.imageViewDrawable);
        bannerPager = view.findViewById(R.id.homeScreenViewPager);
        dotsLayout = view.findViewById(R.id.linearLayoutViewPagerCountDots);
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateRemainingText();
        try {
            if (slideTimer != null) {
                slideTimer.cancel();
            }
            slideTask = new SlideTimerTask();
            slideTimer = new Timer();
            // The first slide comes after 2 seconds, then one every 4 seconds. Each onResume
            // cancels the previous Timer and creates a new task and Timer; onStop cancels them,
            // which ends its slides.
            slideTimer.scheduleAtFixedRate(slideTask, 2000, 4000);
        } catch (Exception e) {
            Log.e(TAG16, e.toString());
        }
    }

    /**
     * checkAndExtendAccess decides which text appears: a description of the time left until the
     * saved exam date, or the prompt to set a date.
     */
    private void updateRemainingText() {
        if (AppUtils.checkAndExtendAccess(PreferenceStore.getExamDate())) {
            String remainingTimeString = AppUtils.describeRemainingTime(PreferenceStore.getExamDate());
            remainingTimeText.setText(remainingTimeString);
        } else {
            remainingTimeText.setText(AppState.getContext().getString(R.string.home_banner_set_date));
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position);
    }


    /**
     * Splits the response in one pass. A tile whose file type is BANNER goes to the banner list;
     * every other tile, including a null entry, goes to the list tiles. For entries BANNER, X and
     * null, the result is one banner and two tiles. A tile with a null file type throws here, and
     * onSuccessGetHomeScreenData catches the exception.
     */
    private void handleHomeScreenData(GetHomeScreenDataResponse getHomeScreenDataResponse) {
        final List<TilesData> banners = new ArrayList<>();
        final List<TilesData> tiles = new ArrayList<>();
        final List<TestRemainderModels> remainderModels = new ArrayList<>();
        for (TilesData tilesData : getHomeScreenDataResponse.getHomeScreenData()) {
            if (tilesData != null && tilesData.getFileType().equals("BANNER")) {
                banners.add(tilesData);
            } else {
                tiles.add(tilesData);
            }
        }
        setBanners(banners);
        setTiles(tiles);
    }

    /**
     * Dispatches on the tapped view's id. The three social icons differ only in the link passed to
     * openLink, and the drawer opens only after onStart has set homeActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewFacebookLink:
                openLink("https://www.facebook.com/TakeIELTSOfficial");
                break;
            case R.id.imageViewTwitterLink:
                openLink("https://twitter.com/takeielts");
                break;
            case R.id.imageViewYouTubeLink:
                openLink("https://www.youtube.com/user/BCIELTS");
                break;
            case R.id.imageViewDrawable:
                if (homeActivity != null) {
                    homeActivity.openDrawer();
                }
                break;
            case R.id.layoutForExamDateRemainder:
                openExamDateScreen();
                break;

        }

    }

    /**
     * Clears the tiles that setBanners stored in AppState once this fragment's view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppState.setTiles(null);
    }

    /**
     * Stops the auto-sliding; onResume creates a new task and timer when the fragment returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (slideTask != null) {
            slideTask.cancel();
        }
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }

}
