// Stand-in for the Facebook SDK's FacebookSdk: accepts the set-up calls and keeps the flags; nothing is sent anywhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized, autoInitEnabled, autoLogAppEventsEnabled, advertiserIDCollectionEnabled;

    private FacebookSdk() {}

    public static void sdkInitialize(Context applicationContext) { initialized = true; }

    public static void fullyInitialize() { initialized = true; }

    public static void setAutoInitEnabled(boolean flag) { autoInitEnabled = flag; }

    public static void setAutoLogAppEventsEnabled(boolean flag) { autoLogAppEventsEnabled = flag; }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) { advertiserIDCollectionEnabled = flag; }
}
