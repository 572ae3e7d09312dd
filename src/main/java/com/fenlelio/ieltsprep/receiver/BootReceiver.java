/*
 * On any received broadcast, reads the stored exam date and schedules alarms through
 * NotificationHelper. The action is not checked, and scheduling is skipped when the stored value
 * is 0.
 */
package com.fenlelio.ieltsprep.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.NotificationHelper;
import app.core.PreferenceStore;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long examDate = PreferenceStore.getExamDate();
        if(examDate != 0){
            NotificationHelper.scheduleAlarms(examDate);
        }
    }
}
