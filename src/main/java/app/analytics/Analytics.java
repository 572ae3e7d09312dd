/*
 * Passes analytics calls straight to the MoEngage MoEHelper for the given context. getInstance
 * builds a new wrapper on each call, and the wrapper keeps no state other than the helper, so
 * separate instances for the same context all reach that one helper.
 */
package app.analytics;

import android.content.Context;

import com.moengage.core.MoEHelper;
import com.moengage.core.Properties;
import com.moengage.core.model.AppStatus;

import java.util.Map;

/**
 * Thin wrapper over MoEngage's MoEHelper: events, user attributes and the app status.
 */
public class Analytics {

    private final MoEHelper helper;

    private Analytics(MoEHelper helper) {
        this.helper = helper;
    }

    public static Analytics getInstance(Context context) {
        return new Analytics(MoEHelper.getInstance(context));
    }

    public void setAppStatus(AppStatus status) {
        helper.setAppStatus(status);
    }

    public void trackEvent(String eventName, Properties properties) {
        helper.trackEvent(eventName, properties);
    }

    /** Tracks each entry as one event, its map as the event's attributes. */
    public void trackUserEvents(Map<String, Map<String, Object>> events) {
        // Example: {"Quiz done": {"score": 7}} sends one event named "Quiz done" with the
        // attribute score=7. An empty outer map sends nothing, and an empty inner map sends its
        // event with no attributes.
        for (Map.Entry<String, Map<String, Object>> event : events.entrySet()) {
            Properties properties = new Properties();
            for (Map.Entry<String, Object> attribute : event.getValue().entrySet()) {
                properties.addAttribute(attribute.getKey(), attribute.getValue());
            }
            helper.trackEvent(event.getKey(), properties);
        }
    }

    public void setUserAttribute(String name, String value) {
        helper.setUserAttribute(name, value);
    }

    public void setUserId(String userId) {
        helper.setUniqueId(userId);
    }

    public void setUserName(String userName) {
        helper.setFullName(userName);
    }

    public void setDisplayName(String displayName) {
        // The display name is stored as MoEngage's first-name attribute, and setUserName sets the
        // full name separately.
        helper.setFirstName(displayName);
    }

    public void setUserEmail(String email) {
        helper.setEmail(email);
    }

    public void setEmail(String email) {
        // Same as setUserEmail, so both names set the same MoEngage email attribute.
        setUserEmail(email);
    }

    public void resetUser() {
        // Calls MoEngage's logoutUser, which separates the data tracked after this call from the
        // user set earlier by setUserId.
        helper.logoutUser();
    }
}
