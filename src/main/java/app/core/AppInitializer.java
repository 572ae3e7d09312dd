/*
 * Sets up shared app state and the Facebook SDK at startup, then builds a user profile from the
 * device's Android ID and version code and stores it in AppState. If building the profile fails,
 * the error is reported with code "1000" and startup carries on.
 */
package app.core;

import android.app.Application;

import com.facebook.FacebookSdk;

import app.model.UserProfile;
import app.util.AppUtils;

public class AppInitializer {

    public static void initialize(final Application application) {
        AppState.initialize(application);
        FacebookSdk.sdkInitialize(application);
        try {
            String androidId = AppUtils.getAndroidId(application);
            String buildVersion = AppUtils.getVersionCode(application);
            UserProfile userProfile = new UserProfile();
            userProfile.setAndroidId(androidId);
            userProfile.setVersionCode(buildVersion);
            AppState.setProfile(userProfile);
        } catch (Exception ex) {
            ErrorReporter.logException("1000", "App not prepared", ex);
        }
    }

}
