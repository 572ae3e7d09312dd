// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: accepts the calls and writes them to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void log(String message) { Log.i(TAG, String.valueOf(message)); }

    public void recordException(Throwable throwable) { Log.w(TAG, "non-fatal", throwable); }
}
