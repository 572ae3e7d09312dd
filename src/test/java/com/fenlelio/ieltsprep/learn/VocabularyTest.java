/*
 * Walks the vocabulary practice through the UI against the test server. level signs up once and
 * reaches an exercise list, take answers a multiple-choice exercise page by page, and match pairs
 * ten meanings with words. leave presses Back on the result screen and returns the screen that
 * follows. Chained together, these check scores, level and arena unlocks and their one-time
 * message, where a placed word goes when it is moved, and a picture bookmark added directly
 * through the server's API.
 */
package com.fenlelio.ieltsprep.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ServerRule;
import app.Screens;
import app.core.PreferenceStore;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.HomeDetailActivity;
import com.fenlelio.ieltsprep.activity.VocabExerciseListActivity;
import com.fenlelio.ieltsprep.activity.VocabLevelListActivity;
import com.fenlelio.ieltsprep.activity.VocabResultScreen;
import com.fenlelio.ieltsprep.activity.VocabularyActivity;
import com.fenlelio.ieltsprep.activity.VocublaryPracticeTestActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Vocabulary from Prepare more: arenas, levels, exercises and their tests; a picture bookmark. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {

    /** The option to tap on each page of an exercise for all ten right. */
    private static final int[] RIGHT = {0, 1, 2, 3, 0, 1, 2, 3, 2, 3};

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * ServerRule.
     */
    @Rule
    public final ServerRule host = new ServerRule();

    /**
     * This is null when each test starts. level fills it on its first call, and later calls reuse
     * the same Home.
     */
    private Activity home;

    @Test
    public void testsAreScoredAndSavedAndUnlockTheNextLevelThenTheArenaWhoseMessageShowsOnce() throws Exception {
        Activity exercises = level(0);
        // RIGHT's page 2 answer is 2, so tapping 0 there leaves nine of ten right, and the
        // exercise list must show 9/10.
        int[] oneWrong = RIGHT.clone();
        oneWrong[2] = 0;
        exercises = leave(take(exercises, 0, oneWrong), VocabExerciseListActivity.class);
        Screens.expect(exercises, "9/10");
        // Passing exercise 1 with all ten right makes Back lead to the level list instead, along
        // with the level unlock message.
        Activity levels = leave(take(exercises, 1, RIGHT), VocabLevelListActivity.class);
        Screens.expect(levels, "Congratulations! You have unlocked a new level.");

        // Level row 1, unlocked above, has its exercise 0 passed and then its matching exercise at
        // row 1. The last Back lands on the arena list with the arena unlock message.
        Screens.item(levels, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        exercises = leave(take(Screens.next(VocabExerciseListActivity.class), 0, RIGHT), VocabExerciseListActivity.class);
        Activity arenas = leave(match(exercises, 1), HomeDetailActivity.class);
        Screens.expect(arenas, "Congratulations! You have unlocked a new arena.");

        // Toasts are cleared first, so a null latest toast proves that passing level 1's matching
        // exercise again shows no message.
        ShadowToast.reset();
        leave(match(level(1), 1), HomeDetailActivity.class);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aWordGoesToTheMeaningChosenLastAfterAPlacedWordIsTapped() throws Exception {
        // Unlocks level 1 the same way as the first test, then opens its matching exercise at row
        // 1 without taking it.
        Activity exercises = leave(take(level(0), 0, RIGHT), VocabExerciseListActivity.class);
        Activity levels = leave(take(exercises, 1, RIGHT), VocabLevelListActivity.class);
        Screens.item(levels, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        VocublaryPracticeTestActivity test = open(Screens.next(VocabExerciseListActivity.class), 1);
        View screen = test.getWindow().getDecorView();
        // The steps are: choose meaning 0, place option 0 there, choose meaning 1, tap meaning 0's
        // filled slot, choose meaning 2, then place option 0 again.
        Learn.tap(screen, R.id.questionListRecyclerView, 0, R.id.match_type_answer_view);
        Learn.tap(screen, R.id.optionsRecyclerView, 0, R.id.match_type_answer_view);
        Learn.tap(screen, R.id.questionListRecyclerView, 1, R.id.match_type_answer_view);
        Learn.tap(screen, R.id.questionListRecyclerView, 0, R.id.match_type_answer_view_filled);
        Learn.tap(screen, R.id.questionListRecyclerView, 2, R.id.match_type_answer_view);
        Learn.tap(screen, R.id.optionsRecyclerView, 0, R.id.match_type_answer_view);
        // Meaning 2 was chosen last, so its slot must be filled. Meaning 1, chosen before the
        // placed word was tapped, stays empty.
        RecyclerView meanings = test.findViewById(R.id.questionListRecyclerView);
        assertEquals(View.VISIBLE, meanings.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.match_type_answer_view_filled).getVisibility());
        assertEquals(View.GONE, meanings.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.match_type_answer_view_filled).getVisibility());
    }

    @Test
    public void anArenaWithFewerLevelsThanItsPlaceInTheListOpensItsLevels() throws Exception {
        // Home row 1 is tapped before row 2 here without going through level. Arena row 2 must
        // still open a level list showing Level 1.
        home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        Activity arenas = Screens.next(HomeDetailActivity.class);
        Screens.item(arenas, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        Screens.expect(Screens.next(VocabLevelListActivity.class), "Level 1");
    }

    @Test
    public void aPictureBookmarkMatchesAWordToItsPicture() throws Exception {
        home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        // The bookmark is created by a JSON POST straight to the server, using the authorization
        // and user id stored at sign-up.
        HttpURLConnection post = (HttpURLConnection) new URL(host.server.url() + "api/addbookmark").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.setRequestProperty("Authorization", PreferenceStore.getAuthorization());
        post.getOutputStream().write(("{\"sectionCode\":4,\"setName\":\"At home pictures\",\"testDetailId\":4001,\"partName\":\"Part 1\","
                + "\"userId\":" + PreferenceStore.getUserId() + "}").getBytes(StandardCharsets.UTF_8));
        // getResponseCode completes the request, and 200 confirms the server took it before the
        // bookmarks list is opened.
        assertEquals(200, post.getResponseCode());

        Activity bookmarks = Learn.myBookmarks(home);
        Screens.item(bookmarks, R.id.recyclerViewHomeFragmentCommonWidget, 0);
        Activity match = Screens.next(VocabularyActivity.class);
        RecyclerView words = match.findViewById(R.id.recyclerView);
        Screens.expect(match, "a long soft seat");
        // The word row is touched rather than clicked. Then 500 ms of main looper time is let pass
        // before submitting.
        Learn.touch(words, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Screens.click(match, R.id.buttonSubmit);
        // After that one touch, submitting gives Try again. Row 0's indicator must still show the
        // green triangle, while row 1's is hidden.
        Screens.expect(match, "Try again");
        View sofa = words.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageViewAnswerIndicator);
        assertEquals(R.drawable.vocabulary_green_triangle, shadowOf(sofa.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, words.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageViewAnswerIndicator).getVisibility());
    }

    /** The exercise list of level position of the first arena (Everyday words). */
    private Activity level(int position) throws InterruptedException {
        // Sign-up and the Home row 1 tap happen only on the first call in a test. Later calls go
        // straight to row 2.
        if (home == null) {
            home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
            Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        }
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        Activity arenas = Screens.next(HomeDetailActivity.class);
        Screens.item(arenas, R.id.recyclerViewHomeFragmentCommonWidget, 0);
        Activity levels = Screens.next(VocabLevelListActivity.class);
        Screens.item(levels, R.id.recyclerViewHomeFragmentCommonWidget, position);
        return Screens.next(VocabExerciseListActivity.class);
    }

    /** Takes exercise row of the list, tapping option picks[i] on page i; returns the results. */
    private static Activity take(Activity exercises, int row, int[] picks) throws InterruptedException {
        // picks needs one entry per page, and page i is brought up through the pager before its
        // option is tapped; with RIGHT that is ten pages.
        VocublaryPracticeTestActivity test = open(exercises, row);
        for (int page = 0; page < picks.length; page++) {
            Learn.tap(Learn.card(test, page), R.id.quizRecyclerView, picks[page], R.id.optionText);
        }
        Screens.click(test, R.id.submit_button);
        return Screens.next(VocabResultScreen.class);
    }

    /** Takes the matching exercise at row, placing each word against its meaning. */
    private static Activity match(Activity exercises, int row) throws InterruptedException {
        VocublaryPracticeTestActivity test = open(exercises, row);
        View screen = test.getWindow().getDecorView();
        // For meanings 0 to 9 in order, each meaning is chosen and then option row 0 is placed on
        // it.
        for (int meaning = 0; meaning < 10; meaning++) {
            Learn.tap(screen, R.id.questionListRecyclerView, meaning, R.id.match_type_answer_view);
            Learn.tap(screen, R.id.optionsRecyclerView, 0, R.id.match_type_answer_view);
        }
        Screens.click(test, R.id.submit_button);
        return Screens.next(VocabResultScreen.class);
    }

    private static VocublaryPracticeTestActivity open(Activity exercises, int row) throws InterruptedException {
        Screens.item(exercises, R.id.recyclerViewHomeFragmentCommonWidget, row);
        VocublaryPracticeTestActivity test = Screens.next(VocublaryPracticeTestActivity.class);
        // OK is clicked only when the help's button is present, so this works whether or not the
        // help is shown.
        if (Screens.find(test, R.id.okButton) != null) Screens.click(test, R.id.okButton);
        return test;
    }

    /** Back from the results; returns the screen it leads to. */
    private static <T extends Activity> T leave(Activity results, Class<T> next) {
        // Back from the results is what moves on. The caller names the class expected next, which
        // depends on whether a level or an arena was unlocked.
        results.onBackPressed();
        return Screens.next(next);
    }
}
