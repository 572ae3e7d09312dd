/*
 * Shows the Reading section as a banner and a list, and turns item taps into navigation to a quiz,
 * a checklist or a detail page. Items reach the fragment in one of two ways: onDataLoaded stores
 * freshly loaded data, or onViewCreated restores the list saved by onSaveInstanceState. On each
 * onStart, an empty list hides the view and triggers retryLoad, while a filled list makes the view
 * visible and refreshes the adapter through updateBanner. Every handled tap first records coverage
 * for section 8 and logs an analytics event. Success and failure of loading are forwarded to the
 * host activity as DataReceiveListener calls.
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
import com.fenlelio.ieltsprep.activity.ChecklistActivity;
import com.fenlelio.ieltsprep.activity.ListeningAndSpeakingActivity;
import com.fenlelio.ieltsprep.activity.QuizActivity;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import java.util.ArrayList;
import java.util.List;

public class ReadingFragment extends BaseListFragment<ListItem> {

    /**
     * Set in onLayoutReady and required by updateBanner.
     */
    private TextView bannerText;
    private DataReceiveListener callback;
    /**
     * null until the first load or restore. The same reference feeds the adapter and the saved
     * instance state.
     */
    private List<ListItem> listItems;
    private static final String TAG = ReadingFragment.class.getSimpleName();

    /**
     * Needs a network connection and otherwise shows an error dialog. The item's checklist set is
     * passed as a parcelable list, so it must be an ArrayList at run time for the cast to succeed.
     */
    private void openChecklist(ListItem item) {
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(activity, ChecklistActivity.class);
            intent.putExtra("SECTION_CODE", "8");
            intent.putParcelableArrayListExtra("CHECKLIST", (ArrayList<? extends Parcelable>) item.getCheckListSet());
            startActivity(intent);
        } else {
            DialogHelper.showErrorDialog(activity, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    /**
     * Opens the shared detail screen with section code "8", the item's detail URL and its title.
     * No network check is made on this path.
     */
    private void openSectionDetail(ListItem item) {
        Intent intent = new Intent();
        intent.setClass(activity, ListeningAndSpeakingActivity.class);
        intent.putExtra("SECTION_CODE", "8");
        intent.putExtra("SECTION_LINK_URL", item.getItemDetailUrl());
        intent.putExtra("KEY_HTML_HEADING", item.getTitle());
        startActivity(intent);
    }

    /**
     * Opens the quiz for section 8 only when online, logging "Reading_Quiz" first. Otherwise it
     * shows the no-connection dialog.
     */
    private void openQuiz() {
        if (NetworkUtil.isNetworkAvailable()) {
            AnalyticsLogger.logEvent(activity, "Reading_Quiz");
            Intent openQuizPage = new Intent(activity, QuizActivity.class);
            openQuizPage.putExtra("SECTION_CODE", "8");
            startActivity(openQuizPage);
        } else {
            DialogHelper.showErrorDialog(activity, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    public static ReadingFragment newInstance(String title) {
        ReadingFragment aboutListeningFragment = new ReadingFragment();
        Bundle args = new Bundle();
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        aboutListeningFragment.setArguments(args);
        return aboutListeningFragment;
    }

    private void updateBanner() {
        bannerText.setText(activity.getResources().getString(R.string.home_about_reading_fragment_banner_title));
        if (listItems != null) {
            refreshAdapter();
        }
    }

    /**
     * The null test is covered by instanceof as well, so the adapter is updated only once a
     * HomeCommonAdapter exists.
     */
    private void refreshAdapter() {
        if ((adapter != null) && (adapter instanceof HomeCommonAdapter)) {
            ((HomeCommonAdapter) adapter).replaceItems(listItems);
        }
    }

    @Override
    protected void onItemClick(View v, int aboutSectionItemIndex, ListItem dataItem) {
        // Taps with no valid position or no item are dropped before anything is recorded.
        if (aboutSectionItemIndex == RecyclerView.NO_POSITION || dataItem == null) {
            return;
        }

        //save the content covered for this section item index
        ContentCoverageSaver.saveContentCovered(8, aboutSectionItemIndex);
        // For example, an item titled "Tips" produces the event "Reading_Tips".
        AnalyticsLogger.logEvent(activity, "Reading_" + dataItem.getTitle());

        // Id 71 opens the quiz, id 70 opens the checklist, and any other id opens the detail page.
        if (dataItem.getId() == 71) {
            openQuiz();
        } else if (dataItem.getId() == 70) {
            openChecklist(dataItem);
        } else {
            openSectionDetail(dataItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the host activity implements DataReceiveListener.
        callback = (DataReceiveListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the listening layout, which supplies the banner view looked up in onLayoutReady.
        view = inflater.inflate(R.layout.fragment_about_listening, container, false);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (title != null) {
            savedInstanceState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }
        // An empty or missing list is not saved, so onStart reloads after recreation.
        if (!AppUtils.isListEmpty(listItems)) {
            savedInstanceState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<? extends Parcelable>) listItems);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.getInstance().logDebugTagged(TAG, "Restore list -> 8 , " + listItems);
        // onViewCreated precedes onStart, so a list restored there is shown directly and no reload
        // is requested.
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
        AnalyticsLogger.logEvent(activity, "Reading");
    }

    @Override
    protected void initViews() {
        // The section code 8 here matches the "8" passed in every intent and the coverage record.
        sectionCode = 8;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
                title = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
                if (title != null) {
                    // Notifies the listener with the argument bundle only when a non-null title is
                    // present under the key.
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
        // Failures only notify the host. The previous list and the visibility set in onStart stay
        // as they were.
        callback.onDataReceiveError();
    }

    @Override
    protected void onSectionFailed(Exception e, String sectionCode, String rootTag) {
        callback.onDataReceiveError();
    }

    @Override
    protected void onDataLoaded(List<ListItem> data) {
        callback.onDataReceiveSuccessfully();//data successfully received
        // Stores the item count only for non-null data. A null result still clears listItems, so
        // the adapter is not refreshed.
        if (data != null) {//note the size to save
            PreferenceStore.setReadingItemSize(data.size());
        }
        listItems = data;
        updateBanner();
    }
}
