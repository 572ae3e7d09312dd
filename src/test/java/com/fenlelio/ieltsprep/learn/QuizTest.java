/*
 * Drives the Practice tests section quizzes through the UI against the test server. Each test
 * signs up to reach Home and opens a section's About page quiz with sectionQuiz. It then either
 * answers cards through Learn's pager and list helpers, or toggles a card's bookmark and checks
 * the result in My bookmarks. sectionQuiz sets the home field, which myBookmarks opens the drawer
 * from, so sectionQuiz must run before any bookmark check.
 */
package com.fenlelio.ieltsprep.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.ServerRule;
import app.Screens;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.QuizActivity;
import com.fenlelio.ieltsprep.activity.TakeQuizActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Take quiz items of the section pages, bookmarks of their questions and a bookmarked quiz. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * ServerRule.
     */
    @Rule
    public final ServerRule host = new ServerRule();

    private Activity home;

    @Test
    public void theSpeakingPageQuizMarksEachAnswer() throws Exception {
        // Per the test's name, position 3 is the speaking tile. Option 1 on card 0 must be marked
        // correct, while option 0 on card 1 must show the right answer instead.
        QuizActivity quiz = sectionQuiz(3);
        answer(quiz, 0, 1);
        Screens.expect(quiz, "Correct");
        answer(quiz, 1, 0);
        Screens.expect(quiz, "Answer : 1 to 2 minutes");
    }

    @Test
    public void aQuizQuestionIsBookmarkedListedAndRemovedFromItsCard() throws Exception {
        QuizActivity quiz = sectionQuiz(0);
        // The same bookmark view is clicked twice: the first click adds the bookmark, the second
        // removes it.
        View bookmark = Learn.card(quiz, 1).findViewById(R.id.imageViewBookmark);
        bookmark.performClick();
        Screens.expect(quiz, "Bookmark added");
        // My bookmarks is opened anew from home each time, so the list shows the state after the
        // latest click.
        Screens.expect(Learn.myBookmarks(home), "Listening : Listening facts 2");

        bookmark.performClick();
        Screens.expect(quiz, "Bookmark removed");
        Screens.expect(Learn.myBookmarks(home), "You have no bookmarks yet.");
    }

    @Test
    public void aBookmarkedQuizOpensAtItsOwnCardAndIsAnsweredToItsEnd() throws Exception {
        QuizActivity quiz = sectionQuiz(1);
        Learn.card(quiz, 1).findViewById(R.id.imageViewBookmark).performClick();
        Screens.expect(quiz, "Bookmark added");
        Activity bookmarks = Learn.myBookmarks(home);
        Screens.item(bookmarks, R.id.recyclerViewHomeFragmentCommonWidget, 0);
        // The screen is recreated before any check, so the bookmarked start and the absence of
        // error text must survive recreation.
        Activity taken = Screens.recreate(Screens.next(TakeQuizActivity.class));
        assertNull(Screens.find(taken, R.id.textViewError));
        // The bookmark was on card index 1, so the taken quiz starts at question 2 of 3. Only that
        // card's icon is the selected drawable, and tapping Next after question 3 must finish the
        // screen.
        for (int card = 2; card <= 3; card++) {
            Screens.expect(taken, "Question " + card + " of 3");
            ImageView bookmark = taken.findViewById(R.id.imageViewBookmark);
            assertEquals(card == 2 ? R.drawable.bookmark_selected : R.drawable.bookmark_normal,
                    shadowOf(bookmark.getDrawable()).getCreatedFromResId());
            // The right answer is the second option of each (the list's first row is the question).
            Learn.tap(taken.getWindow().getDecorView(), R.id.recyclerViewMultiChoiceOptionContainer, 2, R.id.layoutRadioButton);
            Screens.click(taken, R.id.buttonQuizSubmit);
            Screens.expect(taken, "Correct answer");
            Screens.click(taken, R.id.imageViewQuizNext);
        }
        assertTrue(taken.isFinishing());
    }

    /** The quiz of the About page of Practice tests' section tile at position. */
    private QuizActivity sectionQuiz(int position) throws InterruptedException {
        // Signing up again on each call replaces home, so each test calls sectionQuiz once.
        home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        // Home row 2 leads to the section tiles, and position picks the tile. Hub row 0 then opens
        // the About page, and its row 2 opens the quiz.
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, position);
        Activity hub = Screens.next();
        Screens.item(hub, R.id.recyclerViewHomeFragmentCommonWidget, 0);
        Activity about = Screens.next();
        Screens.item(about, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        QuizActivity quiz = Screens.next(QuizActivity.class);
        // The help shown over the quiz is dismissed before any card is touched.
        Screens.click(quiz, R.id.okButton);
        return quiz;
    }

    /**
     * option is the row within the card's option list. The method is package-private and static,
     * so other classes of this package can call it.
     */
    static void answer(QuizActivity quiz, int card, int option) throws InterruptedException {
        Learn.tap(Learn.card(quiz, card), R.id.quizRecyclerView, option, R.id.optionText);
        Screens.click(quiz, R.id.submitButton);
    }
}
