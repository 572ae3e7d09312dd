// Stand-in for Firebase Analytics' FirebaseAnalytics: accepts events and user properties and writes them to the Android log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }

    public void logEvent(String name, Bundle params) { Log.d(TAG, "event " + name + " " + params); }

    public void setUserProperty(String name, String value) { Log.d(TAG, "user property " + name + "=" + value); }
}
