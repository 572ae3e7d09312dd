/*
 * Awards the daily-streak badges. checkBadges opens the default Realm and records today through
 * updateStreak, which keeps one DateModel row per consecutive day and clears them after a gap. It
 * then tests badge ids 8, 7, 6 and 5 against 30, 15, 7 and 1 days, from highest down, and
 * broadcasts "CALL_FOR_BADGE_DIALOG" with the id of the first check that returns true. Each check
 * runs in its own write transaction on the shared instance, which is closed at the end.
 * scheduleBadgeAlarm sets or cancels a one-shot alarm aimed at AlarmServiceReceiver.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.fenlelio.ieltsprep.databasemodel.BadgeStatus;
import com.fenlelio.ieltsprep.databasemodel.DateModel;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.receiver.AlarmServiceReceiver;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BadgeNotifier {

    /**
     * Returns false only when a status row exists, is not yet "true", and actualCount differs from
     * targetCount. The count must match exactly: target 7 with 8 dates gives false. A missing row,
     * an already-set badge or a caught exception all give true. realm.commitTransaction() always runs.
     */
    private static boolean awardBadgeIfEligible(int targetBadgeId, int targetCount, int actualCount, Realm realm) throws IELTSException {
        boolean isBadgeAwarded = true;
        try {
            realm.beginTransaction();
            BadgeStatus badgeStatus = BadgeService.findBadgeStatus(targetBadgeId, realm);
            if (badgeStatus != null && !Boolean.parseBoolean(badgeStatus.getBadgeStatus())) {
                if (actualCount == targetCount) {
                    badgeStatus.setBadgeStatus(String.valueOf(true));
                } else {
                    isBadgeAwarded = false;
                }
            }
        } catch (Exception e) {
            Log.e("LOGS", "Found Exception");
        } finally {
            if (realm != null) {
                realm.commitTransaction();
            }
        }
        return isBadgeAwarded;
    }

    public static int getDateCount(Realm realm) {
        return BadgeDataAccess.countDates(realm);
    }

    public static void checkBadges(Context context) {
        Realm realm = null;
        DateModel todaysDate = new DateModel();
        try {
            realm = Realm.getDefaultInstance();
            // The 30-day check uses the count from before today is saved. updateStreak runs only
            // when that check returns false, so once badge 8 is set no further dates are stored.
            if (!awardBadgeIfEligible(8, 30, getDateCount(realm), realm)) {
                updateStreak(todaysDate, null, realm);
                // The count is read again so that today's row, if one was just added, is included.
                int dates = getDateCount(realm);
                Log.e("LOGS", "TESTING_BADGE ---count---" + dates);
                if (!awardBadgeIfEligible(7, 15, dates, realm)) {
                    Log.e("LOGS", "TESTING_BADGE_SILVER ---count---" + dates);
                    // Example: with 7 stored days and badges 7 and 6 unset, 7 versus 15 gives
                    // false. Then 7 equals 7, so badge 6 is set, the check returns true and the
                    // dialog for badge 6 is sent.
                    if (!awardBadgeIfEligible(6, 7, dates, realm)) {
                        Log.e("LOGS", "TESTING_BADGE_BRONZE ---count---" + dates);
                        // A true result also comes from a missing status row or an already-set
                        // badge, so the PreferenceStore.isBadgeShown check decides whether the
                        // dialog is sent.
                        if (awardBadgeIfEligible(5, 1, dates, realm) && !PreferenceStore.isBadgeShown(5))
                            sendBadgeDialogBroadcast(context, 5);
                        else
                            Log.e("LOGS", "TESTING_BADGE_EXPLORAR ---count---" + dates);
                    } else {
                        if (!PreferenceStore.isBadgeShown(6))
                            sendBadgeDialogBroadcast(context, 6);
                    }
                } else {
                    if (!PreferenceStore.isBadgeShown(7))
                        sendBadgeDialogBroadcast(context, 7);
                }
            } else {
                if (!PreferenceStore.isBadgeShown(8))
                    sendBadgeDialogBroadcast(context, 8);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    private static boolean[] compareDates(DateModel newDate, DateModel oldDate) {
        boolean[] isDateEquals = {false, false};
        try {
            // Formatting to dd-MM-yyyy and parsing back drops the time of day in the default time
            // zone, so only calendar days are compared.
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            Date convertedNewDate = new Date(newDate.getDateInMillisec());
            Date convertedOldDate = new Date(oldDate.getDateInMillisec());

            Date date1 = format.parse(format.format(convertedNewDate));
            Date date2 = format.parse(format.format(convertedOldDate));
            if (date1.compareTo(date2) > 0) {
                // Rounding absorbs 23- or 25-hour days around clock changes: 23 hours gives 0.96,
                // which rounds to 1.
                long diff = Math.round((date1.getTime() - date2.getTime()) / (double) (1000 * 60 * 60 * 24));
                if (diff == 1) {
                    isDateEquals[0] = true;
                }
            } else {
                // Index 1 means today is the same day as, or earlier than, the last stored date,
                // and index 0 means exactly the next day. A parse failure leaves both false.
                isDateEquals[1] = true;
            }
        } catch (Exception e) {
            Log.d("Excption : ", e.getMessage());
        }
        return isDateEquals;
    }

    private static void updateStreak(DateModel newDate, DateModel oldDate, Realm realm) throws IELTSException {
        newDate.setDateInMillisec(System.currentTimeMillis());
        // The oldDate argument is replaced by the latest stored date.
        oldDate = BadgeDataAccess.getLastDate(realm);
        if (oldDate != null) {
            boolean[] isEqualsOrNot = compareDates(newDate, oldDate);
            boolean isValidDate = isEqualsOrNot[0];
            boolean isSameDate = isEqualsOrNot[1];
            // On the same day nothing is stored. On the next day the date is appended and the
            // count grows by one. Two or more days later the rows are cleared first, so the count
            // restarts at 1.
            if (!isSameDate) {
                if (isValidDate) {
                    BadgeDataAccess.saveDate(newDate, realm);
                } else {
                    BadgeDataAccess.clearDates(realm);
                    BadgeDataAccess.saveDate(newDate, realm);
                }
            }
            // else no need to do anything
        } else {
            BadgeDataAccess.saveDate(newDate, realm);
        }
    }

    public static void sendBadgeDialogBroadcast(Context context, int badgeId) {
        // Receivers registered for this action read the badge under "BADGE_ID".
        Intent broadcastIntent = new Intent("CALL_FOR_BADGE_DIALOG");
        Bundle bundle = new Bundle();
        bundle.putInt("BADGE_ID", badgeId);
        broadcastIntent.putExtras(bundle);
        context.sendBroadcast(broadcastIntent);
    }

    public static void scheduleBadgeAlarm(Context context, boolean cancel) {
        Log.e("LOGS", "TESTING_BADGE_FOR_ALARM ---count---");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(AppState.getContext(), AlarmServiceReceiver.class);
        // Request code 101 and the same Intent let the cancel path match the PendingIntent set
        // earlier. FLAG_CANCEL_CURRENT replaces any previous one.
        alarmIntent.putExtra("KEY_ALARM", 101);
        int SDK_INT = Build.VERSION.SDK_INT;
        PendingIntent appIntent = null;
        // FLAG_IMMUTABLE exists from API 23, and a mutability flag is required from API 31.
        if (SDK_INT >= Build.VERSION_CODES.M) {
            appIntent = PendingIntent.getBroadcast(context, 101,
                    alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            appIntent = PendingIntent.getBroadcast(context, 101,
                    alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        if (cancel) {
            alarmManager.cancel(appIntent);
        } else {
            // fires one hour from now
            if (SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +
                        3600000L, appIntent);
            } else if (SDK_INT < Build.VERSION_CODES.S) {
                // setExact is used on API 19 to 30. From API 31 up, set is used, which the system
                // may deliver inexactly.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +
                        3600000L, appIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +
                        3600000L, appIntent);
            }
        }
    }
}
