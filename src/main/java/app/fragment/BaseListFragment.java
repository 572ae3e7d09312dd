/*
 * Provides the shared lifecycle for list-style fragments. setupLayout runs from onViewCreated: it
 * reads the arguments, finds the RecyclerView, lets the subclass prepare, then attaches a
 * LinearLayoutManager and an adapter whose item clicks go through SectionItemListener. reload and
 * retryLoad call requestSectionData, which checks connectivity and then either starts a
 * TopicsRequester that reports back through SectionDataCallback or shows the offline error layout.
 * The errorShown flag and the first visible row survive recreation through the saved-state Bundle,
 * and onResume scrolls back to that row. Subclasses fill in the abstract hooks for arguments,
 * data, failures and clicks.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BlogListAdapter;
import app.adapter.HomeCommonAdapter;
import app.adapter.HomeListAdapter;
import app.listener.FailureCallback;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.listener.SectionTextListener;
import app.remote.TopicsRequester;
import app.util.AppUtils;
import app.util.DialogHelper;

public abstract class BaseListFragment<T> extends BaseSpeechFragment {
    private static final String TAG = BaseListFragment.class.getSimpleName();
    // UI References
    protected View view;
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    /**
     * Set to true when a failed request shows the error layout. It is cleared only by a non-empty
     * success while a listener is present.
     */
    protected boolean errorShown;
    /**
     * -1 means no section is assigned, so reload and retryLoad do nothing until a code is set.
     */
    protected int sectionCode = -1;
    private LinearLayoutManager layoutManager;
    /**
     * Starts at 0, so onResume scrolls to the top even with no saved state. onViewCreated restores
     * it from the Bundle, or sets NO_POSITION when the key is missing.
     */
    private int scrollPosition;
    protected String title;
    protected String[] homeItems;

    /**
     * Chooses the loader by connectivity and section code. The offline branch informs the subclass
     * first, then asks the listener for error layout 3; that step is skipped once onDetach has
     * cleared the listener.
     */
    private void requestSectionData() {
        boolean isConnected = NetworkUtil.isNetworkAvailable();
        Logger2.getInstance().logDebugTagged(TAG, (new StringBuilder()).append("requestHandlerForData() : Section [").append(sectionCode).append("] data requested").toString());

        if (isConnected) {
            // Section 7 loads its data through fetchAllSections()
            if (sectionCode == 7) {
                fetchAllSections();
            } else {
                fetchSectionData();
            }
        } else {
            onRequestFailed(new Exception(), "", "");
            if (listener != null) {
                Logger2.getInstance().logDebugTagged(TAG, "requestHandlerForData() : No internet connection available");
                // 3: offline error layout
                listener.onShowErrorLayout(3);
            }
        }
    }

    /**
     * The result arrives later through SectionDataCallback.
     */
    private void fetchSectionData() {
        Logger2.getInstance().logDebugTagged(TAG, (new StringBuilder()).append("doGetSectionDataTask() : Task Started for Section code [").append(sectionCode).append("]").toString());
        TopicsRequester task = new TopicsRequester(activity, sectionCode, new SectionDataCallback());
        task.loadTopics();
    }

    protected void fetchAllSections() {
        // Not implemented.
    }

    protected abstract void initViews();

    protected abstract void readArguments(Bundle bundle);

    protected abstract void onLayoutReady();

    /**
     * Each known adapter type receives its own SectionItemListener through its own setter. Any
     * other adapter type gets no click listener, so onItemClick is never reached for it.
     */
    protected void attachAdapterListeners() {
        if (adapter instanceof HomeCommonAdapter) {
            ((HomeCommonAdapter) adapter).setListener(new SectionItemListener());
        } else if (adapter instanceof HomeListAdapter) {
            ((HomeListAdapter) adapter).setSectionClickListener(new SectionItemListener());
        } else if (adapter instanceof BlogListAdapter) {
            ((BlogListAdapter) adapter).setSectionClickListener(new SectionItemListener());
        }
    }

    /**
     * Unlike retryLoad, this ignores errorShown and always requests when a section code is set.
     */
    public void reload() {
        if (sectionCode != -1) {
            requestSectionData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on recreation: the saved title is read back and handed to the listener so the host
        // heading is restored.
        if (savedInstanceState != null) {
            //Load heading of HomeActivity
            title = savedInstanceState.getString("HOME_SELECTED_FRAGMENT_TITLE");
            Bundle bundle = new Bundle();
            bundle.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
            if (listener != null)
                listener.onFragmentInteraction(bundle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the activity reference only when it is still null and the fragment is attached, so
        // any value already set is kept.
        if (activity == null && isAdded()) {
            activity = getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so that the listener null checks elsewhere skip callbacks that
        // arrive after detach.
        Logger2.getInstance().logDebugTagged(TAG, "onDetach()");
        // Release references
        listener = null;
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollPosition != RecyclerView.NO_POSITION && layoutManager != null) {
            layoutManager.scrollToPosition(scrollPosition);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (layoutManager != null) {
            // Saves the first visible row. With an empty list this returns NO_POSITION, which
            // onResume then skips.
            scrollPosition = layoutManager.findFirstVisibleItemPosition();
            outState.putInt("RECYCLER_ITEM_SCROLL", scrollPosition);
        }
        outState.putBoolean("ERROR_SCREEN_SHOW", errorShown);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        setupLayout();
        // Saved scroll and error state are read after the layout is built. onResume, which runs
        // later, applies the scroll position.
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt("RECYCLER_ITEM_SCROLL", RecyclerView.NO_POSITION);
            errorShown = savedInstanceState.getBoolean("ERROR_SCREEN_SHOW");
        }
    }

    public void retryLoad() {
        if (sectionCode != -1) {
            // The request is skipped while errorShown is true.
            if (!errorShown) {
                requestSectionData();
            }
        }
    }

    /**
     * Order matters: arguments are read before onLayoutReady so subclasses can use them.
     * onLayoutReady runs before setupRecyclerView, so a subclass may assign its own adapter there,
     * and createAdapter keeps it. The view field must already hold the inflated layout, or
     * findViewById throws NullPointerException.
     */
    protected void setupLayout() {
        // Get arguments
        Bundle args = getArguments();
        if (args != null) {
            readArguments(args);
        }
        homeItems = getResources().getStringArray(R.array.home__items_list);
        recyclerView = view.findViewById(R.id.recyclerViewHomeFragmentCommonWidget);
        onLayoutReady();
        // Setup recycler view
        setupRecyclerView();
    }

    /**
     * The default is an empty HomeCommonAdapter, created only when no adapter is set yet.
     */
    protected void createAdapter() {
        if (adapter == null) {
            adapter = new HomeCommonAdapter(getActivity());
            ((HomeCommonAdapter) adapter).setItems(new ArrayList<>());
        }
    }

    protected void setupRecyclerView() {
        if (recyclerView != null) {
            // LayoutManager
            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            // Adapter
            createAdapter();
            if (adapter != null) {
                attachAdapterListeners();
                recyclerView.setAdapter(adapter);
            }
        }
    }

    protected abstract void onRequestFailed(Exception e, String tag, String errorMessage);

    protected abstract void onSectionFailed(Exception e, String tag, String errorMessage);

    protected abstract void onItemClick(View view, int i, T item);

    protected abstract void onDataLoaded(List<T> list);

    /**
     * Receives TopicsRequester results. Both paths touch view, so it must be non-null when the
     * callback fires.
     */
    protected class SectionDataCallback implements FailureCallback<T> {

        @Override
        public void onFail(Exception e, String tag, String errorMessage) {
            // Section 7 leaves the failure to the subclass. Any other section hides the root view
            // and shows error layout 2 with S plus the tag; for example, tag 12 gives S12.
            if (sectionCode == 7) {
                onSectionFailed(e, tag, errorMessage);
            } else {
                view.setVisibility(View.GONE);
                showErrorState("S" + tag);
            }
        }

        private void showErrorState(String errorCode) {
            // Set even when no listener is present, which keeps retryLoad blocked.
            errorShown = true;
            if (listener != null) {
                // 2: request failed error layout
                listener.onShowErrorLayout(2, errorCode);
            }
        }

        @Override
        public void onSuccess(List<T> sectionItemsList) {
            // A null or empty list leaves any error layout and errorShown unchanged. The view is
            // still shown and the list still goes to onDataLoaded.
            if (AppUtils.isListEmpty(sectionItemsList) == false) {
                if (listener != null) {
                    errorShown = false;
                    // -1 clears the error layout
                    listener.onShowErrorLayout(-1);
                }
            }
            view.setVisibility(View.VISIBLE);
            Logger2.getInstance().logDebugTagged(TAG, (new StringBuilder()).append("onSuccess(List<T> sectionItemsList) : ResponseList ").append(sectionItemsList).toString());
            onDataLoaded(sectionItemsList);
        }
    }

    protected class SectionItemListener implements SectionTextListener<T> {
        @Override
        public void onSectionItemClick(View view, int position, T item) {
            // Offline taps show a dialog instead of calling onItemClick.
            if (NetworkUtil.isNetworkAvailable()) {
                onItemClick(view, position, item);
            } else {
                DialogHelper.showAlertDialog(activity, getString(R.string.no_internet_connection_heading),
                        getString(R.string.no_internet_connection_msg));
            }
        }

        @Override
        public void textToSpeechTask(String message, String utteranceId) {
            // The cast requires the host activity to be a BaseActivity.
            BaseActivity activity = (BaseActivity) BaseListFragment.this.requireActivity();
            if (activity != null) {
                activity.textToSpeech(message, utteranceId);
            }
        }

    }
}
