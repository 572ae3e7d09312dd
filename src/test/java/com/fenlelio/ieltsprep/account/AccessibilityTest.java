/*
 * Walks the font-size setting end to end. From the home screen reached with an account, it opens
 * the accessibility screen from the drawer, picks the third size and confirms the restart dialog.
 * It then compares the font scale and the remaining-time text size of the home screen before and
 * after the restart.
 */
package com.fenlelio.ieltsprep.account;

import static app.Screens.click;
import static app.Screens.expect;
import static app.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import app.ServerRule;
import app.Screens;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.AccessibilityActivity;
import com.fenlelio.ieltsprep.activity.HomeActivity;
import com.fenlelio.ieltsprep.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The font size chosen on the accessibility screen sizes the text of every screen after the restart. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityTest {

    @Rule
    public final ServerRule host = new ServerRule();

    private static float textSize(Activity screen) {
        return ((TextView) screen.findViewById(R.id.textViewExamRemainingTime)).getTextSize();
    }

    @Test
    public void largeTextScalesTheScreensAfterTheRestart() throws Exception {
        Activity home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        float before = textSize(home);
        Screens.drawerRow(home, 7);
        Activity accessibility = next(AccessibilityActivity.class);
        Spinner fontSize = accessibility.findViewById(R.id.selectFontSpinnerTv);
        long now = SystemClock.uptimeMillis();
        // A cancelled touch reaches the spinner before setSelection(2), the third entry, changes
        // it.
        fontSize.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        fontSize.setSelection(2);
        Screens.idle();
        expect(accessibility, "Please restart app to apply selected font size.");
        // button1 is the dialog's positive button; confirming relaunches the app through the
        // splash screen to home.
        click(accessibility, android.R.id.button1);

        next(SplashActivity.class);
        Activity restarted = next(HomeActivity.class);
        // The new configuration must carry a font scale of exactly 1.1, and the same text view
        // must be larger than at the start.
        assertEquals(1.1f, restarted.getResources().getConfiguration().fontScale, 0f);
        assertTrue(textSize(restarted) > before);
    }
}
