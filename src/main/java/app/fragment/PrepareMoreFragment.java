/*
 * Lists the extra preparation tiles for one tile id and routes taps on them. On each start it
 * either reapplies the cached tile list or, when nothing is cached, asks TilesRequester for the
 * tiles, which arrive in onTilesLoaded, are converted to list items and pushed into the adapter.
 * The list is saved in the instance state so recreation restores it instead of fetching again.
 * Grammar, vocabulary and test-tip tiles open HomeDetailActivity with a title extra, while the
 * full practice test tile opens a full-screen dialog that stores the chosen test type and opens
 * the test list. Each of these four routes first checks the network and shows an alert when
 * offline.
 */
package app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.adapter.HomeCommonAdapter;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.listener.TilesListener;
import app.remote.TilesRequester;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.HomeDetailActivity;
import com.fenlelio.ieltsprep.activity.OneGoTestListActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.util.ArrayList;
import java.util.List;

public class PrepareMoreFragment extends BaseListFragment<ListItem> implements TilesListener {

    private static final String TAG9 = PrepareMoreFragment.class.getSimpleName();
    /**
     * Created on first use and kept for reuse.
     */
    private TestChooserDialog chooserDialog;
    private String tileId;
    private TextView bannerText;
    /**
     * Cached tile list; null means nothing has been loaded yet, which makes refreshList fetch.
     */
    private List<ListItem> items;

    /**
     * Full-screen, untitled dialog with two buttons; either choice stores a test type and opens
     * the test list.
     */
    private class TestChooserDialog extends Dialog implements View.OnClickListener {
        TestChooserDialog(Context context) {
            super(context, android.R.style.Theme);
        }

        /**
         * Must run after setContentView, because the buttons are looked up in the dialog's own
         * layout.
         */
        private void bindButtons() {
            Button generalTrainingButton = findViewById(R.id.generalTrainingButton);
            Button academicButton = findViewById(R.id.acadmicButton);
            generalTrainingButton.setOnClickListener(this);
            academicButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The academic button stores 1 and the general training button stores 0, in both the
            // test type and the full test type.
            switch (view.getId()) {
                case R.id.acadmicButton:
                    PreferenceStore.setTestType(1);
                    PreferenceStore.setFullTestType(1);
                    openTestList();
                    break;
                case R.id.generalTrainingButton:
                    PreferenceStore.setTestType(0);
                    PreferenceStore.setFullTestType(0);
                    openTestList();
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_reading_test_chooser);
            bindButtons();
        }
    }

