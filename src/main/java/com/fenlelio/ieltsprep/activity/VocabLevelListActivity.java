/*
 * Picks the source of the level list in onCreate. Levels passed in the intent are shown at once;
 * otherwise LoadLevelsTask fetches the vocabulary arenas on a pool thread and keeps the levels of
 * the arena whose id matches arenaId. onCreate, the task and the tap handler all share the levels
 * and arenaId fields. The tap handler reads the level at the tapped position and forwards both ids
 * to VocabExerciseListActivity. showErrorLayout gets 3 before a fetch with no network, 2 when the
 * fetch throws, 1 when the arena has no levels and -1 otherwise.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ArenaListItem;
import com.fenlelio.ieltsprep.responsemodel.ArenaListResponseData;
import com.fenlelio.ieltsprep.responsemodel.LevelListItem;

import java.util.ArrayList;

import app.adapter.HomeRowAdapter;
import app.core.ExerciseApi;
import app.core.NetworkUtil;

/**
 * The levels of one vocabulary arena. The arena list hands the levels over ("Level_List"); the
 * result screen sends only KEY_ARENA_ID, and then the arenas are fetched again so the lock states
 * are current. An unlocked level opens its exercises.
 */
public class VocabLevelListActivity extends BaseActivity {

    /**
     * Section code passed to fetchArenaList when the arenas are fetched again.
     */
    private static final int SECTION_VOCABULARY = 4;

    private RecyclerView recyclerView;
    /**
     * Null until it is filled from the extras or by the task; HomeRowAdapter and the tap handler
     * both index into this same list.
     */
    private ArrayList<LevelListItem> levels;
    /**
     * Stays 0 when the intent has no extras, and Bundle.getInt also yields 0 for a missing key.
     */
    private int arenaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_level_list);
        setToolbar(getString(R.string.home_drawer_english_vocabulary));
        TextView heading = findViewById(R.id.textViewHomeFragmentCommon);
        heading.setText(getString(R.string.my_arena_heading));
        recyclerView = findViewById(R.id.recyclerViewHomeFragmentCommonWidget);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            arenaId = extras.getInt("KEY_ARENA_ID");
            // getParcelableArrayList returns null when the key is absent, which sends the screen
            // to loadLevels below; a list that is present wins even when an arena id came too.
            levels = extras.getParcelableArrayList("Level_List");
        }
        if (levels != null) {
            showLevels();
        } else {
            loadLevels();
        }
    }

    private void showLevels() {
        recyclerView.setAdapter(new HomeRowAdapter(this, levels));
    }

    private void loadLevels() {
        // Checked before any task starts, so nothing is fetched offline; the screen then shows
        // code 3 and gets no adapter.
        if (!NetworkUtil.isNetworkAvailable()) {
            showErrorLayout(3);
            return;
        }
        // The thread pool executor is used instead of plain execute(), whose serial executor would
        // queue this behind other AsyncTasks.
        new LoadLevelsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClickListenerArenaListAdapter(int position) {
        Intent intent = new Intent(this, VocabExerciseListActivity.class);
        // position indexes levels, the list showLevels gave to HomeRowAdapter.
        intent.putExtra("KEY_LEVEL_ID", levels.get(position).getLevelId());
        intent.putExtra("KEY_ARENA_ID", arenaId);
        startActivity(intent);
    }

    /**
     * Fetches the vocabulary arenas and keeps the levels of this screen's arena.
     */
    private class LoadLevelsTask extends AsyncTask<Void, Void, ArrayList<LevelListItem>> {
        private Exception error;

        @Override
        protected ArrayList<LevelListItem> doInBackground(Void... voids) {
            try {
                ArenaListResponseData response = ExerciseApi.fetchArenaList(SECTION_VOCABULARY);
                if (response.getResponseData() != null && response.getResponseData().getArenaList() != null) {
                    for (ArenaListItem arena : response.getResponseData().getArenaList()) {
                        // The int arenaId is compared as text via String.valueOf, so an arenaId of
                        // 12 matches an arena id of exactly "12".
                        if (String.valueOf(arenaId).equals(arena.getArenaId())) {
                            // Copies the first matching arena's levels into a new ArrayList, the
                            // type the levels field holds.
                            return new ArrayList<>(arena.getLevelList());
                        }
                    }
                }
                // An empty list rather than null when no arena matches or the reply lacks data, so
                // onPostExecute shows code 1 rather than 2.
                return new ArrayList<>();
            } catch (Exception e) {
                error = e;
                // null tells onPostExecute that the fetch failed, and it then shows code 2.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<LevelListItem> result) {
            // The result is dropped once the screen is finishing, so no views are updated on a
            // screen that is going away.
            if (isFinishing()) {
                return;
            }
            if (result == null) {
                showErrorLayout(2);
                return;
            }
            levels = result;
            // showLevels still runs for an empty list, leaving an adapter with zero rows beneath
            // the code 1 layout.
            showErrorLayout(levels.isEmpty() ? 1 : -1);
            showLevels();
        }
    }
}
