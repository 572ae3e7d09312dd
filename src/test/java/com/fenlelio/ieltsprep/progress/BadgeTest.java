/*
 * Checks badges through the UI with a signed-up user against the test server. One test finds the
 * scheduled alarm whose KEY_ALARM extra is 101 and fires it. It then expects First step on Home
 * and a count of one in the Badges list. The other test opens that list with nothing earned and
 * checks every row against the badge_name array.
 */
package com.fenlelio.ieltsprep.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Screens;
import app.ServerRule;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BadgeActivity;
import com.fenlelio.ieltsprep.activity.ProfileActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Badges: the list from Profile, and the day-streak badge that the daily badge alarm earns. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * ServerRule.
     */
    @Rule
    public final ServerRule host = new ServerRule();

    @Test
    public void theDailyBadgeAlarmShowsTheEarnedBadgeOnHome() throws Exception {
        Activity home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm daily = null;
        // Scans every scheduled alarm and keeps the last one whose saved intent carries KEY_ALARM
        // 101. An alarm without the extra reads as 0 and is skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("KEY_ALARM", 0) == 101) daily = alarm;
        }
        // Sending the PendingIntent fires the alarm at once instead of waiting for its trigger
        // time.
        daily.operation.send();
        Screens.expect(home, "First step");
        // The badge shown on Home is dismissed before the drawer is opened.
        Screens.click(home, R.id.dismiss_button);
        Screens.expect(badges(home), "Badges Earned(1)");
    }

    @Test
    public void theBadgeListNamesEachBadgeAsItsDialogDoesWithWhatItTakes() throws Exception {
        Activity badges = badges(Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123"));
        Screens.expect(badges, "Badges Earned(0)");
        // Rows are counted only after all_badges_text has been tapped.
        Screens.click(badges, R.id.all_badges_text);
        List<String> names = Arrays.asList(badges.getResources().getStringArray(R.array.badge_name));
        RecyclerView list = badges.findViewById(R.id.recyclerViewHomeFragmentCommonWidget);
        // A fixed 480 by 8000 layout gives the RecyclerView room to bind every row at once. That
        // way getChildCount counts all 13 rather than only the rows that fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        assertEquals(13, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertTrue(names.contains(((TextView) row.findViewById(R.id.textViewListContentHeader)).getText().toString()));
            // Every row's progress text must differ from 0/0.
            assertNotEquals("0/0", ((TextView) row.findViewById(R.id.progressText)).getText().toString());
        }
    }

    /** Profile from the drawer, then its Badges row. */
    private static Activity badges(Activity home) throws InterruptedException {
        // Drawer row 1 opens Profile, and Profile's list row 1 opens the badges screen.
        Screens.drawerRow(home, 1);
        Screens.item(Screens.next(ProfileActivity.class), R.id.recyclerProfileViewList, 1);
        return Screens.next(BadgeActivity.class);
    }
}
