/*
 * Sets up process-wide services once, when the app process starts. In onCreate, MoEngage becomes
 * the default instance first. The named Realm database, lifecycle callbacks, a per-version status
 * report, an app-open event, Paper and the Facebook SDK follow in order. Night mode is then forced
 * off. onTerminate only clears AppState.
 */
package com.fenlelio.ieltsprep.application;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.fenlelio.ieltsprep.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.moengage.core.DataCenter;
import com.moengage.core.MoEngage;
import com.moengage.core.MoEHelper;
import com.moengage.core.model.AppStatus;

import app.core.AnalyticsEvents;
import app.core.AppInitializer;
import app.core.AppState;
import app.startup.MultiDexApplication;
import app.core.PreferenceStore;
import app.util.AppUtils;

import app.analytics.Analytics;

import com.moengage.core.config.NotificationConfig;

import app.lifecycle.AppLifecycleCallbacks;

import io.paperdb.Paper;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class IELTSApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files as soon as the base context is attached, before onCreate,
        // so classes in those files can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate(){
        super.onCreate();

        MoEngage.Builder builder = new MoEngage.Builder(this, "YOUR_MOENGAGE_APP_ID")
                .setDataCenter(DataCenter.DATA_CENTER_2)
                .configureNotificationMetaData(
                        new NotificationConfig(
                                R.mipmap.notification_icon,
                                R.mipmap.notification_icon,
                                R.color.white,
                                true
                        )
                );

        MoEngage.initialiseDefaultInstance(builder.build());


        MoEHelper.getInstance(getApplicationContext());
        AppInitializer.initialize(this);

        // Realm.init must run before any RealmConfiguration is built. Changing the fields of any
        // RealmObject model without raising schemaVersion from 1 and adding a migration makes
        // opening IELTS.realm fail.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder().name("IELTS.realm").schemaVersion(1L).build();
        Realm.setDefaultConfiguration(config);

        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());

        // The status is reported once for each installed version, on its first start: INSTALL
        // when the app was never updated, else UPDATE.
        String version = String.valueOf(AppUtils.getVersionCode(this));
        if (!version.equals(PreferenceStore.getStoredString("APP_STATUS_VERSION"))) {
            if (AppUtils.isFreshInstall()){
                Analytics.getInstance(getApplicationContext()).setAppStatus(AppStatus.INSTALL);
            } else {
                Analytics.getInstance(getApplicationContext()).setAppStatus(AppStatus.UPDATE);
            }
            // The version is saved only after setAppStatus returns, so if that call throws, the
            // report is tried again on the next start.
            PreferenceStore.setStringEntry("APP_STATUS_VERSION", version);
        }

        AnalyticsEvents.trackAppOpened(getApplicationContext());
        Paper.init(this);
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(this);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        // Set in onCreate so every activity, created later, uses the light theme whatever the
        // system setting.
        AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_NO );
    }

    @Override
    public void onTerminate(){
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on a real device this clear
        // normally never runs.
        AppState.clearState();
    }
}
