/*
 * Lists the exercises of one vocabulary level with each best score and opens the chosen exercise's
 * test. Every onStart fetches the list again on a background task, so returning from a test
 * refreshes the scores. The result either replaces exercises with a new adapter or puts up the
 * error layout, and taps index into that same list.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.VocabExerciseResponseModel.ExerciseListItem;
import com.fenlelio.ieltsprep.responsemodel.VocabExerciseResponseModel.VocabExerciseListResponse;

import java.util.ArrayList;
import java.util.List;

import app.adapter.HomeRowAdapter;
import app.core.ExerciseApi;
import app.core.NetworkUtil;
import app.core.ResponseValidator;

/**
 * The exercises of one vocabulary level with the user's best score each; fetched again whenever
 * the screen comes back, so a finished test shows its score. A tap starts the exercise's test.
 */
public class VocabExerciseListActivity extends BaseActivity {

    /**
     * Section code sent with the level id to pick the vocabulary exercises.
     */
    private static final int SECTION_VOCABULARY = 4;

    private RecyclerView recyclerView;
    private List<ExerciseListItem> exercises = new ArrayList<>();
    private int levelId;
    private int arenaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_level_list);
        setToolbar(getString(R.string.home_drawer_english_vocabulary));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras or these keys both ids stay 0 and are fetched and forwarded as 0.
            levelId = extras.getInt("KEY_LEVEL_ID");
            arenaId = extras.getInt("KEY_ARENA_ID");
        }
        TextView heading = findViewById(R.id.textViewHomeFragmentCommon);
        heading.setText(getString(R.string.my_arena_heading));
        recyclerView = findViewById(R.id.recyclerViewHomeFragmentCommonWidget);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Offline the load is skipped and the no-connection layout shows; its retry recreates the
        // screen, which runs this check again.
        if (!NetworkUtil.isNetworkAvailable()) {
            showErrorLayout(3);
            return;
        }
        // The thread pool lets this load run beside other AsyncTasks instead of waiting in the
        // default serial queue.
        new LoadExercisesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClickListenerArenaListAdapter(int position) {
        // position indexes the list last given to the adapter, since both are set together after
        // each load.
        ExerciseListItem exercise = exercises.get(position);
        Intent intent = new Intent(this, VocublaryPracticeTestActivity.class);
        intent.putExtra("KEY_EXERCISE_ID", exercise.getExerciseId());
        intent.putExtra("KEY_VOCAB_HIGHEST_SCORE", exercise.getHighestScore());
        intent.putExtra("KEY_PASSING_MARKS", exercise.getPassingscore());
        intent.putExtra("KEY_EXERCISE_NAME", exercise.getExerciseName());
        intent.putExtra("KEY_LEVEL_ID", levelId);
        intent.putExtra("KEY_ARENA_ID", arenaId);
        startActivity(intent);
    }

    private class LoadExercisesTask extends AsyncTask<Void, Void, List<ExerciseListItem>> {

        @Override
        protected List<ExerciseListItem> doInBackground(Void... voids) {
            try {
                VocabExerciseListResponse response = ExerciseApi.fetchExerciseList(SECTION_VOCABULARY, levelId);
                ResponseValidator.validate(response);
                // An answer without data or without an exercise list counts as an empty list, not
                // an error.
                if (response.getResponseData() == null || response.getResponseData().getExerciseList() == null) {
                    return new ArrayList<>();
                }
                return response.getResponseData().getExerciseList();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<ExerciseListItem> result) {
            if (isFinishing()) {
                return;
            }
            if (result == null) {
                showErrorLayout(2);
                return;
            }
            exercises = result;
            // An empty list shows error type 1, which hides the retry button; a filled one removes
            // any error layout.
            showErrorLayout(exercises.isEmpty() ? 1 : -1);
            recyclerView.setAdapter(new HomeRowAdapter(VocabExerciseListActivity.this, exercises));
        }
    }
}
