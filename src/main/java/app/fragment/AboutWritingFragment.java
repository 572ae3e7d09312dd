/*
 * Shows the writing section's list (section code 9) as a BaseListFragment and sends a tap on an
 * item to one of three screens. Loaded items arrive through onDataLoaded, are kept in items and
 * pushed into a HomeCommonAdapter, and are saved into the instance state. onViewCreated restores
 * them so that onStart can show the list again instead of calling retryLoad. The host activity
 * hears of load success and failure through DataReceiveListener, and the base listener receives
 * the arguments bundle when a title is read.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.core.AnalyticsLogger;
import app.core.ContentCoverageSaver;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.adapter.HomeCommonAdapter;
import app.listener.DataReceiveListener;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.ChecklistActivity;
import com.fenlelio.ieltsprep.activity.ListeningAndSpeakingActivity;
import com.fenlelio.ieltsprep.activity.QuizActivity;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import java.util.ArrayList;
import java.util.List;

public class AboutWritingFragment extends BaseListFragment<ListItem> {

    /**
     * Current list. It stays null or empty until data loads or is restored, and onStart treats
     * either case as a reason to call retryLoad.
     */
    private List<ListItem> items;
    private DataReceiveListener listener2;
    private TextView titleView;
    private static final String TAG7 = AboutWritingFragment.class.getSimpleName();

    /**
     * Opens the checklist only when a network is available, passing the item's checklist set. The
     * cast expects getCheckListSet to return an ArrayList, because putParcelableArrayListExtra
     * accepts only that type.
     */
    private void openChecklist(ListItem item) {
        if(NetworkUtil.isNetworkAvailable()){
            Intent intent7 = new Intent(context, ChecklistActivity.class);
            intent7.putExtra("SECTION_CODE", "9");
            intent7.putParcelableArrayListExtra("CHECKLIST", (ArrayList<? extends Parcelable>) item.getCheckListSet());
            startActivity(intent7);
        } else {
            DialogHelper.showAlertDialog(context, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }

    }

    /**
     * Unlike the quiz and checklist paths, this one makes no network check. It passes the item's
     * detail URL and its title as the page heading.
     */
    private void openListeningAndSpeaking(ListItem item) {
        Intent intent8 = new Intent();
        intent8.setClass(context, ListeningAndSpeakingActivity.class);
        intent8.putExtra("SECTION_CODE", "9");
        intent8.putExtra("SECTION_LINK_URL", item.getItemDetailUrl());
        intent8.putExtra("KEY_HTML_HEADING", item.getTitle());
        startActivity(intent8);
    }

    private void openWritingQuiz() {
        if(NetworkUtil.isNetworkAvailable()){
            AnalyticsLogger.logEvent(context,"Writing_Quiz");
            Intent intent7 = new Intent(context, QuizActivity.class);
            intent7.putExtra("SECTION_CODE", "9");
            startActivity(intent7);
        } else {
            DialogHelper.showAlertDialog(context, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }

    }

    /**
     * Puts the selected home title into the arguments under the key that readArguments looks for.
     */
    public static AboutWritingFragment newInstance(String selectedItemText) {
        AboutWritingFragment fragment = new AboutWritingFragment();
        Bundle args = new Bundle();
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", selectedItemText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the fixed banner title and, when items exist, hands them to the adapter. It is called
     * after a load and from onStart when a list is already present.
     */
    private void showBannerTitle() {
        titleView.setText(context.getResources().getString(R.string.home_about_writing_fragment_banner_title));
        if (items != null) {
            refreshAdapter();
        }
    }

    /**
     * Only a HomeCommonAdapter receives the items; a null adapter or any other adapter type leaves
     * the displayed list unchanged.
     */
    private void refreshAdapter() {
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null && adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).setItems(items);
        }
    }

    @Override
    protected void onItemClick(View view, int position, ListItem data) {
        // Taps with position -1 or a null item are ignored. Coverage is recorded under section 9
        // with the tapped position before routing: id 78 opens the quiz, id 76 the checklist, and
        // any other id the listening-and-speaking page.
        if (position != -1 && data != null) {
            ContentCoverageSaver.saveContentCovered(9, position);
            AnalyticsLogger.logEvent(context,"Writing_"+data.getTitle());
            if (data.getId() == 78) {
                openWritingQuiz();

            } else if (data.getId() == 76) {
                openChecklist(data);
            } else {
                openListeningAndSpeaking(data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement DataReceiveListener, or this cast throws
        // ClassCastException; the load callbacks below rely on it.
        listener2 = (DataReceiveListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about_listening, container, false);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        super.onSaveInstanceState(saveState);
        if (title != null)
            saveState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        // Only a non-empty list is saved. A recreated fragment with nothing saved therefore finds
        // items null and reloads in onStart.
        if (!AppUtils.isListEmpty(items)) {
            saveState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<? extends Parcelable>) items);
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null && arguments.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            title = arguments.getString("HOME_SELECTED_FRAGMENT_TITLE");
            // The base listener is given the whole arguments bundle, but only when a title is
            // present.
            if (title != null) {
                listener.onFragmentInteraction(arguments);
            }
        }
    }

    @Override
    protected void initViews() {
        sectionCode = 9;
    }

    @Override
    protected void onLayoutReady() {
        titleView = view.findViewById(R.id.textViewHomeFragmentCommon);
        enableSpeakOnLongClick(titleView);
    }

    @Override
    protected void onRequestFailed(Exception ex, String exceptionCode, String exceptionMessage) {
        listener2.onDataReceiveError();
    }

    @Override
    protected void onSectionFailed(Exception ex, String exceptionCode, String exceptionMessage) {
        listener2.onDataReceiveError();
    }

    @Override
    protected void onDataLoaded(List<ListItem> data) {
        // Success is signalled before the null check, so a null list still counts as received; its
        // size is stored only when it is non-null.
        listener2.onDataReceiveSuccessfully();
        if(data!=null){
            PreferenceStore.setWritingItemSize(data.size());
        }
        items = data;
        showBannerTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.getInstance().logDebugTagged(TAG7, "Restore list" + " -> " + "9" + " , " + items);
        // An empty list hides the whole view and calls retryLoad; a restored or loaded list is
        // shown at once.
        if (AppUtils.isListEmpty(items)) {
            view.setVisibility(View.GONE);
            retryLoad();
        } else {
            view.setVisibility(View.VISIBLE);
            showBannerTitle();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs before onStart in the fragment lifecycle, so a list restored here stops the
        // reload there.
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }
    }

}
