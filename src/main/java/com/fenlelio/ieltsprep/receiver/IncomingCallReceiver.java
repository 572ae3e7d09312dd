package com.fenlelio.ieltsprep.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fenlelio.ieltsprep.activity.ListeningPracticeTestActivity;

/**
 * Registered by the listening test while it runs: pauses the test audio when the phone rings and
 * resumes it when the call is over.
 */
public class IncomingCallReceiver extends BroadcastReceiver {

    public IncomingCallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(context instanceof ListeningPracticeTestActivity)) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            ((ListeningPracticeTestActivity) context).stopMediaPlayerWhileRinging();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            ((ListeningPracticeTestActivity) context).resumeMediaPlayerWhileRinging();
        }
    }
}
