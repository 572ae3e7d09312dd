/*
 * Lists the vocabulary arenas in HomeDetailActivity and opens the level list of a chosen arena. On
 * every start it requests the exercises for section 4 for the stored user and shows a progress
 * dialog until the Retrofit callback returns. A failed or non-2xx reply is reported to the host
 * through DataReceiveListener and shows error layout 2, from which the retry button repeats the
 * request. A good reply clears the error layout, updates preferences and fills the recycler from
 * the arena list. openArena then launches VocabLevelListActivity for a given position.
 */
package app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeRowAdapter;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.AppState;
import app.core.Logger2;
import app.core.PreferenceStore;
import app.network.ApiClientFactory;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.HomeDetailActivity;
import com.fenlelio.ieltsprep.activity.VocabLevelListActivity;
import com.fenlelio.ieltsprep.responsemodel.ArenaListItem;
import com.fenlelio.ieltsprep.responsemodel.LevelListItem;
import com.fenlelio.ieltsprep.responsemodel.ListItem;
import com.fenlelio.ieltsprep.responsemodel.ResponseForVocab;
import com.fenlelio.ieltsprep.responsemodel.VocabExerciseResponseModel.ExerciseListItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.listener.DataReceiveListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VocabularyListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the host. It is used for the dialog, the error layout, the
     * toolbar and the adapter.
     */
    private HomeDetailActivity activity;
    /**
     * Static, so the last newInstance call overwrites it. The toolbar title is read from the
     * argument bundle copy.
     */
    private static String title;
    private View rootView;
    private TextView headingText;
    private RecyclerView recycler;
    private HomeRowAdapter adapter;
    private static final String TAG = VocabularyListFragment.class.getSimpleName();
    private int arenaId;
    /**
     * Set in onCreate by casting the host activity, so the host must implement DataReceiveListener
     * as well as be a HomeDetailActivity.
     */
    private DataReceiveListener callback;
    private Button retryButton;
    /**
     * Restored from saved state in onViewCreated and only logged in onStart.
     */
    private List<ListItem> items;
    /**
     * Keeps the last arena list that arrived. A reply with no data leaves the previous one in
     * place, and openArena reads from it.
     */
    private List<ArenaListItem> arenaList = null;

    /**
     * A failure while refreshing badges is logged and does not stop the request. The dialog is
     * shown before enqueue and dismissed in both callbacks, which Retrofit runs on the main thread
     * on Android.
     */
    private void fetchExercises() {
        final Dialog diag;
        try {
            AppUtils.refreshBadgesIfNeeded();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        diag = DialogHelper.showProgressDialog(activity);
        String service = "/v1/api/getExercisesBySectionId";
        Map<String, String> url = UrlBuilder.buildUrl(service, 1);
        // The section id is the constant 4, and the user id comes from PreferenceStore.
        final Call<ResponseForVocab> request = ApiClientFactory.getInstance().getApiService().getExerciseListBySectionId(url, Integer.parseInt("4"), PreferenceStore.getUserId());
        request.enqueue(new Callback<ResponseForVocab>() {
            @Override
            public void onResponse(Call<ResponseForVocab> call, Response<ResponseForVocab> response) {
                dismissDialog(diag);
                // Non-2xx responses are reported as errors, the same way as failures.
                if (!response.isSuccessful()) {
                    callback.onDataReceiveError();
                    activity.showErrorLayout(2);
                    return;
                }
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Call<ResponseForVocab> call, Throwable t) {
                dismissDialog(diag);
                callback.onDataReceiveError();
                activity.showErrorLayout(2);
            }
        });
    }

    /**
     * Dismisses only if the dialog is still showing. An IllegalArgumentException from dismiss is
     * ignored, so the callback can still report its result.
     */
    private void dismissDialog(final Dialog diag) {
        if (diag.isShowing()) {
            try {
                diag.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }

    private void bindViews(View inflatedView) {
        if (inflatedView != null) {
            headingText = inflatedView.findViewById(R.id.textViewHomeFragmentCommon);
            recycler = inflatedView.findViewById(R.id.recyclerViewHomeFragmentCommonWidget);
            // The heading is always the arena heading string, whatever title was passed in.
            applyHeadingStyle(headingText);
            //need to set heading text
            headingText.setText(AppState.getContext().getString(R.string.my_arena_heading));
            retryButton = inflatedView.findViewById(R.id.buttonServerErrorRetry);
            retryButton.setOnClickListener(this);

        }
    }

    /**
     * Only the arena id, the level list and the position go into the intent. Because of the cast,
     * the level list must be an ArrayList at runtime.
     */
    private void openLevelList(List<LevelListItem> levelListItems, List<ExerciseListItem> examItemList, int pos) {
        Intent intent = new Intent(hostActivity, VocabLevelListActivity.class);
        intent.putExtra("KEY_ARENA_ID", arenaId);
        intent.putParcelableArrayListExtra("Level_List", (ArrayList<? extends Parcelable>) levelListItems);
        intent.putExtra("positionForArena", pos);
        startActivity(intent);
    }


    public static VocabularyListFragment newInstance(String title) {

        VocabularyListFragment fragment = new VocabularyListFragment();
        VocabularyListFragment.title = title;
        Bundle extraBundle = new Bundle();
        extraBundle.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        fragment.setArguments(extraBundle);
        return fragment;
    }

    /**
     * Success is reported to the host even when the body or its data is null, and then the
     * previous arena list, if any, is shown again. The analytics event is sent only while the
     * logged flag in PreferenceStore is unset. The vocab pending flag is cleared on every good
     * reply.
     */
    private void handleResponse(ResponseForVocab response) {
        callback.onDataReceiveSuccessfully();
        activity.showErrorLayout(-1);
        if (!PreferenceStore.isVocabEventLogged()) {
            AnalyticsEvents.trackVocabPrepStarted(activity);
        }
        PreferenceStore.setVocabPending(false);

        if (response != null && response.getResponseData() != null) {
            arenaList = response.getResponseData();
            // For example, one arena stores false and three arenas store true; an empty list also
            // stores false.
            if (arenaList.size() > 1) {
                PreferenceStore.setArenaMoreThanOne(true);
            } else {
                PreferenceStore.setArenaMoreThanOne(false);
            }
        }
        setupRecycler();
    }

    private void setupRecycler() {
        // Does nothing until a list has arrived, and each call makes a new adapter rather than
        // updating the old one.
        if (arenaList != null) {
            final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
            recycler.setLayoutManager(layoutManager);
            adapter = new HomeRowAdapter(activity, arenaList, this);
            recycler.setAdapter(adapter);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HomeDetailActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.buttonServerErrorRetry) {
            refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = (DataReceiveListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vocabulary, container, false);
        bindViews(rootView);
        // A missing argument bundle or title leaves the toolbar unchanged.
        String title = getArguments() != null ? getArguments().getString("HOME_SELECTED_FRAGMENT_TITLE") : null;
        if (title != null) {
            activity.setToolbar(title);
        }
        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching here means each return to the fragment repeats the network request and shows
        // the progress dialog again.
        refresh();
        Logger2.getInstance().logDebugTagged(TAG, "Restore list -> 4 , " + items);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }
        AnalyticsLogger.logEvent(hostActivity, "Vocabulary");
    }

    public void refresh() {
        fetchExercises();
    }

    public void openArena(int pos) {
        // pos must be a valid arena index, and the arena must have a level. The checks cover
        // nulls only, not the range.
        if (arenaList != null && arenaList.get(pos) != null && arenaList.get(pos).getLevelList() != null) {
            List<LevelListItem> levelList = arenaList.get(pos).getLevelList();
            // Reads the exercises of the first level, so the level list must not be empty.
            List<ExerciseListItem> examItemList = arenaList.get(pos).getLevelList().get(0).getExerciseListItems();
            // The arena id is a string parsed as an int, so a non-numeric id throws
            // NumberFormatException.
            arenaId = Integer.parseInt(arenaList.get(pos).getArenaId());
            openLevelList(levelList, examItemList, pos);
        }
    }
}
