// Stand-in for the MoEngage SDK's MoEHelper: keeps the user's id and attributes in memory and writes events to the Android log.
package com.moengage.core;

import android.content.Context;
import android.util.Log;

import com.moengage.core.model.AppStatus;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MoEHelper {
    private static final String TAG = "MoEHelper";
    private static final MoEHelper INSTANCE = new MoEHelper();

    private final Map<String, Object> userAttributes = Collections.synchronizedMap(new LinkedHashMap<>());

    private MoEHelper() {}

    public static MoEHelper getInstance(Context context) { return INSTANCE; }

    public void trackEvent(String eventName, Properties properties) {
        Log.d(TAG, "event " + eventName + " " + properties);
    }

    public void setUserAttribute(String attributeName, String attributeValue) { put(attributeName, attributeValue); }

    public void setUniqueId(String uniqueId) { put("USER_ATTRIBUTE_UNIQUE_ID", uniqueId); }

    public void setFullName(String fullName) { put("USER_ATTRIBUTE_USER_NAME", fullName); }

    public void setFirstName(String firstName) { put("USER_ATTRIBUTE_USER_FIRST_NAME", firstName); }

    public void setEmail(String email) { put("USER_ATTRIBUTE_USER_EMAIL", email); }

    /**
     * Only logs; the status is not kept, whereas the MoEngage SDK uses it to tell an install from
     * an update.
     */
    public void setAppStatus(AppStatus status) { Log.d(TAG, "app status " + status); }

    /** Forgets the user: id and attributes. */
    public void logoutUser() {
        userAttributes.clear();
        Log.d(TAG, "logout");
    }

    private void put(String name, Object value) {
        userAttributes.put(name, value);
        Log.d(TAG, "user attribute " + name + "=" + value);
    }
}
