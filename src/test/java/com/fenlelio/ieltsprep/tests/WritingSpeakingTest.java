/*
 * End-to-end Robolectric tests of the Writing and Speaking practice tests, run against the local
 * server of the ServerRule. writingTest and speakingTest sign in, reach a test through
 * practiceList and begin, and store the test list in the list field. firstAttempt later resumes
 * that list, opens its first previous attempt and lets the test check the attempt's name. Writing
 * answers are typed and saved with the left button. Each speaking part is recorded by pressing the
 * record button twice with three seconds of main-looper time in between. speakingRecords and
 * recordings look beyond the screens, at the server's stored records and at the audio files on
 * disk.
 */
package com.fenlelio.ieltsprep.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import app.Screens;
import app.ServerRule;
import app.core.PreferenceStore;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.SpeakingPracticeTestActivity;
import com.fenlelio.ieltsprep.activity.SpeakingPracticeTestListActivity;
import com.fenlelio.ieltsprep.activity.SpeakingVewPreviousAttemptedTestActivity;
import com.fenlelio.ieltsprep.activity.SpeakingViewTestActivity;
import com.fenlelio.ieltsprep.activity.WritingPracticeTestActivity;
import com.fenlelio.ieltsprep.activity.WritingPracticeTestListActivity;
import com.fenlelio.ieltsprep.activity.WritingPreviousQA;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Writing and Speaking practice from Home's Practice tests tile. */
@RunWith(RobolectricTestRunner.class)
public class WritingSpeakingTest {

    /**
     * The server the app talks to; one test stops it in the middle of an upload.
     */
    @Rule
    public final ServerRule host = new ServerRule();

    /**
     * Written by writingTest and speakingTest, and read by firstAttempt.
     */
    private Activity list;

    @Test
    public void aWritingTestKeepsEachSavedAnswerAndItsAttemptIsListedByName() throws Exception {
        Activity test = writingTest();
        Screens.click(test, R.id.rightButton);
        Screens.type(test, R.id.answerEditText, "Cycling grew in all three cities.");
        // Touching the answer field after typing, with nothing saved yet, makes the forward arrow
        // ask for a save. OK dismisses the dialog and the left button then saves.
        Screens.find(test, R.id.answerEditText).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Screens.click(test, R.id.rightArrow);
        Screens.expect(test, "Please save your answer before you continue.");
        Screens.click(test, android.R.id.button1);
        Screens.click(test, R.id.leftButton);
        Screens.click(test, R.id.rightArrow);
        Screens.click(test, R.id.rightButton);
        Screens.type(test, R.id.answerEditText, "Online study suits adults.");
        Screens.click(test, R.id.leftButton);
        // The right button on the last task asks whether to submit; confirming shows the review,
        // where the left button brings back the first saved answer.
        Screens.click(test, R.id.rightButton);
        Screens.expect(test, "Are you sure you want to submit your answers?");
        Screens.click(test, android.R.id.button1);
        Screens.expect(test, "My answer");
        Screens.click(test, R.id.leftButton);
        Screens.expect(test, "Cycling grew in all three cities.");

        // Finishing the test lets the list be resumed. The attempt screen is recreated as well and
        // must still show the test's name.
        test.finish();
        Screens.expect(Screens.recreate(firstAttempt(WritingPreviousQA.class)), "Writing Test 1");
    }

    @Test
    public void aWritingTestCreatedAgainGoesOnWithItsTimeAndSavedAnswer() throws Exception {
        Activity test = writingTest();
        Screens.click(test, R.id.rightButton);
        Screens.type(test, R.id.answerEditText, "Cycling grew in all three cities.");
        Screens.click(test, R.id.leftButton);
        // Ten minutes pass, the screen is recreated, then two more seconds pass. From sixty
        // minutes this leaves 49:58, so 49:5 shows the clock kept its elapsed time across the
        // recreation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        test = Screens.recreate(test);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.expect(test, "49:5");
        // The right button opens the answer again, which shows the text saved before the
        // recreation.
        Screens.click(test, R.id.rightButton);
        Screens.expect(test, "Cycling grew in all three cities.");
    }

    @Test
    public void whenTheWritingTimeRunsOutTheSavedAnswerIsSubmittedAndShownForReview() throws Exception {
        Activity test = writingTest();
        Screens.click(test, R.id.rightButton);
        Screens.type(test, R.id.answerEditText, "Bus use fell while cycling doubled.");
        Screens.click(test, R.id.leftButton);
        // Sixty minutes and one second end the time, and the saved answer is submitted without
        // anyone pressing submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60).plusSeconds(1));
        Screens.expect(test, "Time's up!");
        Screens.click(test, R.id.textViewViewResult);
        Screens.expect(test, "My answer");
        Screens.click(test, R.id.leftButton);
        Screens.expect(test, "Bus use fell while cycling doubled.");

        test.finish();
        Screens.expect(firstAttempt(WritingPreviousQA.class), "Writing Test 1");
    }

    @Test
    public void speakingIsRecordedWithWhatACurrentDeviceGrantsAndItsAttemptIsListedByName() throws Exception {
        Activity test = speakingTest();
        for (int part = 0; part < 3; part++) {
            Screens.click(test, R.id.buttonStartRecordAudio);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // In the first part only, after three seconds the timer reads 00:03 of 05:00, and Next
            // is refused while recording is still on.
            if (part == 0) {
                Screens.expect(test, "00:03 / 05:00");
                Screens.click(test, R.id.imageViewNext);
                Screens.expect(test, "Please stop the recording first.");
            }
            Screens.click(test, R.id.buttonStartRecordAudio);
            Screens.click(test, R.id.imageViewNext);
        }
        Screens.next(SpeakingViewTestActivity.class);
        // Every dialog shown along the way must be closed by the time the review screen is
        // reached.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());

        Screens.expect(firstAttempt(SpeakingVewPreviousAttemptedTestActivity.class), "Speaking Practice Test 1");
    }

