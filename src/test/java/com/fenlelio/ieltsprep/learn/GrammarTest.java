/*
 * Covers Grammar under Prepare more against the rule's fake server. It checks a topic's article
 * and how-to-use page, bookmarking them and reopening them from My bookmarks, and a bookmark
 * removed on the server being unmarked after a refresh. It also checks quiz marking, quiz cards of
 * three kinds reopening in their own screens, and a fill-in answer surviving a rotation. article()
 * fills home and topics on its first call, so later calls reuse the topic list and
 * Learn.myBookmarks can start from home. Bookmark changes land in the background, so each test
 * polls the bookmark icon's drawable with ServerRule.await before relying on it.
 */
package com.fenlelio.ieltsprep.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.ServerRule;
import app.Screens;
import app.core.PreferenceStore;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.GrammarContentActivity;
import com.fenlelio.ieltsprep.activity.GrammarFIBQActivity;
import com.fenlelio.ieltsprep.activity.GrammarHowToUseActivity;
import com.fenlelio.ieltsprep.activity.GrammarMCQActivity;
import com.fenlelio.ieltsprep.activity.GrammarMCQWithExpActivity;
import com.fenlelio.ieltsprep.activity.QuizActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Grammar from Prepare more: topics, their articles and how-to-use pages, quizzes and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class GrammarTest {

    @Rule
    public final ServerRule host = new ServerRule();

    /**
     * Both fields stay null until article() first runs. JUnit builds a new instance for each test,
     * so they never carry over between tests.
     */
    private Activity home;
    private Activity topics;

    @Test
    public void aTopicOpensItsArticleWhoseHowToUsePageIsBookmarkedAndOpensFromMyBookmarks() throws Exception {
        Activity article = article(0);
        Screens.expect(article, "Tenses");
        Screens.click(article, R.id.linearLayoutHowToUseThem);
        Activity howTo = Screens.next(GrammarHowToUseActivity.class);
        Screens.expect(howTo, "How to use Tenses");
        Screens.click(howTo, R.id.imageViewBookMark);
        ImageView icon = howTo.findViewById(R.id.imageViewBookMark);
        ServerRule.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.bookmark_selected);

        Activity bookmarks = Learn.myBookmarks(home);
        // Only the Grammar prefix is matched, because the bookmark's title follows it.
        Screens.expect(bookmarks, "Grammar : ");
        Screens.item(bookmarks, R.id.recyclerViewHomeFragmentCommonWidget, 0);
        // The bookmark row must reopen the how-to page with the same relative URL it was
        // bookmarked from.
        assertEquals("grammar/howto.html", Screens.next(GrammarHowToUseActivity.class).getIntent().getStringExtra("KEY_ITEM_HOW_TO_USE_URL"));
    }

    @Test
    public void aLongPressOnABookmarkAsksToDeleteItAndOpensNothing() throws Exception {
        bookmarkedArticle();
        Activity bookmarks = Learn.myBookmarks(home);
        Screens.expect(bookmarks, "Grammar : Tenses");
        // A long press on row 0 must raise the delete prompt and start no activity.
        Learn.press(bookmarks.findViewById(R.id.recyclerViewHomeFragmentCommonWidget), 0);
        Screens.expect(bookmarks, "Do you want to delete this bookmark?");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anArticleBookmarkRemovedOnTheServerIsUnmarkedOnceMyBookmarksRefresh() throws Exception {
        Activity article = bookmarkedArticle();
        ImageView icon = article.findViewById(R.id.imageViewBookMark);
        // The bookmark is removed by a raw POST that carries the app's stored Authorization
        // header, so the app learns of it only when it asks the server again. Id 1 is expected to
        // be the article bookmark made just before.
        HttpURLConnection post = (HttpURLConnection) new URL(host.server.url() + "api/removebookmark").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.setRequestProperty("Authorization", PreferenceStore.getAuthorization());
        post.getOutputStream().write("{\"bookmarkId\":1}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());

        // Opening My bookmarks is the refresh. Resuming the article afterwards must then show its
        // icon as not bookmarked.
        Screens.expect(Learn.myBookmarks(home), "You have no bookmarks yet.");
        // callActivityOnResume runs onResume on the article that stayed behind, as if the user had
        // returned to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(article);
        assertEquals(R.drawable.bookmark_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theTopicQuizMarksARightAndAWrongAnswerWithTheAnswerAndItsReason() throws Exception {
        QuizActivity quiz = quiz(article(0));
        // Card 0 is answered so that it is marked Correct. Card 1 is answered wrongly, which must
        // show both the right answer and its reason.
        QuizTest.answer(quiz, 0, 1);
        Screens.expect(quiz, "Correct");
        QuizTest.answer(quiz, 1, 0);
        Screens.expect(quiz, "Answer : has lived");
        Screens.expect(quiz, "Reason : Since + present perfect.");
    }

    @Test
    public void quizCardsOfEachSetTypeAreBookmarkedAndOpenInTheirGrammarScreen() throws Exception {
        // Cards 0 and 2 of the second topic's quiz and card 3 of the third topic's quiz are
        // bookmarked. My bookmarks is expected to list them in that order, matching the screens
        // and questions arrays index by index.
        QuizActivity articles = quiz(article(1));
        bookmark(articles, 0);
        bookmark(articles, 2);
        bookmark(quiz(article(2)), 3);

        Activity bookmarks = Learn.myBookmarks(home);
        Class<?>[] screens = {GrammarMCQActivity.class, GrammarFIBQActivity.class, GrammarMCQWithExpActivity.class};
        String[] questions = {"I saw ____ elephant.", "She is ____ engineer.", "The keys are ____ the table."};
        for (int i = 0; i < screens.length; i++) {
            Screens.item(bookmarks, R.id.recyclerViewHomeFragmentCommonWidget, i);
            Activity screen = Screens.next();
            assertEquals(screens[i], screen.getClass());
            Screens.expect(screen, questions[i]);
        }
    }

    @Test
    public void aFillInAnswerTypedBeforeARotationIsKeptAndMarked() throws Exception {
        // Card 2 of the second topic's quiz is the fill-in card. As the only bookmark in this
        // test, it is row 0.
        bookmark(quiz(article(1)), 2);
        Activity bookmarks = Learn.myBookmarks(home);
        Screens.item(bookmarks, R.id.recyclerViewHomeFragmentCommonWidget, 0);
        Activity fillIn = Screens.next(GrammarFIBQActivity.class);
        ((EditText) Screens.find(fillIn, R.id.editTextAnswer)).setText("an ");
        // The answer, typed with a trailing space, must survive the recreate and still earn the
        // tick.
        fillIn = Screens.recreate(fillIn);
        Screens.click(fillIn, R.id.buttonSubmit);
        ImageView mark = fillIn.findViewById(R.id.imageViewQuestionVerifier);
        assertEquals(R.drawable.form_verified_tick, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    /** The article of Grammar's topic at position. */
    private Activity article(int position) throws InterruptedException {
        // Home and the topic list are built once per test. Each later call reuses topics and opens
        // a fresh GrammarContentActivity on top.
        if (topics == null) {
            home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
            // Two taps at position 1 on Home are expected to open Grammar's topic list, which the
            // heading check confirms.
            Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 1);
            Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 1);
            topics = Screens.next();
            Screens.expect(topics, "Improve your English grammar");
        }
        Screens.item(topics, R.id.recyclerViewHomeFragmentCommonWidget, position);
        return Screens.next(GrammarContentActivity.class);
    }

    /** The first topic's article, bookmarked from its icon. */
    private Activity bookmarkedArticle() throws InterruptedException {
        Activity article = article(0);
        Screens.click(article, R.id.imageViewBookMark);
        ImageView icon = article.findViewById(R.id.imageViewBookMark);
        ServerRule.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.bookmark_selected);
        return article;
    }

    private static QuizActivity quiz(Activity article) throws InterruptedException {
        Screens.click(article, R.id.linearLayoutTryYourSelf);
        QuizActivity quiz = Screens.next(QuizActivity.class);
        // okButton is clicked only when Screens.find returns a view for it, so quizzes with and
        // without that button both work.
        if (Screens.find(quiz, R.id.okButton) != null) Screens.click(quiz, R.id.okButton);
        return quiz;
    }

    private static void bookmark(QuizActivity quiz, int card) throws InterruptedException {
        // Toasts already shown are cleared before this card's bookmark is clicked, so a Bookmark
        // added toast from an earlier card cannot satisfy the check.
        ShadowToast.reset();
        Learn.card(quiz, card).findViewById(R.id.imageViewBookmark).performClick();
        Screens.expect(quiz, "Bookmark added");
    }
}