    private void openGrammar() {
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(getActivity(), HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_english_grammar));
            startActivity(intent);
        } else {
            DialogHelper.showAlert(activity, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void openFullPracticeTest() {
        if (NetworkUtil.isNetworkAvailable()) {
            showTestChooser();
        } else {
            DialogHelper.showAlert(activity, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void openTestTips() {
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(getActivity(), HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_IELTS_tips));
            startActivity(intent);

        } else {
            DialogHelper.showAlert(activity, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    private void openVocabulary() {
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(getActivity(), HomeDetailActivity.class);
            intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_drawer_english_vocabulary));
            startActivity(intent);
        } else {
            DialogHelper.showAlert(activity,  getString(R.string.no_internet_connection_heading),  getString(R.string.no_internet_connection_msg));
        }
    }

    /**
     * The title and tile id travel in the arguments so they survive recreation.
     */
    public static PrepareMoreFragment newInstance(String text, String tileId) {
        PrepareMoreFragment fragment = new PrepareMoreFragment();
        Bundle args = new Bundle();
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", text);
        args.putString("TILE_ID", tileId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        // The host is notified with the whole bundle only when a non-null title is present.
        if (args != null) {
            if (args.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
                title = args.getString("HOME_SELECTED_FRAGMENT_TITLE");
                if (title != null) {
                    listener.onFragmentInteraction(args);
                }
            }
        }
    }

    @Override
    protected void onLayoutReady() {
        // The banner text can be read aloud on long click.
        bannerText = view.findViewById(R.id.textViewHomeFragmentCommon);
        enableSpeakOnLongClick(bannerText);
    }

    @Override
    protected void initViews() {
        sectionCode = 1;
    }

    @Override
    protected void onRequestFailed(Exception e, String key, String label) {
    }

    @Override
    protected void onSectionFailed(Exception e, String key, String label) {
    }

    @Override
    protected void onDataLoaded(List<ListItem> data) {
    }

    @Override
    protected void onItemClick(View view, int index, ListItem item) {
        // A tile id of 30, 31 or 32 logs its category and opens grammar, vocabulary or test tips;
        // an id of 0 opens the full practice test; any other id does nothing. A null item or index
        // -1 is ignored.
        if (index != -1 && item != null) {
            int resId = item.getWelcomeTileId();
            if (resId != 0) {
                switch (resId) {
                    case 30:
                        AnalyticsEvents.trackPrepareCategorySelected(activity, "Grammar");
                        openGrammar();
                        break;

                    case 31:
                        AnalyticsEvents.trackPrepareCategorySelected(activity, "Vocabulary");
                        openVocabulary();
                        break;

                    case 32:
                        AnalyticsEvents.trackPrepareCategorySelected(activity, "Test Tips");
                        openTestTips();
                        break;

                    default:
                        break;
                }
            } else {
                AnalyticsEvents.trackPrepareCategorySelected(activity, "Full Practice Test");
                openFullPracticeTest();
            }
        }
    }

    @Override
    public void onTilesLoaded(List<TilesData> result) {
        // The converted list is cached before it is shown, so onSaveInstanceState and later starts
        // reuse it.
        items = toListItems(result);
        if (adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).replaceItems(items);
        }
    }

    @Override
    public void onTilesFailure(IELTSException e) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tileId is read here, before onStart triggers the fetch that needs it.
        if (getArguments() != null) {
            tileId = getArguments().getString("TILE_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_prepare_more, container, false);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (title != null) {
            outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }
        // Only a non-empty list is saved; after recreation an empty or absent list leaves items
        // null, and the tiles are fetched again.
        if (!AppUtils.isListEmpty(items)) {
            outState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<? extends Parcelable>) items);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // refreshList runs on every start, so returning to the screen reapplies the cached list
        // without a new request.
        view.setVisibility(View.VISIBLE);
        refreshList();
        setBannerTitle();
    }

    private void setBannerTitle() {
        bannerText.setText(activity.getResources().getString(R.string.home_prepare_more_fragment_banner_title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring the saved list here, before onStart, lets refreshList skip the network
        // request.
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }
        // Logs an analytics event each time the view is created.
        AnalyticsLogger.logEvent(activity, "Listening");
    }

    private void refreshList() {
        if (items == null) {
            TilesRequester tilesRequester = new TilesRequester(requireContext(), this);
            tilesRequester.loadTiles(tileId);
        } else {
            if (adapter instanceof HomeCommonAdapter) {
                ((HomeCommonAdapter) adapter).replaceItems(items);
            }
        }
    }

    /**
     * The dialog is dismissed after the activity starts and stays built for the next use.
     */
    private void openTestList() {
        Intent intent = new Intent(getActivity(), OneGoTestListActivity.class);
        startActivity(intent);
        chooserDialog.dismiss();
    }

    /**
     * First use builds the dialog, sizes it to full screen with a transparent background and an
     * animation, and shows it only if its window exists; later calls show the same instance.
     */
    private void showTestChooser() {
        if (chooserDialog == null) {
            chooserDialog = new TestChooserDialog(getActivity());
            Window window = chooserDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(R.style.DialogAnimation);
                chooserDialog.show();
            }
        } else {
            chooserDialog.show();
        }
    }
}
