/*
 * Walks the information pages reached from Home, the drawer and the test hub, against the rule's
 * fake server. Help must send a mail intent with device details, feedback must demand a rating,
 * and a writing checklist must turn an unticked task into tips and a video. A preparation tip must
 * be bookmarkable, a blog post must keep its title, and the prize pages must lead to an external
 * application link. Screens are reached by list position through help() and preparationHelp(),
 * each from a fresh sign-in. start() is the only path that builds a screen directly with
 * Robolectric instead of reaching it by taps.
 */
package com.fenlelio.ieltsprep.home;

import static app.Screens.click;
import static app.Screens.expect;
import static app.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import app.ServerRule;
import app.Screens;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BadgeActivity;
import com.fenlelio.ieltsprep.activity.ChecklistActivity;
import com.fenlelio.ieltsprep.activity.ChecklistTipActivity;
import com.fenlelio.ieltsprep.activity.EdgarBlogActivity;
import com.fenlelio.ieltsprep.activity.FeedbackActivity;
import com.fenlelio.ieltsprep.activity.HomeDetailActivity;
import com.fenlelio.ieltsprep.activity.IELTSPrizeMainPageActivity;
import com.fenlelio.ieltsprep.activity.IELTSPrizeSubPageActivity;
import com.fenlelio.ieltsprep.activity.SupportActivity;
import com.fenlelio.ieltsprep.activity.TestTipsActivity;
import com.fenlelio.ieltsprep.activity.TheIELTSTestListActivity;
import com.fenlelio.ieltsprep.activity.VideoViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The information pages: help, feedback, the writing checklist, tips, the blog and the prize pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Rule
    public final ServerRule host = new ServerRule();

    private Activity home() throws Exception {
        return Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
    }

    /** Opens a screen that nothing in the app opens yet, as the user would find it. */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        // visible() attaches the window so views report as shown. The idle afterwards lets loading
        // started during setup finish before the caller looks at the screen.
        T shown = Robolectric.buildActivity(screen, extras).setup().visible().get();
        Screens.idle();
        return shown;
    }

    /**
     * Drawer row 6 opens Support, and Support's first row opens BadgeActivity, which these tests
     * use as the help list.
     */
    private Activity help() throws Exception {
        Screens.drawerRow(home(), 6);
        Activity support = next(SupportActivity.class);
        Screens.item(support, R.id.recyclerProfileViewList, 0);
        return next(BadgeActivity.class);
    }

    @Test
    public void helpSendsTheDeviceLogsByMail() throws Exception {
        Activity help = help();
        // Row 1 of help starts a send intent rather than a screen, so the intent is read after
        // idling.
        Screens.item(help, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        Screens.idle();
        Intent mail = Screens.started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Only the presence of a Device Model line is checked, not the rest of the body.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device Model"));
    }

    @Test
    public void feedbackNeedsARatingThenIsSent() throws Exception {
        Activity help = help();
        Screens.item(help, R.id.recyclerViewHomeFragmentCommonWidget, 3);
        Activity feedback = next(FeedbackActivity.class);
        // Submitting with no rating must be refused with a message before anything else happens.
        click(feedback, R.id.buttonFeedbackSubmit);
        expect(feedback, "Please give a rating before you submit.");
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        // Setting the rating in code fires the bar's listener. Idling then lets the label change
        // to Very good, the text expected for 4.
        Screens.idle();
        expect(feedback, "Very good");
        click(feedback, R.id.radioButtonFeedbackYes);
        click(feedback, R.id.buttonFeedbackSubmit);
        // The screen finishes only after the submit is handled in the background, so the test
        // polls instead of asserting at once.
        ServerRule.await(feedback::isFinishing);
    }

    @Test
    public void aChecklistLeadsToTipsForTheUntickedTasksAndTheirVideo() throws Exception {
        Activity home = home();
        // Position 2 is tapped twice. The first tap is expected to change the list, so that the
        // second tap opens the test hub.
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        Activity hub = next(TheIELTSTestListActivity.class);
        Screens.item(hub, R.id.recyclerViewHomeFragmentCommonWidget, 0);
        Activity aboutWriting = next(HomeDetailActivity.class);
        expect(aboutWriting, "Writing checklist");
        Screens.item(aboutWriting, R.id.recyclerViewHomeFragmentCommonWidget, 3);
        Activity checklist = next(ChecklistActivity.class);
        expect(checklist, "I describe the main trends");
        RecyclerView tasks = checklist.findViewById(R.id.checklistRecyclerView);
        // Only the first task is ticked. Submitting should then show tips for the tasks left
        // unticked, with Count a typical line among them.
        tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checklistCheckbox).performClick();
        click(checklist, R.id.submitButton);
        Activity tips = next(ChecklistTipActivity.class);
        expect(tips, "Count a typical line");
        // button3 opens the video player, whose source arrives in the videoPath extra checked
        // below.
        click(tips, R.id.button3);
        Activity video = next(VideoViewActivity.class);
        assertEquals("https://cms.example/video/length1.mp4", video.getIntent().getStringExtra("videoPath"));
    }

    /** Prepare more > IELTS test tips > Prepare for IELTS: the preparation help list. */
    private Activity preparationHelp() throws Exception {
        Activity home = home();
        // Position 1 then position 3 on Home reaches the hub, whose row 1 opens the preparation
        // help list.
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 3);
        Activity hub = next(TheIELTSTestListActivity.class);
        Screens.item(hub, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        return next(HomeDetailActivity.class);
    }

    @Test
    public void aTipOpensAndCanBeBookmarked() throws Exception {
        // These permissions are granted before the list is built and recreated, and the loop below
        // then asserts that no shown dialog is still showing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CALENDAR,
                android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Recreating first checks that the list comes back intact after a configuration change,
        // before it is tapped.
        Activity tips = Screens.recreate(preparationHelp());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
        // Item 0 makes Time management appear on the same screen. Item 1 then opens a separate tip
        // screen.
        Screens.item(tips, R.id.recyclerViewHomeFragmentCommonWidget, 0);
        expect(tips, "Time management");
        Screens.item(tips, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        Activity tip = next(TestTipsActivity.class);
        expect(tip, "On test day");
        ImageView bookmark = tip.findViewById(R.id.imageViewBookMark);
        click(tip, R.id.imageViewBookMark);
        // The icon changes in the background, so the test polls until its drawable was created
        // from bookmark_selected.
        ServerRule.await(() -> shadowOf(bookmark.getDrawable()).getCreatedFromResId() == R.drawable.bookmark_selected);
    }

    @Test
    public void aBlogPostShowsItsOwnTitle() throws Exception {
        Activity blog = preparationHelp();
        // Item 1 makes the Student stories entry appear on this list, and item 2 opens the post,
        // whose own screen must show the same title.
        Screens.item(blog, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        expect(blog, "Student stories");
        Screens.item(blog, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        expect(next(EdgarBlogActivity.class), "Student stories");
    }

    @Test
    public void thePrizePagesLeadToTheApplication() throws Exception {
        // home() is called only for the signed-in state it leaves behind. The prize page is then
        // built directly with an empty intent.
        home();
        Activity prize = start(IELTSPrizeMainPageActivity.class, new Intent());
        expect(prize, "How to enter");
        click(prize, R.id.howtoEnterBtn);
        Activity howToEnter = next(IELTSPrizeSubPageActivity.class);
        click(howToEnter, R.id.applyNowBtn);
        // Only the address prefix is checked, so the rest of the application link may change
        // freely.
        assertTrue(Screens.started().getDataString().startsWith("https://prize.example/"));
    }
}
