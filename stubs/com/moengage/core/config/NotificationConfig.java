// Stand-in for the MoEngage SDK's NotificationConfig: holds the push notification look (no pushes arrive).
package com.moengage.core.config;

public class NotificationConfig {
    final int smallIcon, largeIcon, notificationColor;
    final boolean isMultipleNotificationInDrawerEnabled;

    public NotificationConfig(int smallIcon, int largeIcon, int notificationColor, boolean isMultipleNotificationInDrawerEnabled) {
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.notificationColor = notificationColor;
        this.isMultipleNotificationInDrawerEnabled = isMultipleNotificationInDrawerEnabled;
    }
}
