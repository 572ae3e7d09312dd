/*
 * Checks the home screen of one signed-in account. The drawer button and social icons must have
 * images, and the drawer must open. The banner must start a view of its URL, and drawer rows 6 and
 * 4 must open Support and booking. The bookmarks row must show an empty state rather than a retry
 * button, and a Using the app card must open booking. Drawer rows and list items are addressed by
 * position, so reordering either list in the app moves the targets of these tests.
 */
package com.fenlelio.ieltsprep.home;

import static app.Screens.click;
import static app.Screens.expect;
import static app.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ServerRule;
import app.Screens;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BookNowActivity;
import com.fenlelio.ieltsprep.activity.HomeDetailActivity;
import com.fenlelio.ieltsprep.activity.SupportActivity;
import com.fenlelio.ieltsprep.activity.UsingTheAppActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home: its tiles, drawer, banner and icons, and the places they lead to. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final ServerRule host = new ServerRule();

    private Activity home() throws Exception {
        return Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
    }

    @Test
    public void theDrawerButtonAndSocialIconsShowAndWork() throws Exception {
        Activity home = home();
        // A null drawable on any of the four would mean that icon was never set.
        for (int icon : new int[] {R.id.imageViewDrawable, R.id.imageViewFacebookLink, R.id.imageViewTwitterLink, R.id.imageViewYouTubeLink}) {
            assertNotNull(((ImageView) home.findViewById(icon)).getDrawable());
        }
        click(home, R.id.imageViewDrawable);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer slides in over drawn frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // The loop stops as soon as the drawer reports open, or after 20 frames of 50 ms each,
        // which is one second of looper time. Each frame is drawn into the 480 by 800 bitmap, and
        // the assertion after the loop fails if the drawer never opened.
        for (int frame = 0; frame < 20 && !drawer.isDrawerOpen(Gravity.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void aBannerOpensItsLink() throws Exception {
        Activity home = home();
        click(home, R.id.linear);
        // Idling lets posted work run before the started intent is read.
        Screens.idle();
        assertEquals("https://cms.example/banner1.html", Screens.started().getDataString());
    }

    @Test
    public void theDrawerRowsLeadToTheirScreens() throws Exception {
        Activity home = home();
        // Both rows are tapped on home, which stays underneath, so the second tap needs no back
        // navigation.
        Screens.drawerRow(home, 6);
        expect(next(SupportActivity.class), "Legal statement");
        Screens.drawerRow(home, 4);
        next(BookNowActivity.class);
    }

    @Test
    public void noBookmarksShowTheEmptyStateNotAServerError() throws Exception {
        Screens.drawerRow(home(), 3);
        Activity bookmarks = next(HomeDetailActivity.class);
        expect(bookmarks, "You have no bookmarks yet.");
        // A visibility of GONE for the retry button shows an empty list is not treated as a failed
        // load.
        assertEquals(View.GONE, bookmarks.findViewById(R.id.buttonServerErrorRetry).getVisibility());
    }

    @Test
    public void usingTheAppBookCardLeadsToBooking() throws Exception {
        Activity home = home();
        // Two taps on the same list. The first, at position 1, is expected to change what the list
        // shows, so that position 5 then opens Using the app.
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 5);
        Activity usingTheApp = next(UsingTheAppActivity.class);
        expect(usingTheApp, "Book");
        click(usingTheApp, R.id.card_layout_4);
        next(BookNowActivity.class);
        // Booking opens on top, and the Using the app screen must not finish when the card is
        // clicked.
        assertFalse(usingTheApp.isFinishing());
    }
}
