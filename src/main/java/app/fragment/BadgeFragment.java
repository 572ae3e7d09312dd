/*
 * Shows the user's badges in a list with two tabs, earned and all, switched by clicking two header
 * buttons whose selector views mark the active tab. Earned badges are packed into rows of two
 * cards, or three where AppUtils allows landscape. The full list is shown one badge per row, after
 * each item gets its progress from BadgeService and its required total from a fixed count table.
 * onStart opens the earned tab and then runs LoadBadgesTask to refresh badges in the background
 * behind a progress dialog. The earned list survives recreation through the saved-state bundle,
 * and the views bound in onLayoutReady must exist before onStart or any tab switch runs.
 */
package app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BadgeActivity;
import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import app.adapter.BadgesAdapter;
import app.core.BadgeService;
import app.core.Logger2;

import java.util.ArrayList;
import java.util.List;

public class BadgeFragment extends BaseListFragment<ListItem> implements View.OnClickListener{

    /**
     * Host activity, taken from the context in onAttach; the cast there means this fragment can
     * only be attached to a BadgeActivity.
     */
    private BadgeActivity badgeActivity;
    private Button badgesCountButton, allBadgesText;
    private View  earnedBadgesSelector, allBadgesSelector;
    /**
     * Cached earned badges, loaded from BadgeService only while empty; onViewCreated may replace
     * it with the restored list, which can be null.
     */
    private List<ListItem> earnedBadges = new ArrayList<>();
    /**
     * Cached full badge list, fetched on the first switch to the all-badges tab and reused
     * afterwards.
     */
    private List<ListItem> allBadges = new ArrayList<>();
    private Context context;
    private static final String TAG = BadgeFragment.class.getSimpleName();

