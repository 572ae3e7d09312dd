/*
 * Shows the child tiles of one parent tile as a list under the parent's description. readArguments
 * fills tileId, description and the inherited title, onLayoutReady binds the description view, and
 * onStart calls populate. Populate requests the tiles on first start, or refills the adapter from
 * listItems when they are already present. listItems is the shared state: the TilesListener
 * callbacks fill it, onSaveInstanceState saves it, and onViewCreated restores it, so a recreated
 * fragment skips the network request.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.util.ArrayList;
import java.util.List;

import app.adapter.HomeCommonAdapter;
import app.listener.TilesListener;
import app.remote.TilesRequester;
import app.util.AppUtils;

/**
 * Preparation help: the tiles under one parent tile (GET v1/api/tilesdata?tilesPerentId=tileId)
 * below the parent's description. Each item is marked as coming from another fragment, so the
 * host routes a "TILE" item to its test list instead of swapping the content fragment.
 */
public class PrepHelpFragment extends BaseListFragment<ListItem> implements TilesListener {

    private String tileId;
    private String description;
    private TextView descriptionText;
    /**
     * Null until the tiles load or are restored, and populate requests tiles only while it is
     * null.
     */
    private List<ListItem> listItems;

    public static PrepHelpFragment newInstance(String title, String tileId, String description) {
        PrepHelpFragment fragment = new PrepHelpFragment();
        Bundle args = new Bundle();
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        args.putString("TILE_ID", tileId);
        args.putString("DESCRIPTION", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns the inherited view field, which onLayoutReady searches for the description text
        // view.
        view = inflater.inflate(R.layout.fragment_prep_help, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before onStart runs populate, so a fragment recreated with saved items is
            // filled without a request.
            listItems = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        populate();
    }

    private void populate() {
        // Each onStart while no tiles have arrived sends a new request, for example when the
        // fragment is restarted before the first response.
        if (listItems == null) {
            new TilesRequester(requireContext(), this).loadTiles(tileId);
        } else if (adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).replaceItems(listItems);
        }
        // Set on every start in both branches. This relies on onLayoutReady having bound
        // descriptionText first.
        descriptionText.setText(description);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (title != null) {
            outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }
        // A null or empty list is not saved, so after recreation an empty result is requested
        // again.
        if (!AppUtils.isListEmpty(listItems)) {
            // The cast needs an ArrayList. Both toListItems and the restored bundle list provide
            // one.
            outState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<? extends Parcelable>) listItems);
        }
    }

    @Override
    public void onTilesLoaded(List<TilesData> data) {
        listItems = toListItems(data);
        for (ListItem item : listItems) {
            // The flag is set on every item before the adapter receives the list, so the click
            // routing sees it on each item.
            item.setFromOtherFragment(true);
        }
        if (adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).replaceItems(listItems);
        }
    }

    @Override
    public void onTilesFailure(IELTSException e) {
        if (listener != null) {
            // The failure's exception code goes to the host's error layout, and nothing is shown
            // if no host listener is attached.
            listener.onShowErrorLayout(2, e.getExceptionCode());
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void readArguments(Bundle bundle) {
        tileId = bundle.getString("TILE_ID");
        description = bundle.getString("DESCRIPTION");
        if (bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            title = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
            // The host gets the whole arguments bundle, but only when a non-null title is present
            // and a listener is already attached.
            if (title != null && listener != null) {
                listener.onFragmentInteraction(bundle);
            }
        }
    }

    @Override
    protected void onLayoutReady() {
        descriptionText = view.findViewById(R.id.textViewHomeFragmentCommon);
        enableSpeakOnLongClick(descriptionText);
    }

    @Override
    protected void onItemClick(View view, int position, ListItem item) {
        if (listener != null) {
            // The host gets the item's title and the item itself along with its position in the
            // list.
            listener.onHomeActivityArticleSelection(position, item.getTitle(), item);
        }
    }

    @Override
    protected void onSectionFailed(Exception e, String tag, String errorMessage) {
    }

    @Override
    protected void onRequestFailed(Exception e, String tag, String errorMessage) {
    }

    @Override
    protected void onDataLoaded(List<ListItem> list) {
    }
}
