/*
 * Shows a list of blog items fetched through the BaseListFragment load cycle and, on tap, opens
 * the chosen one in EdgarBlogActivity. Loaded data arrives in onDataLoaded, is kept in items, and
 * refreshAdapter pushes it into the BlogListAdapter2. The same list is written to and read back
 * from the instance-state bundle, so a recreated fragment can show it again without another
 * request. onStart chooses between reloading (empty list, view hidden) and redisplaying (list
 * present, view shown). A tap with the network up awards a badge, opens the article and records
 * the item in the background through RecordItemTask.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DialogHelper;
import app.util.AppUtils;
import app.core.BadgeService;
import app.core.NetworkUtil;
import app.core.PracticeTestApi;
import app.adapter.BlogListAdapter2;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.EdgarBlogActivity;
import com.fenlelio.ieltsprep.activity.HomeDetailActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import app.listener.DataReceiveListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Lists the blog items and opens the selected one in the blog screen.
 *
 */

public class EdgarBlogFragment extends BaseListFragment<ListItem> {

    /**
     * Set in onAttach from the host activity and told of each load success or failure, so the host
     * must implement DataReceiveListener or the cast throws ClassCastException.
     */
    private DataReceiveListener callback;
    private static final String TAG12 = EdgarBlogFragment.class.getSimpleName();
    private TextView titleView;
    /**
     * Created in onLayoutReady; onItemClick depends on that having run first.
     */
    private BadgeService itemTracker;
    /**
     * Current blog items, null until loaded or restored; it feeds both the adapter and the saved
     * state.
     */
    private List<ListItem> items;

    /**
     * Prefixes the relative detail path with the fixed content base address to build the full page
     * address. The screen title is always the fixed blog title string, and the item's own title is
     * passed as the subtitle.
     */
    private void openArticle(String intentDetailURL, String title) {

        String finalURL = "https://content.example/" + intentDetailURL;

        Intent itemDetailIntent = new Intent();
        itemDetailIntent.setClass(context, EdgarBlogActivity.class);

        itemDetailIntent.putExtra("KEY_TITLE", getString(R.string.edgar_blog_title));

        itemDetailIntent.putExtra("KEY_SUBTITLE", title);

        itemDetailIntent.putExtra("URL", finalURL);
        startActivity(itemDetailIntent);
    }


    /**
     * The title is stored under the same key that readArguments reads and onSaveInstanceState
     * writes, so the three must stay in step.
     */
    public static EdgarBlogFragment newInstance(String title) {
        EdgarBlogFragment fragment = new EdgarBlogFragment();
        Bundle args = new Bundle();
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing unless the adapter is a BlogListAdapter2, so items that arrive before the
     * adapter exists are shown only on a later call.
     */
    private void refreshAdapter() {
        if (null != adapter && adapter instanceof BlogListAdapter2) {
            ((BlogListAdapter2) adapter).updateItems(items);
        }
    }


    @Override
    protected void onItemClick(View view, int position, ListItem item) {
        // Both conditions must hold: a tap while offline, or with a null item, falls through to
        // the no-connection alert.
        if (NetworkUtil.isNetworkAvailable() && item != null) {
            String itemDetailUrl = item.getItemDetailUrl();

            // The badge is awarded by list position, not by item id.
            itemTracker.awardBlogBadgeAsync(position, homeActivity);
            openArticle(itemDetailUrl, item.getTitle());

            // The visit is recorded after the article launch is requested; its outcome reaches
            // handleSuccess or handleError on the main thread.
            new RecordItemTask(position).execute();
            return;
        }

        DialogHelper.showAlert(context, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
    }


    @Override
    protected void attachAdapterListeners() {
        // The section click listener is installed only when the adapter is a BlogListAdapter2.
        if (null != adapter && adapter instanceof BlogListAdapter2) {
            ((BlogListAdapter2) adapter).setSectionClickListener(new SectionItemListener());
        }

    }

    /**
     * Set in onAttach and passed to the badge service on each tap.
     */
    public HomeDetailActivity  homeActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts refer to the same host, so it must be a HomeDetailActivity that also
        // implements DataReceiveListener.
        callback = (DataReceiveListener) getActivity();
        homeActivity =  (HomeDetailActivity) context;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Also stores the inflated root in the inherited view field, which onLayoutReady and
        // onStart read.
        return view = inflater.inflate(R.layout.fragment_edgar_blog, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != title) {
            outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }

        // Saved only when non-empty; the cast requires the stored list to be an ArrayList at
        // runtime, or it throws ClassCastException.
        if (!AppUtils.isListEmpty(items)) {
            outState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", (ArrayList<? extends Parcelable>) items);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        titleView.setText(context.getResources().getString(R.string.home_learning_items_edgar_blog));
        // A null or empty list hides the root view and asks the base class to load again; the
        // result later arrives in onDataLoaded.
        if (AppUtils.isListEmpty(items)) {
            view.setVisibility(View.GONE);
            retryLoad();
        } else {
            view.setVisibility(View.VISIBLE);
            refreshAdapter();

        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onStart, so a restored non-empty list is shown at once without a network
        // request.
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }

    }

    @Override
    protected void initViews() {
        sectionCode = 6;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // The listener is notified only when a non-null title is present, and it receives the
        // whole argument bundle.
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
        itemTracker = new BadgeService();
    }

    @Override
    protected void createAdapter() {
        // The adapter starts empty; content arrives later through refreshAdapter.
        adapter = new BlogListAdapter2(context, new ArrayList<>());
    }


    @Override
    protected void onRequestFailed(Exception e, String apiKey, String response) {
        // Both failure paths report the same error to the host and pass on none of the exception
        // details.
        callback.onDataReceiveError();
    }


    @Override
    protected void onSectionFailed(Exception exception, String section, String data) {
        callback.onDataReceiveError();
    }

    @Override
    protected void onDataLoaded(List<ListItem> data) {

        // The host is notified before the new list is stored and shown.
        callback.onDataReceiveSuccessfully();

        items = data;
        refreshAdapter();

    }


    private void handleError(IELTSException error) {

    }
    private void handleSuccess() {

    }

    /**
     * Calls PracticeTestApi.recordItem off the main thread. An IELTSException is caught there and
     * kept in error, so onPostExecute, back on the main thread, can choose between handleError and
     * handleSuccess. Other exception types are not caught.
     */
    @SuppressLint("StaticFieldLeak")
    private class RecordItemTask extends AsyncTask<Void, Void, Void> {
        private IELTSException error;
        int position;

        public RecordItemTask(int position) {
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                PracticeTestApi.recordItem(position);
            } catch (IELTSException exception) {
                error = exception;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (null == error) {
                handleSuccess();
            } else {
                handleError(error);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