    /**
     * Packs flat badge items into row items holding two cards, or three when isLandscape, copying
     * title and image id into the second and third slots. The last row flags missing cards as
     * hidden: five items in portrait give rows (0,1), (2,3) and (4 with the second card hidden);
     * in landscape they give (0,1,2) and (3,4 with the third hidden). A null list yields an empty
     * list.
     */
    private List<ListItem> buildRows(List<ListItem> dataList, boolean isLandscape) {
        int index = 0;
        ListItem item;

        List<ListItem> badgeRows = new ArrayList<>();
        int totalItems = isLandscape ? 3 : 2;

        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i = i + totalItems) {
                index = i;

                item = new ListItem();

                item.setTitle(dataList.get(index).getTitle());
                item.setImageId(dataList.get(index).getImageId());

                index = index + 1;

                if (index < dataList.size()) {
                    item.setTitle2(dataList.get(index).getTitle());
                    item.setImageId2(dataList.get(index).getImageId());
                } else {
                    item.setHideScondCard(true);
                }

                // Only landscape rows touch the third slot, so portrait rows never set the
                // hide-third flag.
                if (isLandscape) {
                    index = index + 1;

                    if (index < dataList.size()) {
                        item.setTitle3(dataList.get(index).getTitle());
                        item.setImageId3(dataList.get(index).getImageId());
                    } else {
                        item.setHideThirdCard(true);
                    }
                }
                badgeRows.add(item);
            }
        }
        return badgeRows;
    }

    /**
     * Delegates to BadgeService for how far the user has got toward the badge with this image id,
     * given the count it requires.
     */
    private int computeProgress(int id, int totalProgress) {
        return BadgeService.getBadgeProgress(id, totalProgress);
    }

    @Override
    protected void initViews() {
    }

    /**
     * Marks the all tab as active; passing false makes showList fill in progress and show one
     * badge per row.
     */
    private void showAllBadges() {
        allBadgesSelector.setVisibility(View.VISIBLE);
        earnedBadgesSelector.setVisibility(View.GONE);
        refreshAll(false);
    }

    /**
     * Marks the earned tab as active and redraws the earned rows, reloading from BadgeService only
     * if the cached list is empty.
     */
    private void showEarnedBadges() {
        allBadgesSelector.setVisibility(View.GONE);
        earnedBadgesSelector.setVisibility(View.VISIBLE);
        refreshEarned(true);
    }

    /*
     * Long Click event handlers
     */
    private boolean onAllBadgesLongClick(View v) {
        ((BaseActivity) requireActivity())
            .textToSpeech(allBadgesText.getText().toString(), "", "");
        // Returning true consumes the long click, so the normal click that switches tabs does not
        // also fire.
        return true;
    }

    /**
     * Speaks the earned-count label, such as "Badges Earned(4)", through the host BaseActivity's
     * text-to-speech.
     */
    private boolean onBadgesCountLongClick(View v) {
        ((BaseActivity) requireActivity())
            .textToSpeech(badgesCountButton.getText().toString(), "", "");
        return true;
    }

    /**
     * Writes progress and required total into each item in place, mutating the cached items; an
     * item with image id 8 gets a total of 30 and whatever progress BadgeService reports for 8.
     */
    private void fillProgress(List<ListItem> allBadges) {
        int i = 0;
        ListItem item;
        for (i = 0; i < allBadges.size(); i++) {
            item = allBadges.get(i);
            int imageId = item.getImageId();
            int totalProgress = getRequiredCount(imageId);
            item.setProgressCount(computeProgress(imageId, totalProgress));
            item.setTotalProgressCount(totalProgress);
        }
    }

    /**
     * Stores the title under the same key that readArguments and onSaveInstanceState use.
     */
    public static BadgeFragment newInstance(String title) {
        BadgeFragment fragment = new BadgeFragment();
        Bundle args = new Bundle();
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the adapter for either tab: earned lists are packed into multi-card rows, and the
     * full list is used as is after progress is filled. Each call sets a fresh LinearLayoutManager
     * and BadgesAdapter, replacing the previous tab's content, and hands the earned flag on to the
     * adapter.
     */
    private void showList(List<ListItem> dataList, boolean earned) {
        List<ListItem> badgeRows = null;
        if (earned) {
            if (AppUtils.allowsLandscape()) {
                badgeRows = buildRows(dataList, true);
            } else {
                badgeRows = buildRows(dataList, false);
            }
        } else {
            fillProgress(dataList);
            badgeRows = dataList;
        }

        if (badgeRows != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
            adapter=new BadgesAdapter(badgeRows,earned,activity);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    protected void onRequestFailed(Exception ex, String tag, String msg) {

    }

    @Override
    protected void onDataLoaded(List<ListItem> dataList) {

    }

    @Override
    protected void onSectionFailed(Exception ex, String tag, String msg) {

    }

    /**
     * Loads earned badges only while the cached list is non-null and empty, so a restored list is
     * kept. Exactly ten earned badges trigger awarding badge 16 and the host's earned-badge
     * screen. The button label then shows the count, such as "Badges Earned(10)", and the fill
     * flag becomes showList's earned flag.
     */
    private void refreshEarned(boolean fill) {
        if (earnedBadges != null && earnedBadges.isEmpty()) {
            earnedBadges = BadgeService.getBadgeItems(false);
            int size = earnedBadges.size();
            if (size == 10) {
                BadgeService.awardBadgeSixteen();
                badgeActivity.handleEarnedBadgeScreen(context, badgeActivity, 16, "");
            }
        }
        if (earnedBadges != null) {
            badgesCountButton.setText("Badges Earned(" + earnedBadges.size() + ")");
        }
        showList(earnedBadges, fill);
    }

    private void refreshAll(boolean fill) {
        if (allBadges.isEmpty()) {
            allBadges = BadgeService.getBadgeItems(true);
        }
        showList(allBadges, fill);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for handleEarnedBadgeScreen, which takes a context.
        this.context = context;
        badgeActivity = (BadgeActivity) context;
    }

    /**
     * Header taps switch tabs: all_badges_text shows every badge, and badges_count shows the
     * earned ones.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_badges_text:
                showAllBadges();
                break;
            case R.id.badges_count:
                showEarnedBadges();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_badge, container, false);
        return view;
    }

    /**
     * Saves the title and, when not empty, the earned list so onViewCreated can restore it; the
     * list is stored as a parcelable ArrayList, so its runtime type must be ArrayList for the
     * cast.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (title != null)
            outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);

        if (!AppUtils.isListEmpty(earnedBadges)) {
            outState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST",
                (ArrayList) earnedBadges);
        }
    }

    /**
     * Each start resets the view to the earned tab and draws it from the cache, then starts
     * LoadBadgesTask; the rows shown here are drawn before the background refresh finishes.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger2.getInstance().logDebugTagged(TAG, "Restore list -> 0 , " + earnedBadges);

        view.setVisibility(View.VISIBLE);
        allBadgesSelector.setVisibility(View.GONE);
        earnedBadgesSelector.setVisibility(View.VISIBLE);
        refreshEarned(true);
        new LoadBadgesTask().execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A saved bundle without the list key leaves earnedBadges null; refreshEarned then skips
        // loading and the label, and showList renders no rows.
        if (savedInstanceState != null) {
            earnedBadges = savedInstanceState
                .getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }

    }

    @Override
    protected void onItemClick(View view, int position, ListItem item) {

    }

    /**
     * Reads the title set by newInstance and, when present, passes the whole arguments bundle to
     * the listener's onFragmentInteraction.
     */
    @Override
    protected void readArguments(Bundle args) {
        if (args != null && args.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            title = args.getString("HOME_SELECTED_FRAGMENT_TITLE");
            if (title != null) {
                listener.onFragmentInteraction(args);
            }
        }
    }

    /**
     * Binds the tab selectors and header buttons and wires their handlers; the tab methods and
     * onStart dereference these fields.
     */
    @Override
    protected void onLayoutReady() {
        earnedBadgesSelector = view
            .findViewById(R.id.earned_badges_selector);
        allBadgesSelector = view.findViewById(R.id.all_badges_selector);

        allBadgesText = view.findViewById(R.id.all_badges_text);
        badgesCountButton = (Button) view
            .findViewById(R.id.badges_count);

        {
            {
                // Long clicks read the button labels aloud, while short clicks go to onClick.
                allBadgesText
                    .setOnLongClickListener(v -> onAllBadgesLongClick(v));
            }

            {
                badgesCountButton
                    .setOnLongClickListener(v -> onBadgesCountLongClick(v));
            }
        }

        {
            allBadgesText.setOnClickListener(this);
            badgesCountButton.setOnClickListener(this);
        }
    }

    /**
     * Number of steps required for the badge with this image id, used as the progress total; ids
     * not listed, such as 4, give 0, and id 12 requires 14.
     */
    private int getRequiredCount(int imageID) {
        switch (imageID) {

            case 1:
                return 5;
            case 6:
                return 7;
            case 11:
                return 5;
            case 13:
                return 4;
            case 12:
                return 14;
            case 7:
                return 15;
            case 8:
                return 30;
            case 16:
                return 1;
            case 5:
                return 1;
            case 3:
                return 1;
            case 2:
                return 1;
            case 9:
                return 1;
            case 10:
                return 1;
            default:
                return 0;
        }
    }

    // Refreshes the badges in a background thread while a progress dialog is shown.
    private class LoadBadgesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shown in onPreExecute on the UI thread and dismissed in onPostExecute.
         */
        Dialog progressDialog;
        private Exception exception;

        /**
         * Runs BadgeService.refreshBadges off the main thread; any exception is stored in the
         * field rather than thrown, so onPostExecute still runs and dismisses the dialog.
         */
        protected Void doInBackground(Void... calls) {
            try {
                BadgeService.refreshBadges();
            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        /**
         * Dismisses the dialog only if it is still showing; dismissal errors are swallowed, and
         * the reference is cleared either way.
         */
        protected void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            } finally {
                progressDialog = null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogHelper.showProgressDialog(activity);
        }
    }

}
