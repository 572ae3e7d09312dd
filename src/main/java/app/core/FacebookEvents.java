/*
 * Logs a named app event to the Facebook SDK, building a new AppEventsLogger for the given context
 * on every call.
 */
package app.core;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public class FacebookEvents {
    private static AppEventsLogger getLogger(Context context) {
        return AppEventsLogger.newLogger(context);
    }
    public static void logEvent2(Context context, String event) {
        AppEventsLogger appEventsLogger = getLogger(context);
        appEventsLogger.logEvent(event);
    }
}
