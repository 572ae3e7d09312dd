/*
 * Tests the exam-date screen reached from Home's card. Permissions are granted before each test,
 * and examDateScreen signs up and opens the screen. A city is typed, then pick and venue fill one
 * section before saving. Each test then reads what the save left behind: calendar provider events,
 * the countdown on a relaunched Home, or the alarms in Robolectric's AlarmManager shadow.
 * reminders() keeps every alarm not tagged 101, sorted by time, and before gives the times
 * expected of them.
 */
package com.fenlelio.ieltsprep.progress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.view.MotionEvent;

import app.Screens;
import app.ServerRule;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.ExamDateSetActivity;
import com.google.android.libraries.places.widget.Autocomplete;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The exam dates from Home's "Set your exam date" card, their calendar entries, countdown and reminders. */
@RunWith(RobolectricTestRunner.class)
public class ExamDateTest {

    /**
     * This is the confirmation expected after a successful save of either section.
     */
    private static final String SAVED = "Your IELTS test dates have been added to your phone’s calendar.";

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * ServerRule.
     */
    @Rule
    public final ServerRule host = new ServerRule();

    /**
     * The Robolectric application supplies the system services, the content resolver and the
     * broadcast used below.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private Activity home;

    @Before
    public void permissions() {
        // Runs before each test, granting the application calendar read and write, location, audio
        // and phone state permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void theSpeakingDateIsSavedWithItsCalendarEntryAndCountedDownOnHome() throws Exception {
        Activity screen = examDateScreen();
        // Saving with nothing entered must first ask for the city.
        Screens.click(screen, R.id.buttonSave);
        Screens.expect(screen, "Please enter your city");
        // An ACTION_UP touch on the city field must start an activity whose type_filter is CITIES.
        // The city is then typed directly rather than returned from it.
        Screens.find(screen, R.id.textViewCitySpeaking).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("CITIES", Screens.started().getStringExtra("type_filter"));
        Screens.type(screen, R.id.textViewCitySpeaking, "Pune");
        // The date is 40 days ahead at 10:30. With city and date set but no venue, saving asks for
        // the venue.
        Calendar day = inDays(40, 10, 30);
        pick(screen, R.id.linearLayoutCalenderDateSpeaking, R.id.linearLayoutCalenderTimeSpeaking, day);
        Screens.click(screen, R.id.buttonSave);
        Screens.expect(screen, "Please choose your test venue");
        venue(screen, R.id.textViewLocationTextSpeaking);
        Screens.click(screen, R.id.buttonSave);
        Screens.expect(screen, SAVED);
        // Exactly one calendar event is expected: the speaking title with a start equal to the
        // picked time in milliseconds.
        assertEquals("[IELTS Speaking test at " + day.getTimeInMillis() + "]", calendar().toString());

        // Days are whole hours divided by 24, rounded down. If now is 09:00, the gap is 961.5
        // hours, giving 961, so 40 days. If now is 11:00, it is 959.5 hours, giving 959, so 39
        // days.
        long hours = Duration.ofMillis(day.getTimeInMillis() - System.currentTimeMillis()).toHours();
        Screens.expect(Screens.launch(), hours / 24 + " days");
    }

    @Test
    public void theOtherTestsAreRefusedWithinTheSpeakingTestsHoursOnly() throws Exception {
        Activity screen = examDateScreen();
        Screens.type(screen, R.id.textViewCitySpeaking, "Pune");
        pick(screen, R.id.linearLayoutCalenderDateSpeaking, R.id.linearLayoutCalenderTimeSpeaking, inDays(40, 10, 30));
        venue(screen, R.id.textViewLocationTextSpeaking);
        Screens.click(screen, R.id.buttonSave);
        Screens.expect(screen, SAVED);

        // The screen is reopened from a freshly launched Home and must show the saved city Pune.
        Screens.click(Screens.launch(), R.id.layoutForExamDateRemainder);
        screen = Screens.next(ExamDateSetActivity.class);
        Screens.expect(screen, "Pune");
        Screens.type(screen, R.id.textViewCityOthers, "Mumbai");
        venue(screen, R.id.textViewLocationTextOthers);
        // 09:30 on the speaking day, an hour before its 10:30 start, is refused. 09:00 the day
        // before is then saved.
        pick(screen, R.id.linearLayoutCalenderDateOthers, R.id.linearLayoutCalenderTimeOthers, inDays(40, 9, 30));
        Screens.click(screen, R.id.buttonSaveOthers);
        Screens.expect(screen, "Speaking test reminder is already scheduled");
        pick(screen, R.id.linearLayoutCalenderDateOthers, R.id.linearLayoutCalenderTimeOthers, inDays(39, 9, 0));
        Screens.click(screen, R.id.buttonSaveOthers);
        Screens.expect(screen, SAVED);
    }

    @Test
    public void aSavedDateSetsFourRemindersWhoseNotificationsShowWhenTheyGoOff() throws Exception {
        // The others are saved for 09:00 in 20 days. Reminders are expected 7 days, 3 days and 1
        // day before, and 3 hours before, which is 06:00 on the test day.
        Calendar day = saveOthers();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> set = reminders();
        assertEquals(List.of(before(day, 7, 0), before(day, 3, 0), before(day, 1, 0), before(day, 0, 3)), times(set));
        // Each notification as its alarm goes off: one may take the random id of an earlier one.
        TreeSet<String> shown = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            // set is its own list, so cancelling alarms here does not change what the loop walks.
            // Each alarm is then fired by sending its PendingIntent.
            alarms.cancel(alarm.operation);
            alarm.operation.send();
            Screens.idle();
            // Every posted notification is read after each send. The TreeSet drops repeats and
            // sorts the texts, so the expected string is in alphabetical order, not firing order.
            for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                shown.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
        }
        assertEquals("[Your IELTS test is in 3 days. Keep practising!, Your IELTS test is in 7 days. Keep practising!, "
                + "Your IELTS test is tomorrow. Good luck!, Your IELTS test starts in 3 hours. Good luck!]", shown.toString());
    }

    @Test
    public void afterARebootTheRemindersAreSetAgain() throws Exception {
        Calendar day = saveOthers();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Every scheduled alarm is cleared, including the one tagged 101, so only what the boot
        // broadcast sets remains.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) alarms.cancel(alarm.operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.idle();
        // After the boot broadcast, the same four trigger times must be rebuilt from the saved
        // date.
        assertEquals(List.of(before(day, 7, 0), before(day, 3, 0), before(day, 1, 0), before(day, 0, 3)), times(reminders()));
    }

    /** Home after sign-up, its card, then OK on the help shown over the exam-date screen. */
    private Activity examDateScreen() throws InterruptedException {
        // Each call signs up again and replaces home.
        home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        Screens.click(home, R.id.layoutForExamDateRemainder);
        Activity screen = Screens.next(ExamDateSetActivity.class);
        Screens.click(screen, R.id.okButton);
        return screen;
    }

