/*
 * Lists grammar items loaded through the BaseListFragment cycle and opens the tapped item in
 * GrammarContentActivity. Loaded or restored data is held in items, and showBannerAndItems sets
 * the banner title and pushes the list into a HomeCommonAdapter. The list is saved to and read
 * back from instance state, so onStart either reloads (empty list, view hidden) or redisplays.
 * Each tap, and each creation of the view, logs an analytics event.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppUtils;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.Logger2;
import app.adapter.HomeCommonAdapter;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.GrammarContentActivity;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import app.listener.DataReceiveListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Lists the grammar items and opens the selected one in the grammar content screen.
 *
 */

public class GrammarFragment extends BaseListFragment<ListItem> {

    /**
     * Set in onCreate from the host activity, so the host must implement DataReceiveListener.
     */
    private DataReceiveListener callback;

    private static final String TAG13 = GrammarFragment.class.getSimpleName();

    private TextView titleView;

    private List<ListItem> items;


    /**
     * Passes the detail and how-to-use paths, the id as a string, and the title. With
     * FLAG_ACTIVITY_SINGLE_TOP, an existing GrammarContentActivity at the top of the task receives
     * the intent instead of a second copy being started.
     */
    private void openGrammarItem(ListItem item) {
        AnalyticsEvents.trackGrammarPrepStarted(context, item.getTitle());
        Intent itemDetailIntent = new Intent();
        itemDetailIntent.setClass(context, GrammarContentActivity.class);
        itemDetailIntent.putExtra("KEY_ITEM_DETAIL_URL", item.getItemDetailUrl());
        itemDetailIntent.putExtra("KEY_ITEM_HOW_TO_USE_URL", item.getHowToUseUrl());

        itemDetailIntent.putExtra("KEY_ITEM_ID", String.valueOf(item.getId()));

        itemDetailIntent.putExtra("KEY_TITLE", item.getTitle());


        itemDetailIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(itemDetailIntent);
    }


    public static GrammarFragment newInstance(String title) {
        GrammarFragment fragment = new GrammarFragment();
        Bundle args = new Bundle();
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The banner is always set, but the adapter is updated only when a list exists.
     */
    private void showBannerAndItems() {

        titleView.setText(context.getResources().getString(R.string.home_grammar_fragment_banner_title));

        if (null != items) {
            updateAdapter();
        }
    }


    private void updateAdapter() {
        // Does nothing unless the adapter is a HomeCommonAdapter.
        if (null != adapter && adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).replaceItems(items);
        }
    }


    @Override
    protected void onItemClick(View view, int position, ListItem item) {

        // Returns silently for position -1 or a null item, so neither the analytics call nor
        // navigation runs.
        if (position == -1 || item == null) return;


        // The event name joins "Grammar", an underscore and the item title; a title "Tenses" gives
        // "Grammar_Tenses".
        AnalyticsLogger.logEvent(context, "Grammar" + "_" + item.getTitle());


        // navigate to grammar item detail page
        openGrammarItem(item);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast happens in onCreate, after attachment, so getActivity() is the host here.
        callback  = (DataReceiveListener) getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Also stores the inflated root in the inherited view field used by onLayoutReady and
        // onStart.
        return view = inflater.inflate(R.layout.fragment_grammar, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != title) {
            outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }

        if (!AppUtils.isListEmpty(items)) {
            // Saved only when non-empty; the cast requires the list to be an ArrayList at runtime.
            outState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<? extends Parcelable>) items);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.getInstance().logDebugTagged(TAG13, "Restore list -> 3 , " + items);
        // A null or empty list hides the view and triggers a reload through the base class;
        // otherwise the banner and list are shown again.
        if (AppUtils.isListEmpty(items)) {
            view.setVisibility(View.GONE);
            retryLoad();
        } else {
            view.setVisibility(View.VISIBLE);
            showBannerAndItems();
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // Restored before onStart runs, which lets onStart skip the reload.
            items = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }
        // Logged on every view creation, including recreation after a configuration change.
        AnalyticsLogger.logEvent(context, "Grammar");
    }

    @Override
    protected void initViews() {
        // Sets the inherited sectionCode to 3 for this list.
        sectionCode = 3;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // The listener is notified only when a non-null title is present in the arguments.
        if (null != arguments && arguments.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            title = arguments.getString("HOME_SELECTED_FRAGMENT_TITLE");
            if (null != title) {
                listener.onFragmentInteraction(arguments);
            }
        }
    }

    @Override
    protected void onLayoutReady() {
        titleView = view.findViewById(R.id.textViewHomeFragmentCommon);
        // Must follow the findViewById call, since the helper receives the found title view.
        enableSpeakOnLongClick(titleView);
    }



    @Override
    protected void onRequestFailed(Exception e, String apiKey, String response) {
        callback.onDataReceiveError();
    }


    @Override
    protected void onSectionFailed(Exception exception, String section, String data) {
        callback.onDataReceiveError();
    }

    @Override
    protected void onDataLoaded(List<ListItem> data) {

        // The host is told of success first, then the list is stored and displayed.
        callback.onDataReceiveSuccessfully();
        items = data;
        showBannerAndItems();

    }


}