    @Test
    public void recordingsOfASpeakingTestOutliveARotationOfTheTestAndOfItsReview() throws Exception {
        Activity test = speakingTest();
        for (int part = 0; part < 3; part++) {
            Screens.click(test, R.id.buttonStartRecordAudio);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Screens.click(test, R.id.buttonStartRecordAudio);
            Screens.click(test, R.id.imageViewNext);
            // After the first part is recorded, the test is recreated, and its single audio file
            // must still be on disk.
            if (part == 0) {
                test = Screens.recreate(test);
                assertEquals(1, recordings(test));
            }
        }
        // The review screen is recreated straight away and must still find all three recordings.
        Activity review = Screens.recreate(Screens.next(SpeakingViewTestActivity.class));
        assertEquals(3, recordings(review));
    }

    @Test
    public void aRecordingThatCannotBeUploadedIsReportedInPlaceOfEndlessProgress() throws Exception {
        Activity test = speakingTest();
        for (int part = 0; part < 3; part++) {
            Screens.click(test, R.id.buttonStartRecordAudio);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Screens.click(test, R.id.buttonStartRecordAudio);
            // The last part's Next is held back and performed below, so the server can be stopped
            // in between.
            if (part < 2) Screens.click(test, R.id.imageViewNext);
        }
        // The test is submitted; the network goes once the server has it, before the main thread
        // sends the recordings.
        Screens.find(test, R.id.imageViewNext).performClick();
        // Polls up to 200 times, 25 ms apart, about five seconds in all, until the server's
        // records mention testNumber. The server is stopped whether or not they ever do.
        for (int i = 0; i < 200 && !speakingRecords().contains("testNumber"); i++) Thread.sleep(25);
        host.server.stop();
        // The failed upload ends in a timeout message. Once it is dismissed, no dialog, including
        // any progress dialog, may still be showing.
        Screens.expect(test, "Connection timeout");
        Screens.click(test, android.R.id.button1);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    /** The server's speaking records of the user, as the app would fetch them. */
    private String speakingRecords() {
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(host.server.url() + "api/gettestrecords").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/json");
            // Sends the authorization held in the app's preference store, so the records returned
            // are those of the signed-in user.
            post.setRequestProperty("Authorization", PreferenceStore.getAuthorization());
            post.getOutputStream().write("{\"sectionCode\":2}".getBytes(StandardCharsets.UTF_8));
            try (InputStream in = post.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static int recordings(Activity screen) {
        // Counts the files in the app's files folder whose names begin with
        // .PracticeTestAudioPart.
        return screen.getFilesDir().listFiles((folder, name) -> name.startsWith(".PracticeTestAudioPart")).length;
    }

    /** Back on the test list: its first test's previous attempts, the first one opened. */
    private <T extends Activity> T firstAttempt(Class<T> screen) throws InterruptedException {
        // Resuming the list by hand makes it refresh and offer Previous attempts for the test just
        // finished.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        Screens.expect(list, "Previous attempts");
        Screens.click(list, R.id.previous_attempts);
        Activity attempts = Screens.next();
        // Opens the first attempt and returns it as the screen class the caller expects for that
        // section.
        Screens.item(attempts, R.id.recyclerViewPreviousAttemptTestList, 0);
        return Screens.next(screen);
    }

    /** The first speaking practice test, begun with everything the app asks for granted but shared
     *  storage, which Android 13 and later never grant. */
    private Activity speakingTest() throws InterruptedException {
        // WRITE_EXTERNAL_STORAGE is left out of this list, unlike in the full test of
        // PracticeTestTest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        list = practiceList(home, 3, SpeakingPracticeTestListActivity.class);
        return begin(list, SpeakingPracticeTestActivity.class);
    }

    private Activity writingTest() throws InterruptedException {
        Activity home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        list = practiceList(home, 2, WritingPracticeTestListActivity.class);
        Activity test = begin(list, WritingPracticeTestActivity.class);
        // The guide appears once the test has loaded, so its OK is polled for and then pressed.
        ServerRule.await(() -> Screens.find(test, R.id.okButton) != null);
        Screens.click(test, R.id.okButton);
        return test;
    }

    /** Practice tests, the section tile at position, its Practise row (Academic where asked). */
    private static <T extends Activity> T practiceList(Activity home, int position, Class<T> screen) throws InterruptedException {
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, position);
        Activity hub = Screens.next();
        Screens.item(hub, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        // The academic button is pressed only when the hub shows it; otherwise the list opens
        // straight away.
        if (Screens.find(hub, R.id.acadmicButton) != null) Screens.click(hub, R.id.acadmicButton);
        return Screens.next(screen);
    }

    /** The first test's instructions, once their page has loaded (the device's WebView reports it), then Start. */
    private static <T extends Activity> T begin(Activity list, Class<T> screen) throws InterruptedException {
        // Always opens the first test in the list.
        Screens.item(list, R.id.recyclerViewPracticeTestList, 0);
        Activity instructions = Screens.loaded(Screens.next());
        Screens.click(instructions, R.id.buttonStart);
        return Screens.next(screen);
    }
}
