/*
 * Shows one test-type tile's description and the list of sub-tiles that belong to it. The tile
 * arrives in the arguments and is read in onCreate. On every onStart, populate either starts a
 * TilesRequester load keyed by the tile's welcome tile id, or, when a list was restored in
 * onViewCreated, puts that list straight into the adapter. Loaded tiles come back through
 * onTilesLoaded, are converted with toListItems and replace the adapter's items. A tap on an item
 * is forwarded to the base listener together with its position, title and item.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.HomeCommonAdapter;
import app.listener.TilesListener;
import app.core.Logger2;
import app.remote.TilesRequester;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.TheIELTSTestListActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.util.ArrayList;
import java.util.List;

public class TestTypeFragment extends BaseListFragment<ListItem> implements View.OnClickListener, TilesListener {

    /**
     * The tile this fragment describes, read from the arguments in onCreate. populate dereferences
     * it, so the arguments must contain it.
     */
    private ListItem tilesData;
    private TextView descriptionText;
    private TheIELTSTestListActivity testListActivity;
    /**
     * null until tiles load or a saved list is restored. While it is null, each onStart starts
     * another load.
     */
    private List<ListItem> listItems;
    private static final String TAG = TestTypeFragment.class.getSimpleName();

    /**
     * tile must be non-null because its title is read here. Its title is stored under the key that
     * readArguments and onSaveInstanceState use.
     */
    public static TestTypeFragment newInstance(ListItem tile) {
        TestTypeFragment fragment = new TestTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable("TILES_DATA", tile);
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", tile.getTitle());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onStart, after onLayoutReady has assigned descriptionText. The description is set
     * on every call, whether or not the list is loaded.
     */
    private void populate() {
        if (listItems == null) {//load from server
            TilesRequester tilesRequester = new TilesRequester(requireContext(), this);
            tilesRequester.loadTiles(tilesData.getWelcomeTileId().toString());
        }//already saved in state
        else if (adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).replaceItems(listItems);
        }
        descriptionText.setText(tilesData.getDescription());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The fragment can only be attached to a TheIELTSTestListActivity. Any other context makes
        // this cast throw ClassCastException.
        testListActivity = (TheIELTSTestListActivity) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tilesData = getArguments().getParcelable("TILES_DATA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ielts_test_type, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (title != null) {
            savedInstanceState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }
        // Saves the list only when non-empty and requires it to be an ArrayList at run time.
        // homeItems is saved alongside it and restored in onViewCreated.
        if (!AppUtils.isListEmpty(listItems)) {
            savedInstanceState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<? extends Parcelable>) listItems);
        }
        if (homeItems != null) {
            savedInstanceState.putStringArray("HOME_ITEM_LIST_TITLE", homeItems);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.getInstance().logDebugTagged(TAG, "Restore list -> 0 , " + listItems);
        populate();//update ui
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTilesLoaded(List<TilesData> data) {
        // Example: three TilesData entries become three list items that replace the adapter's
        // current contents.
        listItems = toListItems(data);
        if (adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).replaceItems(listItems);
        }
    }

    /**
     * Nothing is stored on failure, so listItems stays null and the next onStart requests the
     * tiles again.
     */
    @Override
    public void onTilesFailure(IELTSException e) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            listItems = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
            homeItems = savedInstanceState.getStringArray("HOME_ITEM_LIST_TITLE");
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
                title = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
                if (title != null) {
                    listener.onFragmentInteraction(bundle);
                }
            }
        }
    }

    @Override
    protected void onLayoutReady() {
        descriptionText = view.findViewById(R.id.textViewHomeFragmentCommon);
        enableSpeakOnLongClick(descriptionText);
    }

    /**
     * Creates the adapter once with an empty list, so later replaceItems calls always have an
     * adapter of the expected type to update.
     */
    @Override
    protected void createAdapter() {
        if (adapter == null) {
            adapter = new HomeCommonAdapter(getActivity());
            ((HomeCommonAdapter) adapter).setItems(new ArrayList<ListItem>());
        }
    }

    @Override
    protected void onItemClick(View view, int itemIndex, ListItem dataItem) {
        // dataItem is dereferenced here, so a tap must carry an item. Nothing happens when no
        // listener is set.
        if (listener != null) {
            listener.onHomeActivityArticleSelection(itemIndex, dataItem.getTitle(), dataItem);
        }
    }

    @Override
    protected void onSectionFailed(Exception e, String sectionCode, String rootTag) {

    }

    @Override
    protected void onRequestFailed(Exception e, String url, String rootTag) {

    }

    /**
     * Data for this fragment arrives through onTilesLoaded instead, so this hook and both failure
     * hooks do nothing.
     */
    @Override
    protected void onDataLoaded(List<ListItem> data) {

    }
}