    /** Listening, Reading and Writing in 20 days at 09:00, saved. */
    private Calendar saveOthers() throws InterruptedException {
        Activity screen = examDateScreen();
        Screens.type(screen, R.id.textViewCityOthers, "Mumbai");
        Calendar day = inDays(20, 9, 0);
        pick(screen, R.id.linearLayoutCalenderDateOthers, R.id.linearLayoutCalenderTimeOthers, day);
        venue(screen, R.id.textViewLocationTextOthers);
        Screens.click(screen, R.id.buttonSaveOthers);
        Screens.expect(screen, SAVED);
        return day;
    }

    /**
     * Moves today forward by days, then sets the clock time with seconds and milliseconds zeroed
     * so picked times compare exactly. For example, inDays(20, 9, 0) is 09:00:00.000 twenty days
     * from now in the default time zone.
     */
    private static Calendar inDays(int days, int hour, int minute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Subtracts days and then hours from a copy, leaving day unchanged. before(day, 0, 3) for a
     * 09:00 day gives 06:00 that day.
     */
    private static long before(Calendar day, int days, int hours) {
        Calendar at = (Calendar) day.clone();
        at.add(Calendar.DAY_OF_MONTH, -days);
        at.add(Calendar.HOUR_OF_DAY, -hours);
        return at.getTimeInMillis();
    }

    /** The date, then the time, through the section's pickers. */
    private static void pick(Activity screen, int date, int time, Calendar day) {
        Screens.click(screen, date);
        // Takes the dialog the date click just opened, sets it, and presses its positive button as
        // a user would.
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker is opened and set only after the date has been confirmed.
        Screens.click(screen, time);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(day.get(Calendar.HOUR_OF_DAY), day.get(Calendar.MINUTE));
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** Taps the venue, which opens the Places search, and picks a place there. */
    private static void venue(Activity screen, int field) throws InterruptedException {
        Screens.click(screen, field);
        Intent search = Screens.started();
        assertEquals(Autocomplete.ACTION_AUTOCOMPLETE, search.getAction());
        // Delivers an OK result with a place name and address to the screen, as if the Places
        // search had returned them.
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("place_name", "Test centre").putExtra("place_address", "Main Road"));
        Screens.idle();
    }

    private List<String> calendar() {
        List<String> events = new ArrayList<>();
        // Reads the title and start of every calendar event. try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(Events.CONTENT_URI, new String[] {Events.TITLE, Events.DTSTART}, null, null, null)) {
            while (c.moveToNext()) events.add(c.getString(0) + " at " + c.getLong(1));
        }
        return events;
    }

    /** The test-day reminders set, earliest first. */
    private List<ShadowAlarmManager.ScheduledAlarm> reminders() {
        List<ShadowAlarmManager.ScheduledAlarm> set = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms tagged 101 are left out, as BadgeTest fires that one as the daily badge
            // alarm. Alarms without the extra read as 0 and count as reminders.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("KEY_ALARM", 0) != 101) set.add(alarm);
        }
        // Sorted by trigger time, so the list lines up with the before values in ascending order.
        set.sort((a, b) -> Long.compare(a.getTriggerAtMs(), b.getTriggerAtMs()));
        return set;
    }

    private static List<Long> times(List<ShadowAlarmManager.ScheduledAlarm> alarms) {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) times.add(alarm.getTriggerAtMs());
        return times;
    }
}
