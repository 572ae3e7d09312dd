// Stand-in for the Facebook SDK's AppEventsLogger: accepts the calls and writes the events to the Android log.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {}

    public static void activateApp(Application application) { Log.d(TAG, "activateApp"); }

    public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }

    public void logEvent(String eventName) { Log.d(TAG, "event " + eventName); }
}
