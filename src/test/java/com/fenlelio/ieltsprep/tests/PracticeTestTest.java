/*
 * End-to-end Robolectric tests of the practice tests reached from Home, each run against the local
 * server held by the ServerRule. Private helpers chain the navigation: section and fullTestList
 * pick tiles on Home, instructions opens a test and waits for its page, begin or listen press
 * Start, and guideOk closes the opening guide. answerSheet, typeAnswer, typeRow and score then
 * fill in the answers and check the counts. listeningTest and readingTest store the list screen in
 * the list field, so a test can resume it afterwards and look for its Completed mark. The main
 * looper is advanced with idleFor to run the timers without real waiting.
 */
package com.fenlelio.ieltsprep.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.Screens;
import app.ServerRule;

import com.android.billingclient.api.BillingClient;
import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.FiveMinutesOneGoTestTimer;
import com.fenlelio.ieltsprep.activity.ListeningPracticeTestActivity;
import com.fenlelio.ieltsprep.activity.ListeningPracticeTestListActivity;
import com.fenlelio.ieltsprep.activity.OneGoTestListActivity;
import com.fenlelio.ieltsprep.activity.OneGoTestResultListActivity;
import com.fenlelio.ieltsprep.activity.ReadingPracticeTestActivity;
import com.fenlelio.ieltsprep.activity.ReadingPracticeTestListActivity;
import com.fenlelio.ieltsprep.activity.SpeakingPracticeTestActivity;
import com.fenlelio.ieltsprep.activity.TestPurchaseActivity;
import com.fenlelio.ieltsprep.activity.WritingOneGoTestAnswerActivity;
import com.fenlelio.ieltsprep.activity.WritingPracticeTestActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Practice tests from Home: the lists, a test taken to its score, the full test in one go, a purchase. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestTest {

    /**
     * The server behind the app; stopping it mid-test is how the full test produces a save that
     * fails.
     */
    @Rule
    public final ServerRule host = new ServerRule();

    /**
     * Set by listeningTest and readingTest and read after a test finishes, to resume the list.
     * Tests that open fullTestList use a local variable of the same name instead.
     */
    private Activity list;

    @After
    public void unpaid() {
        // The static purchase list is shared across tests, so a purchase added in one test would
        // otherwise unlock tests in the next.
        BillingClient.testPurchases.clear();
    }

    @Test
    public void aListeningTestIsScoredFromTheAnswerSheetAndMarkedCompleted() throws Exception {
        Activity test = listeningTest(0);
        // Three answer rows are filled in, and the expected 2 of 10 means one of the three is not
        // counted correct.
        answerSheet(test);
        typeAnswer(test, 1, "Jones");
        typeAnswer(test, 2, "three");
        typeAnswer(test, 3, "single");
        Screens.click(test, R.id.buttonSubmitAnswer);
        score(test, "2", "10");

        Screens.click(test, R.id.buttonDone);
        ServerRule.await(test::isFinishing);
        // The list's onResume is called by hand so that it refreshes after the test has finished
        // and can show Completed.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        Screens.expect(list, "Completed");
    }

    @Test
    public void whenTheListeningTimeRunsOutWhatWasTypedIsScored() throws Exception {
        Activity test = listeningTest(0);
        // Twenty minutes and one second of the test's clock pass with no answers; the screen is
        // then expected to show ten minutes left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20).plusSeconds(1));
        Screens.expect(test, "10 minutes left");
        answerSheet(test);
        typeAnswer(test, 1, "Jones");
        // Another ten minutes use up the remaining time, after which the result link is offered.
        // Only the one typed answer scores, giving 1 of 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Screens.click(test, R.id.textViewViewResult);
        score(test, "1", "10");
    }

    @Test
    public void aReadingTestRunsOnItsSixtyMinutesAndIsScored() throws Exception {
        Activity test = readingTest(0);
        // Sixty minutes minus two seconds leaves 59:58, so timer text starting with 59:5 shows the
        // clock counts down from sixty minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.expect(test, "59:5");

        Screens.click(test, R.id.readingViewQuestionButton);
        typeRow(test, R.id.readingQuestionRecyclerView, 0, R.id.answerTextItem, "farmers");
        // Moving right and then back left checks that the second question's chosen radio answer is
        // kept when its page is shown again.
        Screens.click(test, R.id.readingImageViewRightArrow);
        Screens.click(test, R.id.radio1SingleMC);
        Screens.click(test, R.id.readingImageViewRightArrow);
        Screens.click(test, R.id.readingImageViewLeftArrow);
        assertTrue(((RadioButton) Screens.find(test, R.id.radio1SingleMC)).isChecked());
        Screens.click(test, R.id.submitButton);
        // Traced: the typed answer and the radio choice are the two counted correct out of five.
        score(test, "2", "5");
    }

    @Test
    public void aReadingTestCreatedAgainBeforeSubmitIsMarkedCompleted() throws Exception {
        // The test screen is recreated before anything is answered. Submitting the recreated
        // screen must still reach the answer sheet and mark the test completed in the list.
        Activity test = Screens.recreate(readingTest(0));
        Screens.click(test, R.id.submitButton);
        Screens.expect(test, "View answer sheet");
        Screens.click(test, R.id.buttonDone);
        ServerRule.await(test::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        Screens.expect(list, "Completed");
    }

    @Test
    public void theFullTestGoesSectionBySectionToItsResults() throws Exception {
        // The full test records speech and asks for these runtime permissions, so they are granted
        // up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity list = fullTestList();
        // Listening comes first, and only its first answer row is filled in before submitting.
        Activity listening = listen(instructions(list, 0));
        answerSheet(listening);
        typeAnswer(listening, 1, "Jones");
        Screens.click(listening, R.id.buttonSubmitAnswer);

        // A five-minute pause screen appears between sections; after listening it is skipped with
        // Start now.
        Activity pause = Screens.next(FiveMinutesOneGoTestTimer.class);
        Screens.click(pause, R.id.start_now);
        Activity reading = begin(Screens.loaded(Screens.next()), ReadingPracticeTestActivity.class);
        guideOk(reading);
        Screens.click(reading, R.id.submitButton);

        // After reading, the pause is left to run out instead: five minutes and one second move on
        // to writing without a tap.
        Screens.next(FiveMinutesOneGoTestTimer.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        Activity writing = begin(Screens.loaded(Screens.next()), WritingPracticeTestActivity.class);
        guideOk(writing);
        Screens.click(writing, R.id.rightButton);
        // The typed essay is saved with the left button before sixty minutes and one second end
        // the writing time.
        Screens.type(writing, R.id.answerEditText, "Bus use fell.");
        Screens.click(writing, R.id.leftButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60).plusSeconds(1));
        Screens.click(writing, R.id.textViewViewResult);

        Screens.click(Screens.next(FiveMinutesOneGoTestTimer.class), R.id.start_now);
        Activity speaking = begin(Screens.loaded(Screens.next()), SpeakingPracticeTestActivity.class);
        // Each of the three speaking parts is recorded for three seconds, stopped with a second
        // press of the same button, and then moved past with Next.
        for (int part = 0; part < 3; part++) {
            Screens.click(speaking, R.id.buttonStartRecordAudio);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Screens.click(speaking, R.id.buttonStartRecordAudio);
            Screens.click(speaking, R.id.imageViewNext);
        }
        Activity results = Screens.next(OneGoTestResultListActivity.class);
        // The results list must be the last screen started, with nothing else queued after it.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Result row 2 opens the writing answers, which must still hold the essay typed earlier.
        Screens.item(results, R.id.recyclerResultList, 2);
        Activity writingAnswers = Screens.next(WritingOneGoTestAnswerActivity.class);
        Screens.click(writingAnswers, R.id.leftButton);
        Screens.expect(writingAnswers, "Bus use fell.");
        // Row 1 shows the reading score, 0 of 5, since nothing was answered. Done saves it and the
        // button disappears, so opening the row again reports the progress as saved.
        Screens.item(results, R.id.recyclerResultList, 1);
        score(results, "0", "5");
        Screens.click(results, R.id.buttonDone);
        ServerRule.await(() -> Screens.find(results, R.id.buttonDone) == null);
        Screens.item(results, R.id.recyclerResultList, 1);
        Screens.expect(results, "Your progress has been saved.");

        // A save that does not reach the server leaves the section to be saved again.
        host.server.stop();
        // Row 0 is listening, scored 1 of 10 from its one answer. With the server down, Done now
        // ends in a dialog with a positive button instead of the button disappearing.
        Screens.item(results, R.id.recyclerResultList, 0);
        score(results, "1", "10");
        Screens.click(results, R.id.buttonDone);
        ServerRule.await(() -> Screens.find(results, android.R.id.button1) != null);
        // Toasts are cleared first, so the check can show that reopening the row raises none.
        ShadowToast.reset();
        Screens.item(results, R.id.recyclerResultList, 0);
        assertNull(ShadowToast.getLatestToast());
        // Back is refused while a section is still unsaved, so the results screen keeps running.
        results.onBackPressed();
        assertFalse(results.isFinishing());
    }

    @Test
    public void aLockedTestOpensOnlyOnceItIsPaidFor() throws Exception {
        Activity list = fullTestList();
        // Row 1 of the full test list is locked and offers a purchase; choosing Academic and then
        // Next opens the purchase screen for a result.
        Screens.item(list, R.id.recyclerViewPracticeTestList, 1);
        Screens.expect(list, "Buy this test for");
        Screens.click(list, R.id.academicRadioBtn);
        Screens.click(list, R.id.btnNext);
        // The request is kept so that the purchase screen's result can later be delivered to the
        // list against the same intent.
        ShadowActivity.IntentForResult forResult = shadowOf(list).peekNextStartedActivityForResult();
        Activity purchase = Screens.next(TestPurchaseActivity.class);
        Screens.expect(purchase, "$4.99");
        Screens.click(purchase, R.id.proceedBtn);
        // With no test purchase recorded, the billing flow reports the purchase as cancelled and
        // the purchase screen stays open.
        Screens.expect(purchase, "cancelled");
        assertTrue(!purchase.isFinishing());

        // The product id added here is what the next Proceed finds as bought, so this time the
        // purchase screen finishes.
        BillingClient.testPurchases.add("practice_test_2");
        Screens.click(purchase, R.id.proceedBtn);
        ServerRule.await(purchase::isFinishing);
        // Robolectric does not pass a finished activity's result to its caller, so the purchase
        // screen's result code and intent are handed to the list by hand.
        shadowOf(list).receiveResult(forResult.intent, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        ServerRule.await(() -> true);
        // Tapping the same row now opens the test's instructions instead of the purchase offer.
        Screens.item(list, R.id.recyclerViewPracticeTestList, 1);
        Screens.loaded(Screens.next());
    }

    @Test
    public void tableAndFlowChartRowsTakeOneOrTwoAnswersEach() throws Exception {
        // Reading test 3 uses table and flow-chart rows. On each of its two pages, row 0 takes one
        // answer and row 1 takes two, six answers in all.
        Activity test = readingTest(3);
        Screens.click(test, R.id.readingViewQuestionButton);
        typeRow(test, R.id.readingQuestionRecyclerView, 0, R.id.tabularAns, "medicine");
        typeRow(test, R.id.readingQuestionRecyclerView, 1, R.id.tabularAns, "Ethiopia");
        typeRow(test, R.id.readingQuestionRecyclerView, 1, R.id.tabularAnsMutipleFB, "farmers");
        Screens.click(test, R.id.readingImageViewRightArrow);
        Screens.click(test, R.id.readingViewQuestionButton);
        typeRow(test, R.id.readingQuestionRecyclerView, 0, R.id.tabularAns, "chips");
        typeRow(test, R.id.readingQuestionRecyclerView, 1, R.id.tabularAns, "Water");
        typeRow(test, R.id.readingQuestionRecyclerView, 1, R.id.tabularAnsMutipleFB, "paper");
        // Traced: four of the six typed answers are counted correct.
        Screens.click(test, R.id.submitButton);
        score(test, "4", "6");
    }

    @Test
    public void aSingleAudioTestPlaysOneRecordingAcrossItsParts() throws Exception {
        // Test 4 plays one recording across all its parts. After it starts, two moves right are
        // allowed, but a third is refused until five more seconds have passed.
        Activity test = listeningTest(4);
        guideOk(test);
        Screens.click(test, R.id.imageViewPlayAudioActivity);
        Screens.click(test, R.id.imageViewRightArrow);
        Screens.click(test, R.id.imageViewRightArrow);
        Screens.expect(test, "Please wait until the audio has finished.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.click(test, R.id.imageViewRightArrow);
        Screens.expect(test, "Answer sheet");
        // Rows 1, 2, 4 and 5 are filled in; the sheet totals four questions, and three are
        // expected to be correct.
        typeAnswer(test, 1, "B");
        typeAnswer(test, 2, "C");
        typeAnswer(test, 4, "Garden");
        typeAnswer(test, 5, "four");
        Screens.click(test, R.id.buttonSubmitAnswer);
        score(test, "3", "4");
    }

    /** Home's Practice tests tile, then the section tile at position. */
    private static Activity section(Activity home, int position) throws InterruptedException {
        // The second tap uses the same list id, so the section tile is looked up in the list the
        // first tap left showing.
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, position);
        return Screens.next();
    }

    private Activity listeningTest(int position) throws InterruptedException {
        Activity home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        Activity hub = section(home, 0);
        // Hub row 1 opens the listening test list, which is kept in the field for later resumes.
        Screens.item(hub, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        list = Screens.next(ListeningPracticeTestListActivity.class);
        return listen(instructions(list, position));
    }

    /** The Academic reading test at position, its guide closed. */
    private Activity readingTest(int position) throws InterruptedException {
        Activity home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        Activity hub = section(home, 1);
        Screens.item(hub, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        // Reading needs the academic button pressed before its test list opens.
        Screens.click(hub, R.id.acadmicButton);
        list = Screens.next(ReadingPracticeTestListActivity.class);
        Activity test = begin(instructions(list, position), ReadingPracticeTestActivity.class);
        guideOk(test);
        return test;
    }

    /** Prepare more's full practice test, Academic. */
    private Activity fullTestList() throws InterruptedException {
        Activity home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        // Home tile 1 and then tile 4 reach the full practice test, and the academic button opens
        // its Academic list.
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 4);
        Screens.click(home, R.id.acadmicButton);
        return Screens.next(OneGoTestListActivity.class);
    }

    /** Opens test position of a list; returns its instructions once they have loaded. */
    private static Activity instructions(Activity list, int position) throws InterruptedException {
        Screens.item(list, R.id.recyclerViewPracticeTestList, position);
        return Screens.loaded(Screens.next());
    }

    /**
     * Presses Start on instructions that have already loaded and returns the next started screen
     * as the given test class.
     */
    private static <T extends Activity> T begin(Activity instructions, Class<T> test) {
        Screens.click(instructions, R.id.buttonStart);
        return Screens.next(test);
    }

    /** Downloads the test's audio and starts it; returns the listening test with its first part shown. */
    private static Activity listen(Activity instructions) throws InterruptedException {
        // Start on a listening test first asks about downloading the test's media, and the
        // dialog's positive button accepts.
        Screens.click(instructions, R.id.buttonStart);
        Screens.expect(instructions, "Test media");
        Screens.click(instructions, android.R.id.button1);
        Activity test = Screens.next(ListeningPracticeTestActivity.class);
        guideOk(test);
        return test;
    }

    /** OK on the guide that opens over a test once it has loaded. */
    private static void guideOk(Activity test) throws InterruptedException {
        // The guide appears only after the test has loaded, so its OK button is polled for before
        // the click.
        ServerRule.await(() -> Screens.find(test, R.id.okButton) != null);
        Screens.click(test, R.id.okButton);
    }

    private static void answerSheet(Activity test) throws InterruptedException {
        // Four right-arrow presses step through the four parts to the answer sheet; with fewer, a
        // part is still showing and the expect fails.
        for (int part = 0; part < 4; part++) Screens.click(test, R.id.imageViewRightArrow);
        Screens.expect(test, "Answer sheet");
    }

    private static void typeAnswer(Activity test, int row, String text) throws InterruptedException {
        // On answer-sheet rows the answer field is editTextAnswer.
        typeRow(test, R.id.recyclerViewAnswerSheet, row, R.id.editTextAnswer, text);
    }

    private static void typeRow(Activity test, int listId, int row, int fieldId, String text) throws InterruptedException {
        // The row is brought into view first, because findViewHolderForAdapterPosition returns
        // null for a row that has not been laid out.
        Screens.item(test, listId, row);
        RecyclerView list = (RecyclerView) Screens.find(test, listId);
        ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(fieldId)).setText(text);
        // Lets the screen settle after the text change, before the next step clicks or reads it.
        Screens.idle();
    }

    private static void score(Activity screen, String correct, String total) throws InterruptedException {
        // Waits for the result screen before reading the two counts as text.
        Screens.expect(screen, "View answer sheet");
        assertEquals(correct, ((TextView) Screens.find(screen, R.id.textViewTotalCorrect)).getText().toString());
        assertEquals(total, ((TextView) Screens.find(screen, R.id.textViewTotalQuestion)).getText().toString());
    }
}
