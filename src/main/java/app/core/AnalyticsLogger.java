/*
 * Sends named events and one user property to Firebase Analytics. Every method fetches
 * FirebaseAnalytics.getInstance(context) on each call, so callers only pass a Context. Some events
 * carry a one-string Bundle and others carry none.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Class that deals with all firebase analytics logging
 */
public class AnalyticsLogger{
    /**
     * Maps section ids "1" to "5" to fixed event names, and any other id logs nothing. A null
     * sectionId throws NullPointerException, as a Java switch on a null String does.
     */
    public static void logSectionOpened(Context context, String sectionId){
        switch(sectionId){
            case "1":
                logEvent(context, "Bookmarks_Listening");
                break;
            case "2":
                logEvent(context, "Bookmarks_Speaking");
                break;
            case "3":
                logEvent(context, "Bookmarks_Grammar");
                break;
            case "4":
                logEvent(context, "Bookmarks_Vocabulary");
                break;
            case "5":
                logEvent(context, "IELTS_test_tips");
                break;
            default:
                break;
        }
    }
    public static void logEvent(Context context, String eventName) {
        // With a null Bundle the event is sent with its name only.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
    }
    /**
     * Logs the country in which the user booked the test
     * @param country name of country user has booked his/her test
     */
    public static void logTestCountry(Context context, String country) {
        // Here the country goes under the key COUNTRY, while logTestBookedFrom and
        // logMarketingConsent use COUNTRY_NAME.
        Bundle bundle = new Bundle();
        bundle.putString("COUNTRY", country);
        FirebaseAnalytics.getInstance(context).logEvent("Book_IELTS_TEST_COUNTRY", bundle);
    }
    public static void logBookTest(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("Book_IELTS_TEST", null);
    }
    /**
     * Same key as logMarketingConsent but a different event name.
     */
    public static void logTestBookedFrom(Context context, String country) {
        Bundle bundles = new Bundle();
        bundles.putString("COUNTRY_NAME", country);
        FirebaseAnalytics.getInstance(context).logEvent("IELTS_TEST_BOOKED_FROM", bundles);
    }
    /**
     * Logs the country in which the user gave marketing consent
     */
    public static void logMarketingConsent(Context context, String countryName) {
        Bundle bundle = new Bundle();
        bundle.putString("COUNTRY_NAME", countryName);
        FirebaseAnalytics.getInstance(context).logEvent("MARKETING_CONSENT", bundle);
    }

    public static void logPurchasedTestType(Context context, String testType) {
        Bundle bundle = new Bundle();
        bundle.putString("Test_Type", testType);
        FirebaseAnalytics.getInstance(context).logEvent("PURCHASED_PRACTICE_TEST_TYPE", bundle);
    }

    public static void setUserProperty(Context context, String propertyName, String propertyValue) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        // Only "Marks" is forwarded to Firebase, and any other property name is dropped without
        // notice. A null name throws NullPointerException from the switch.
        switch(propertyName) {
            case "Marks":
                analytics.setUserProperty(propertyName, propertyValue);
                break;
        }
    }
}
