/*
 * Routes each alarm broadcast by its integer "KEY_ALARM" extra. A value of 101 runs
 * BadgeNotifier.checkBadges; any other value, including a missing extra read as 0, goes to
 * NotificationHelper.onAlarmReceived.
 */
package com.fenlelio.ieltsprep.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.BadgeNotifier;
import app.core.NotificationHelper;

public class AlarmServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int alarmType = intent.getIntExtra("KEY_ALARM", 0);
        if (alarmType != 101) {
            NotificationHelper.onAlarmReceived(intent, context);
        }else {
            BadgeNotifier.checkBadges(context);
        }
    }
}
