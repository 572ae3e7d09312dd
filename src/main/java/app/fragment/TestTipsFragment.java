/*
 * Shows test tips as a home-screen list section built on BaseListFragment and opens
 * TestTipsActivity for a tapped tip. Items come either from saved instance state, restored in
 * onViewCreated, or from onDataLoaded. onStart checks what it has: an empty list hides the view
 * and calls retryLoad, otherwise the view is shown and the items are pushed into the adapter. Load
 * results go to the host activity, which must implement DataReceiveListener, and a non-empty list
 * is saved again in onSaveInstanceState.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.HomeCommonAdapter;
import app.listener.DataReceiveListener;
import app.core.AnalyticsLogger;
import app.core.Logger2;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.TestTipsActivity;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import java.util.ArrayList;
import java.util.List;

public class TestTipsFragment extends BaseListFragment<ListItem> {

    private static final String TAG = TestTipsFragment.class.getSimpleName();
    private TextView titleText;
    private List<ListItem> tipItems;
    private DataReceiveListener dataReceiveListener;

    @Override
    protected void onItemClick(View view, int position, ListItem item) {
        // Taps at position -1 or with a null item are ignored; others log an analytics event named
        // after the tip title and open its detail screen.
        if(position != -1 && item != null) {
            AnalyticsLogger.logEvent(context, "IELTS_test_tips_" + item.getTitle());
            openTestTips(item);
        }
    }

    private void openTestTips(ListItem item) {
        Intent intent = new Intent();
        intent.setClass(context, TestTipsActivity.class);
        intent.putExtra("KEY_ITEM_DETAIL_URL", item.getItemDetailUrl());
        // The id is sent as a String, so the receiving screen must read it with getStringExtra.
        intent.putExtra("KEY_ITEM_ID", String.valueOf(item.getId()));
        intent.putExtra("KEY_TITLE", item.getTitle());
        startActivity(intent);

    }

    public static TestTipsFragment newInstance(String title) {
        TestTipsFragment tipsFragment = new TestTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        tipsFragment.setArguments(bundle);
        return tipsFragment;
   }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement DataReceiveListener, or this cast throws
        // ClassCastException.
        dataReceiveListener = (DataReceiveListener) getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (title != null) {
            outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }

        // Only a non-empty list is saved, and the cast requires tipItems to be an ArrayList; an
        // empty or null list is reloaded in onStart instead.
        if (!AppUtils.isListEmpty(tipItems)) {
            outState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<ListItem>) tipItems);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view1, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view1, savedInstanceState);
        // Restoring here, before onStart runs, lets onStart skip the reload when saved items
        // exist.
        if (savedInstanceState != null) {
            tipItems = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }

        AnalyticsLogger.logEvent(context, "IELTS_test_tips");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.getInstance().logDebugTagged(TAG, "Restore list -> 3 , " + tipItems);
        // Null or empty items hide the view and request a load through retryLoad; onDataLoaded
        // later fills the list and refreshes it.
        if (AppUtils.isListEmpty(tipItems)) {
            view.setVisibility(View.GONE);
            retryLoad();
        } else {
            view.setVisibility(View.VISIBLE);
            refreshTips();
        }
    }

    private void refreshTips() {
        titleText.setText(context.getResources().getString(R.string.home_learning_items_tip));
        if (tipItems != null) {
            updateAdapter();
        }
    }

    private void updateAdapter() {
        // Items are pushed only into a HomeCommonAdapter; with any other adapter, or none, they
        // are kept in tipItems but not displayed here.
        if (adapter != null && adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).replaceItems(tipItems);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =   inflater.inflate(R.layout.fragment_test_tips, container, false);
        return view;
    }


    @Override
    protected void initViews() {
        sectionCode= 5;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null && bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
           title = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
           // The host hears about the arguments only when a non-null title is present.
           if (title != null) {
               listener.onFragmentInteraction(bundle);
          }
        }
    }

    @Override
    protected void onLayoutReady() {
        titleText = view.findViewById(R.id.textViewHomeFragmentCommon);
        enableSpeakOnLongClick(titleText);
    }

    @Override
    protected void onRequestFailed(Exception exception, String uri, String sectionName) {
        dataReceiveListener.onDataReceiveError();
    }

    @Override
    protected void onSectionFailed(Exception exception, String uri, String sectionName) {
        dataReceiveListener.onDataReceiveError();
    }

    @Override
    protected void onDataLoaded(List<ListItem> items) {
        // On a successful load, this notifies the host, keeps the items so they can be saved, and
        // then displays them.
        dataReceiveListener.onDataReceiveSuccessfully();
        this.tipItems = items;
        refreshTips();
    }
}
