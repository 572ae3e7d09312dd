/*
 * Shows the Listening section as a banner plus a list, and opens the matching screen when an item
 * is tapped. The list is filled in one of two ways: onDataLoaded receives loaded data, or
 * onViewCreated restores the list from saved state after the fragment is recreated. onStart then
 * either hides the view and calls retryLoad when the list is empty, or shows the view and pushes
 * the list into the adapter through updateBanner. Each tap is recorded as covered content and as
 * an analytics event before it is routed. Load outcomes are reported to the host activity through
 * DataReceiveListener.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeCommonAdapter;
import app.core.AnalyticsLogger;
import app.core.ContentCoverageSaver;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.listener.DataReceiveListener;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.ListeningAndSpeakingActivity;
import com.fenlelio.ieltsprep.activity.QuizActivity;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import java.util.ArrayList;
import java.util.List;

public class ListeningFragment extends BaseListFragment<ListItem> {

    /**
     * Assigned in onLayoutReady. updateBanner dereferences it, so updateBanner must not run before
     * onLayoutReady.
     */
    private TextView bannerText;
    private DataReceiveListener callback;
    /**
     * Holds the items from the latest load or restore. It stays null until data arrives, and the
     * same reference goes to the adapter and into the saved state.
     */
    private List<ListItem> listItems;
    private static final String TAG = ListeningFragment.class.getSimpleName();

    /**
     * Opens the shared detail screen with section code "1", the item's detail URL and its title as
     * the heading. Unlike the quiz, this path makes no network check.
     */
    private void openSectionDetail(ListItem item) {
        Intent intent = new Intent();
        intent.setClass(activity, ListeningAndSpeakingActivity.class);
        intent.putExtra("SECTION_CODE", "1");
        intent.putExtra("SECTION_LINK_URL", item.getItemDetailUrl());
        intent.putExtra("KEY_HTML_HEADING", item.getTitle());
        startActivity(intent);
    }

    private void openQuiz() {
        // The quiz starts only when a network is available. Otherwise an error dialog is shown and
        // no activity is started.
        if (NetworkUtil.isNetworkAvailable()) {
            AnalyticsLogger.logEvent(activity, "Listening_Quiz");
            Intent openQuizPage = new Intent(activity, QuizActivity.class);
            openQuizPage.putExtra("SECTION_CODE", "1");
            startActivity(openQuizPage);
        } else {
            DialogHelper.showErrorDialog(activity, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    public static ListeningFragment newInstance(String title) {
        ListeningFragment aboutListeningFragment = new ListeningFragment();
        Bundle args = new Bundle();
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        aboutListeningFragment.setArguments(args);
        return aboutListeningFragment;
    }

    private void updateBanner() {
        bannerText.setText(activity.getResources().getString(R.string.home_about_listening_fragment_banner_title));
        if (listItems != null) {
            refreshAdapter();
        }
    }

    /**
     * instanceof is false for a null adapter, so this does nothing until an adapter of that type
     * exists.
     */
    private void refreshAdapter() {
        if (adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).replaceItems(listItems);
        }
    }

    @Override
    protected void onItemClick(View v, int aboutSectionItemIndex, ListItem dataItem) {
        // Ignores taps that have no valid adapter position or no bound item.
        if (aboutSectionItemIndex == RecyclerView.NO_POSITION || dataItem == null) {
            return;
        }

        //save the content covered for this section item index
        ContentCoverageSaver.saveContentCovered(1, aboutSectionItemIndex);
        // The event name joins a fixed prefix with the item title, so an item titled "Tips" logs
        // "Listening_Tips".
        AnalyticsLogger.logEvent(activity, "Listening_" + dataItem.getTitle());

        // Item id 65 opens the quiz and every other id opens a detail page. Coverage and analytics
        // are recorded before this branch, so they are kept even when the quiz is refused for lack
        // of network.
        if (dataItem.getId() == 65) {
            openQuiz();
        } else {
            openSectionDetail(dataItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement DataReceiveListener, or this cast throws
        // ClassCastException.
        callback = (DataReceiveListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about_listening, container, false);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (title != null) {
            savedInstanceState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }
        // Only a non-empty list is saved. The cast requires listItems to be an ArrayList at run
        // time.
        if (!AppUtils.isListEmpty(listItems)) {
            savedInstanceState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<? extends Parcelable>) listItems);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.getInstance().logDebugTagged(TAG, "Restore list -> 1 , " + listItems);
        // onViewCreated runs before onStart, so after a rotation a saved list takes the else
        // branch and is shown without calling retryLoad.
        if (AppUtils.isListEmpty(listItems)) {
            view.setVisibility(View.GONE);
            retryLoad();
        } else {
            view.setVisibility(View.VISIBLE);
            updateBanner();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            listItems = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }
        AnalyticsLogger.logEvent(activity, "Listening");
    }

    @Override
    protected void initViews() {
        sectionCode = 1;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
                title = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
                if (title != null) {
                    // The listener receives the whole argument bundle, and only when a non-null
                    // title is present.
                    listener.onFragmentInteraction(bundle);
                }
            }
        }
    }

    @Override
    protected void onLayoutReady() {
        bannerText = view.findViewById(R.id.textViewHomeFragmentCommon);
        enableSpeakOnLongClick(bannerText);
    }

    @Override
    protected void onRequestFailed(Exception e, String url, String rootTag) {
        // Both failure hooks report the same error to the host and leave listItems unchanged.
        callback.onDataReceiveError();
    }

    @Override
    protected void onSectionFailed(Exception e, String sectionCode, String rootTag) {
        callback.onDataReceiveError();
    }

    @Override
    protected void onDataLoaded(List<ListItem> data) {
        callback.onDataReceiveSuccessfully();//data successfully received
        // A null result keeps the previously stored size. listItems still becomes null, so
        // updateBanner sets the banner text but skips the adapter refresh.
        if (data != null) {//note the size to save
            PreferenceStore.setListeningItemSize(data.size());
        }
        listItems = data;
        updateBanner();
    }
}
