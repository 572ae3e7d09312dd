/*
 * Shows a fixed help menu built from resource arrays; sectionCode stays -1 here, so the inherited
 * reload makes no request. onStart builds the items once, or reuses those restored in
 * onViewCreated, and swaps them into the inherited HomeCommonAdapter. Taps pass the base class's
 * online check, then onItemClick maps positions 0 to 3 to a walkthrough, a badge task, a host
 * screen and feedback. The title and item list go into the saved-state Bundle so that a recreated
 * fragment restores both. The static sendSupportEmail builds a plain-text send intent carrying
 * device details and aims it at a Gmail client when one is found.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BadgeActivity;
import com.fenlelio.ieltsprep.activity.FeedbackActivity;
import com.fenlelio.ieltsprep.activity.WalkThroughActivity;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import java.util.ArrayList;
import java.util.List;

import app.adapter.HomeCommonAdapter;
import app.listener.BadgeListener;
import app.core.Logger2;
import app.core.PreferenceStore;
import app.remote.BadgeCheckTask;
import app.util.AppUtils;

public class HelpFragment extends BaseListFragment<ListItem> {
    private static final String TAG15 = HelpFragment.class.getSimpleName();

    private View frameLayout;
    private BadgeListener callback;
    private Context context;
    private List<ListItem> items;

    /**
     * The loop length comes from help_icon, so help_header needs at least as many entries or
     * titles[i] throws. A missing icon gives resource id -1. The TypedArray is recycled once it
     * has been read.
     */
    private List<ListItem> loadHelpItems() {
        List<ListItem> list = new ArrayList<>();
        TypedArray icons = getResources().obtainTypedArray(R.array.help_icon);
        String[] titles = getResources().getStringArray(R.array.help_header);
        for (int i = 0; i < icons.length(); i++) {
            ListItem item = new ListItem();
            item.setImageId(icons.getResourceId(i, -1));
            item.setTitle(titles[i]);
            list.add(item);
        }
        icons.recycle();
        return list;
    }

    private void sendDeviceLogs() {
        // Runs on the thread pool executor so it can run alongside other AsyncTasks instead of
        // queueing on the serial default. Results go to the host through callback.
        new BadgeCheckTask(context, callback, 2, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static String getDeviceInfo() {
        // The body starts with blank lines, then a notice and the manufacturer, model, OS release
        // and app version. The email line is added only when PreferenceStore returns one.
        StringBuilder text = new StringBuilder("\n");
        text.append(" \n");
        text.append(" \n");
        text.append(" \n");
        text.append(" \n\n");
        text.append("The following info is required to help us resolve the issue. Please do not delete it. \n");
        text.append(" \n");
        String model = Build.MODEL;
        text.append("Device Name: ").append(Build.MANUFACTURER.toUpperCase());
        text.append("\n Device Model: ").append(model);
        text.append("\n OS: Android").append(Build.VERSION.RELEASE);
        text.append("\n App Version: " + "10.6.1");
        String email = PreferenceStore.getEmail();
        if (email != null) {
            text.append("\n Email: ").append(email);
        }
        return text.toString();
    }

    private void openFeedback() {
        Intent intent = new Intent();
        intent.setClass(activity, FeedbackActivity.class);
        startActivity(intent);
    }

    private void openWalkThrough() {
        Intent startIntent = new Intent(getActivity(), WalkThroughActivity.class);
        startActivity(startIntent);
    }

    public static HelpFragment newInstance(String sectionTitle) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", sectionTitle);
        fragment.setArguments(args);
        return fragment;
    }

    public static void sendSupportEmail(Activity packageContext, String subject, String message) {
        // The subject goes into the intent, and the body is always getDeviceInfo(). The loop keeps
        // the last matching activity, so with two Gmail-like matches the later one wins. With
        // none, the intent stays implicit and the system picks a handler. startActivity throws
        // ActivityNotFoundException when no app can handle the intent.
        String[] receiver = new String[]{"feedback@support.example"};
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, receiver);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getDeviceInfo());
        PackageManager pm = packageContext.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        // Prefer a Gmail client when one is installed
        ResolveInfo best = null;
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        if (best != null)
            intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        packageContext.startActivity(intent);
    }

    private void openMoreAboutIelts() {
        // The cast requires the host to be a BadgeActivity.
        if (getActivity() != null)
            ((BadgeActivity) getActivity()).nativeigateToMoreAboutIelts();
    }

    private void populateAdapter() {
        // Items are built once per instance and reused, so repeated onStart calls only refresh the
        // adapter. An adapter of another type is left as it is.
        if (items == null) {
            items = loadHelpItems();
        }
        if (items != null && adapter != null && adapter instanceof HomeCommonAdapter)
            ((HomeCommonAdapter) adapter).replaceItems(items);
    }

    @Override
    protected void onItemClick(View view, int position, ListItem item) {
        // Positions index the list built from the help arrays, so reordering those arrays changes
        // which action runs. Positions above 3 do nothing.
        switch (position) {
            case 0:
                openWalkThrough();
                break;
            case 1:
                sendDeviceLogs();
                break;
            case 2:
                openMoreAboutIelts();
                break;
            case 3:
                openFeedback();
                break;
        }
    }

    @Override
    protected void initViews() {
        // Not implemented
    }

    @Override
    protected void onLayoutReady() {

    }

    @Override
    protected void onRequestFailed(Exception e, String tag, String errorMessage) {
        // Not implemented
    }

    @Override
    protected void onSectionFailed(Exception e, String tag, String errorMessage) {
        // Not implemented
    }

    @Override
    protected void onDataLoaded(List<ListItem> list) {
        // Not implemented
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement BadgeListener, or this cast throws ClassCastException.
        callback = (BadgeListener) context;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns the inherited view field, which setupLayout and onStart use.
        view = inflater.inflate(R.layout.fragment_help, container, false);
        frameLayout = view.findViewById(R.id.frameLayoutHomeFragmentCommon);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //Store HomeActivity title
        if (title != null) {
            outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        }
        //Store adapter data list if present
        if (!AppUtils.isListEmpty(items)) {
            // The cast holds because items comes either from loadHelpItems, which builds an
            // ArrayList, or from getParcelableArrayList.
            ArrayList<ListItem> list = (ArrayList<ListItem>) items;
            outState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST", list);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.getInstance().logDebugTagged(TAG15, "Restore list -> 0 , " + items);
        view.setVisibility(View.VISIBLE);
        populateAdapter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super runs setupLayout, which creates the adapter, before the saved list is restored.
        // onStart then shows the restored list without rebuilding it.
        super.onViewCreated(view, savedInstanceState);
        //Restore saved list
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }
        frameLayout.setVisibility(View.GONE);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
                //Load heading of HomeActivity
                title = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
                // Sending the title lets the host update its heading.
                if (title != null) {
                    listener.onFragmentInteraction(bundle);
                }
            }
        }
    }
}
