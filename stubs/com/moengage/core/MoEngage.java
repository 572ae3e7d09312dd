// Stand-in for the MoEngage SDK's MoEngage: builds and keeps the configuration; nothing is sent anywhere.
package com.moengage.core;

import android.app.Application;
import android.util.Log;

import com.moengage.core.config.NotificationConfig;

public class MoEngage {
    private static volatile MoEngage defaultInstance;

    final Application application;
    final String appId;
    final DataCenter dataCenter;
    final NotificationConfig notificationConfig;

    private MoEngage(Builder b) {
        application = b.application;
        appId = b.appId;
        dataCenter = b.dataCenter;
        notificationConfig = b.notificationConfig;
    }

    /**
     * Only stores the instance and logs it; the MoEngage SDK initialises itself here.
     */
    public static void initialiseDefaultInstance(MoEngage moEngage) {
        defaultInstance = moEngage;
        Log.d("MoEngage", "initialised app " + moEngage.appId + " on " + moEngage.dataCenter);
    }

    public static class Builder {
        private final Application application;
        private final String appId;
        private DataCenter dataCenter = DataCenter.DATA_CENTER_1;
        private NotificationConfig notificationConfig;

        public Builder(Application application, String appId) {
            this.application = application;
            this.appId = appId;
        }

        public Builder setDataCenter(DataCenter dataCenter) { this.dataCenter = dataCenter; return this; }

        public Builder configureNotificationMetaData(NotificationConfig config) { this.notificationConfig = config; return this; }

        public MoEngage build() { return new MoEngage(this); }
    }
}
