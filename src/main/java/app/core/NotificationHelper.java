/*
 * Schedules and shows the app's reminder notifications. scheduleAlarms sets one-shot alarms ahead
 * of a test time, and scheduleWeeklyAlarm sets a repeating one. Each broadcast goes to
 * AlarmServiceReceiver with a KEY_ALARM id, and onAlarmReceived turns that id into text and passes
 * the app's launch intent to showNotification. showNotification uses a notification channel on
 * Android O and later, and the compat builder in buildNotification below that.
 */
package app.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.receiver.AlarmServiceReceiver;

import app.util.AppUtils;

/**
 * Helper class that abstract all underlying changes in Android system
 */
public class NotificationHelper {

    /**
     * Compat path for devices before O. Request code 1 with FLAG_UPDATE_CURRENT means each new
     * notification updates the extras of the one shared PendingIntent, so older notifications open
     * with the newest intent.
     */
    private static NotificationCompat.Builder buildNotification(Context context, Intent intent, String content, String title) {
        PendingIntent contentIntent;
        NotificationCompat.Builder builder;

        // FLAG_IMMUTABLE exists only from API 23 (M), hence the version split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(AppState.getContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(AppState.getContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(content);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(content);
        builder.setStyle(bigTextStyle);

        // Devices above KitKat get only the small icon; KitKat and below also get a large icon,
        // and the cast only succeeds if that mipmap loads as a BitmapDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            builder.setSmallIcon(R.mipmap.notification_icon);
        } else {
            builder.setSmallIcon(R.mipmap.notification_icon_kt_below);
            builder.setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(context, R.mipmap.notification_icon_kt_below)).getBitmap());
        }

        builder.setAutoCancel(true); // No need to cancel the notification
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));
        } else {
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT));
        }

        // Replaces the task-stack intent set just above, so a tap fires contentIntent.
        builder.setContentIntent(contentIntent);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        return builder;
    }

    /**
     * Channel id "1" has to match setChannelId in showNotificationOreo; creating a channel that
     * already exists is allowed and only refreshes its name and description.
     */
    private static NotificationChannel createChannel() {
        // The user-visible name of the channel.
        CharSequence name = AppState.getContext().getString(R.string.app_name);
        NotificationChannel mChannel = new NotificationChannel("1", name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription("IELTS prep Notification");
        return mChannel;
    }

    /**
     * A missing KEY_ALARM extra reads as 0 and, like any unknown id, shows nothing; nothing is
     * shown either when the package has no launch intent.
     */
    public static void onAlarmReceived(Intent intent, Context context) {
        // 7, 8, 9 and 17 are the test-day reminders set by scheduleAlarms; 1 is the repeating
        // practice reminder of scheduleWeeklyAlarm.
        String content;
        switch (intent.getIntExtra("KEY_ALARM", 0)) {
            case 7: content = "Your IELTS test is in 7 days. Keep practising!"; break;
            case 8: content = "Your IELTS test is in 3 days. Keep practising!"; break;
            case 9: content = "Your IELTS test is tomorrow. Good luck!"; break;
            case 17: content = "Your IELTS test starts in 3 hours. Good luck!"; break;
            case 1: content = "Keep up your IELTS preparation: practise a test today."; break;
            default: return;
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            return;
        }
        showNotification(context, open, content, context.getString(R.string.app_name));
    }

    /**
     * Cancels the earlier alarm with the same PendingIntent (request code 0, id 1) before setting
     * it again, so each call restarts the cycle three days from now rather than adding a second
     * one.
     */
    public static void scheduleWeeklyAlarm() {
        Intent service = new Intent(AppState.getContext(), AlarmServiceReceiver.class);
        service.putExtra("KEY_ALARM", 1);
        PendingIntent alarmIntent;
        alarmIntent = PendingIntent.getBroadcast(AppState.getContext(), 0, service, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) AppState.getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
        // Computed in int: 3*24*60*60*1000 = 259,200,000 ms, which is within int range, then
        // widened to long; it is both the first delay and the repeat interval.
        final long DAYS = 3 * 24 * 60 * 60 * 1000;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DAYS, DAYS, alarmIntent);
    }

    /******************************************************
     *                   Alarm logic                     *
     ******************************************************/

    private static void scheduleAlarm(Context context, int requestCode, int alarmId, long when) {
        // Each reminder kind has a fixed request code (10 to 13 from scheduleAlarms), and
        // FLAG_CANCEL_CURRENT drops a pending intent with the same code, so scheduling a kind
        // again replaces its earlier alarm.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent service = new Intent(AppState.getContext(), AlarmServiceReceiver.class);
        service.putExtra("KEY_ALARM", alarmId);
        PendingIntent alarmIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmIntent = PendingIntent.getBroadcast(context, requestCode, service, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            alarmIntent = PendingIntent.getBroadcast(context, requestCode, service, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // Below API 19, set() is exact; 19 to 30 use setExact. From API 31 on, setExact needs the
        // exact-alarm permission the user may withhold; without it the alarm is set inexact.
        if (Build.VERSION.SDK_INT < 19) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, alarmIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= 19 && android.os.Build.VERSION.SDK_INT < 31) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, when, alarmIntent);
        } else if (alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, when, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, alarmIntent);
        }
    }

    /**
     * Schedules the first reminder still in the future and every closer one after it; e.g. a test
     * five days away skips the seven-day alarm and sets the three-day, one-day and three-hour
     * ones. Kinds skipped here are not cancelled, so an alarm for such a kind from an earlier call
     * stays set.
     */
    public static void scheduleAlarms(long when) {
        Context context = AppState.getContext();
        long now = AppUtils.nowMillis();

        // Schedule the notifications here
        long sevenDays = AppUtils.minusDays(when, 7);
        long threeDays = AppUtils.minusDays(when, 3);
        long oneDay = AppUtils.minusDays(when, 1);
        // oneHour holds the time three hours before the test, matching the text for alarm id 17.
        long oneHour = AppUtils.minusHours(when, 3);

        if (sevenDays > now) {
            scheduleAlarm(context, 10, 7, sevenDays);
            scheduleAlarm(context, 11, 8, threeDays);
            scheduleAlarm(context, 12, 9, oneDay);
            scheduleAlarm(context, 13, 17, oneHour);
        } else if (threeDays > now) {
            scheduleAlarm(context, 11, 8, threeDays);
            scheduleAlarm(context, 12, 9, oneDay);
            scheduleAlarm(context, 13, 17, oneHour);
        } else if (oneDay > now) {
            scheduleAlarm(context, 12, 9, oneDay);
            scheduleAlarm(context, 13, 17, oneHour);
        } else if (oneHour > now) {
            scheduleAlarm(context, 13, 17, oneHour);
        }
    }

    public static void showNotification(Context context, Intent intent, String content, String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotificationOreo(context, intent, content, title);
        } else {
            final NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = buildNotification(context, intent, content, title);

            // The id comes from AppUtils.randomIndex instead of a constant; notify replaces only a
            // notification already showing with the same id.
            int id = AppUtils.randomIndex();
            if (null != mNotificationManager) {
                mNotificationManager.notify(id, builder.build());
            }
        }

    }

    /**
     * The channel is registered on every call before notify, because O and later do not show
     * notifications whose channel does not exist; this path sets no style, colour or large icon.
     */
    private static void showNotificationOreo(Context context, Intent intent, String content, String title) {
        NotificationChannel channel = createChannel();
        // Uses the same request code 1 as the compat path, so both paths share one PendingIntent
        // slot for the same intent.
        PendingIntent contentIntent = PendingIntent.getActivity(AppState.getContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.notification_icon)
                .setChannelId("1")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager mNotificationManager =
                AppState.getContext().getSystemService(
                        NotificationManager.class);
        mNotificationManager.createNotificationChannel(channel);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int id = AppUtils.randomIndex();
        mNotificationManager.notify(id, notification);
    }
}
