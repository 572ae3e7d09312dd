/*
 * Shows a titled list of tiles and opens a fixed web page for each of the first three rows.
 * onCreate reads the tile id from the arguments. At onStart the fragment either reuses tiles
 * restored in onViewCreated or asks TilesRequester for them, and onTilesLoaded converts the result
 * and hands it to a HomeCommonAdapter. The tiles field is the shared state: onSaveInstanceState
 * writes it to the saved bundle and onViewCreated reads it back, so a recreated fragment skips the
 * load.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.HomeActivity;
import com.fenlelio.ieltsprep.activity.OpenExternalLinkActivity;
import com.fenlelio.ieltsprep.activity.UsingTheAppActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.util.ArrayList;
import java.util.List;

import app.adapter.HomeCommonAdapter;
import app.core.AnalyticsEvents;
import app.listener.TilesListener;
import app.remote.TilesRequester;
import app.util.AppUtils;

public class AboutIeltsFragment extends BaseListFragment<ListItem> implements TilesListener {
    private static final String TAG2 = AboutIeltsFragment.class.getSimpleName();
    private TextView titleView;
    private String tileId;
    private List<ListItem> tiles;
    private Activity activity3;
    private Context context;

    public AboutIeltsFragment() {
    }

    /**
     * The keys written here are the ones onCreate and readArguments read back, so renaming a key
     * on one side breaks the other.
     */
    public static AboutIeltsFragment newInstance(String title, String tileId) {
        AboutIeltsFragment fragment = new AboutIeltsFragment();
        Bundle args = new Bundle();
        args.putString("TILE_ID", tileId);
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onStart after refreshList. When tiles already exist it pushes them to the
     * adapter again; while they are still loading it only sets the banner text and leaves the list
     * to onTilesLoaded.
     */
    private void updateTitle() {
        titleView.setText(activity.getResources().getString(R.string.about_Ielts__banner_title));
        if (tiles != null) {
            updateAdapter();
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onLayoutReady() {
        // titleView is set only here, and updateTitle dereferences it without a null check, so
        // this must have run before onStart.
        titleView = view.findViewById(R.id.textViewHomeFragmentCommon);
        enableSpeakOnLongClick(titleView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // The host must be a HomeActivity or a UsingTheAppActivity; any other Context fails the
        // cast in the else branch with a ClassCastException.
        if (context instanceof HomeActivity)
            activity3 = (HomeActivity) context;
        else
            activity3=(UsingTheAppActivity)context;
    }

    @Override
    protected void readArguments(Bundle args) {
        if (args != null && args.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            title = args.getString("HOME_SELECTED_FRAGMENT_TITLE");
            // If the key is missing, title keeps its old value; if it maps to null, title becomes
            // null and the listener is not notified.
            if (title != null) {
                listener.onFragmentInteraction(args);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tileId = getArguments().getString("TILE_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about_ielts_prep, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tiles are restored only on recreation; on a first launch tiles stays null, so
        // refreshList starts a load.
        if (savedInstanceState != null) {
            tiles = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (title != null) {
            outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }
        // A null or empty list is not saved, so after recreation tiles is null and the tiles are
        // fetched again.
        if (!AppUtils.isListEmpty(tiles)) {
            outState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<? extends Parcelable>) tiles);
        }
    }

    @Override
    protected void onDataLoaded(List<ListItem> dataList) {

    }

    @Override
    public void onStart() {
        super.onStart();
        view.setVisibility(View.VISIBLE);
        // refreshList runs before updateTitle: with no tiles it starts the request, and with
        // restored tiles it fills the adapter at once.
        refreshList();
        updateTitle();
    }

    private void refreshList() {
        // TilesRequester reports back to this fragment through onTilesLoaded or onTilesFailure.
        if (tiles == null) {
            TilesRequester tilesRequester = new TilesRequester(requireContext(), this);
            tilesRequester.loadTiles(tileId);
        } else if (adapter instanceof HomeCommonAdapter) {
            HomeCommonAdapter homeCommonAdapter = (HomeCommonAdapter) adapter;
            homeCommonAdapter.replaceItems(tiles);
        }
    }

    private void updateAdapter() {
        if (adapter != null && adapter instanceof HomeCommonAdapter) {
            HomeCommonAdapter homeCommonAdapter = (HomeCommonAdapter) adapter;
            homeCommonAdapter.replaceItems(tiles);
        }
    }

    @Override
    protected void onRequestFailed(Exception ex, String errorTitle, String errorMessage) {
    }

    @Override
    protected void onSectionFailed(Exception ex, String errorTitle, String errorMessage) {
    }

    // Opens the given URL in OpenExternalLinkActivity
    public void openExternalLink(String externalWebUrl, String sectionName) {
        // Builds the intent from the Context saved in onAttach, so the fragment must be attached.
        Intent intent = new Intent(context, OpenExternalLinkActivity.class);
        intent.putExtra("URL", externalWebUrl);
        intent.putExtra("section name", sectionName);
        startActivity(intent);
    }

    @Override
    protected void onItemClick(View view, int position, ListItem item) {
        // Position -1, a null item or any position above 2 is ignored. Each of rows 0 to 2 logs
        // its own analytics event before opening its fixed page, with the row title as the section
        // name.
        if (position != -1 && item != null) {
            switch (position) {
                case 0:
                    AnalyticsEvents.trackWhatIsIeltsClicked(context);
                    openExternalLink("https://content.example/content/aboutapp/about_app.html", item.getTitle());
                    break;
                case 1:
                    AnalyticsEvents.trackWhichIeltsClicked(context);
                    openExternalLink("https://content.example/content/aboutapp/about_app_two.html", item.getTitle());
                    break;
                case 2:
                    AnalyticsEvents.trackHowIeltsScoredClicked(context);
                    openExternalLink("https://content.example/content/aboutapp/about_app_three.html", item.getTitle());
                    break;
            }
        }
    }

    @Override
    public void onTilesLoaded(List<TilesData> tilesList) {
        // The converted list replaces any earlier tiles, so it is what onSaveInstanceState will
        // store. If the adapter is not a HomeCommonAdapter, the tiles are kept but the shown list
        // stays unchanged.
        tiles = toListItems(tilesList);
        if (adapter instanceof HomeCommonAdapter) {
            HomeCommonAdapter homeCommonAdapter = (HomeCommonAdapter) adapter;
            homeCommonAdapter.replaceItems(tiles);
        }
    }

    @Override
    public void onTilesFailure(IELTSException e) {
    }
}
