/*
 * Turns app actions into analytics calls: each static method fills a Properties builder with fixed
 * attribute names and passes it, under a fixed event name, to
 * Analytics.getInstance(context).trackEvent. The purchase, booking, consent and test-type methods
 * also, or only, build a one-entry map from an event name to an attribute map and hand it to
 * trackUserEvents, and two methods set a single user attribute to "No" with setUserAttribute. The
 * methods keep no state of their own, so they can be called in any order. The strings are sent
 * exactly as written, so editing one, even its spacing, sends a different event or attribute name.
 */
package app.core;

import android.content.Context;

import app.util.AppUtils;
import com.moengage.core.Properties;
import app.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * class responsible for all the analytics logs
 */
public class AnalyticsEvents {
    /**
     * Reports one purchase two ways: as the "Practice Test Purchase Completed" event and as a
     * user-event entry with the same four values under the same key names, so a renamed key has to
     * be changed in both blocks to keep them matching.
     */
    public static void trackPracticeTestPurchased(Context context, String purchaseTime, String purchaseType,
                                                  String price, String testTitle) {
        Properties properties = new Properties()
                .addAttribute("Test Name", testTitle)
                .addAttribute("Purchase Time", purchaseTime)
                .addAttribute("Price", price)
                .addAttribute("Test Type", purchaseType);

        Analytics.getInstance(context).trackEvent("Practice Test Purchase Completed", properties);
        // The outer map goes from event name to attributes; it holds a single entry here, so
        // trackUserEvents receives exactly one event per call.
        Map<String, Map<String, Object>> map = new HashMap<>();
        Map<String, Object> userAttribute = new HashMap<>();
        userAttribute.put("Test Name", testTitle);
        userAttribute.put("Purchase Time", purchaseTime);
        userAttribute.put("Price", price);
        userAttribute.put("Test Type", purchaseType);

        // setting the in app purchase attribute
        map.put("Practice Test Purchase Completed", userAttribute);

        // tracking practices test in-app purchased attributes
        Analytics.getInstance(context).trackUserEvents(map);
    }

    /**
     * Events without attributes still pass an empty Properties rather than null; every no-argument
     * tracker in this class follows the same pattern.
     */
    public static void trackRepeatPracticeTestPurchaseCancelled(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Repeat Practice Test Purchase Cancelled", properties);
    }

    public static void trackRepeatPracticeTestPurchaseFailed(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Repeat Practice Test Purchase Failed", properties);
    }

    /**
     * Same two-way report as trackPracticeTestPurchased, but both the event name and the
     * user-event key carry the "Repeat" prefix, which keeps repeat purchases apart from first
     * ones.
     */
    public static void trackRepeatPracticeTestPurchased(Context context, String purchaseTime, String purchaseType,
                                                        String price, String testTitle) {
        Properties properties = new Properties()
                .addAttribute("Test Name", testTitle)
                .addAttribute("Purchase Time", purchaseTime)
                .addAttribute("Price", price)
                .addAttribute("Test Type", purchaseType);

        Analytics.getInstance(context).trackEvent("Repeat Practice Test Purchase Completed", properties);
        Map<String, Map<String, Object>> map = new HashMap<>();
        Map<String, Object> userAttribute = new HashMap<>();
        userAttribute.put("Test Name", testTitle);
        userAttribute.put("Purchase Time", purchaseTime);
        userAttribute.put("Price", price);
        userAttribute.put("Test Type", purchaseType);

        // setting the in app purchase attribute
        map.put("Repeat Practice Test Purchase Completed", userAttribute);

        // tracking practices test in-app purchased attributes
        Analytics.getInstance(context).trackUserEvents(map);
    }

    /**
     * Sends no trackEvent, only a user-event entry; "Test Type" serves as both the outer key and
     * the single attribute key.
     */
    public static void trackTestTypeUserProperty(Context context, String testType) {
        Map<String, Map<String, Object>> map = new HashMap<>();
        Map<String, Object> userAttribute = new HashMap<>();
        userAttribute.put("Test Type", testType);

        map.put("Test Type", userAttribute);

        Analytics.getInstance(context).trackUserEvents(map);
    }

    public static void trackUserSignUp(Context context, String source) {
        Properties properties = new Properties()
                .addAttribute("SignUp Type", source);

        Analytics.getInstance(context).trackEvent("User SignUp", properties);
    }

    /**
     * The sequence number arrives as a String and is sent as text, not as a number.
     */
    public static void trackRoadMapSequenceClicked(Context context, String sequenceNo, String sequenceTitle) {
        Properties properties = new Properties()
                .addAttribute("Sequence Number", sequenceNo)
                .addAttribute("Sequence Name", sequenceTitle);

        Analytics.getInstance(context).trackEvent("Using the App Road Map Clicked", properties);
    }

    public static void trackRoadMapCompleted(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Using the App Road Map Completed", properties);
    }

    public static void trackVocabPrepCompleted(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Vocab Prep Completed", properties);
    }

    public static void trackVocabPrepStarted(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Vocab Prep Started", properties);
    }

    public static void trackWhatIsIeltsClicked(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("What is IELTS Clicked", properties);
    }

    public static void trackWhichIeltsClicked(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Which IELTS Should I Take Clicked", properties);
    }

    /**
     * Adds "Test Type" only when AppUtils.isBlank says mockType is not blank, so a blank type
     * gives an event with just the test number; testNumber is sent unchanged, e.g. 3 is reported
     * as 3.
     */
    public static void trackFullPracticeTestStarted(Context context, String pageSource, String mockType, int testNumber) {
        Properties properties;
        if (AppUtils.isBlank(mockType)) {
            properties = new Properties()
                    .addAttribute("Practice Test Number", testNumber);
        } else {
            properties = new Properties()
                    .addAttribute("Test Type", mockType)
                    .addAttribute("Practice Test Number", testNumber);
        }

        Analytics.getInstance(context).trackEvent("Full Practice Test Started", properties);
    }

    /**
     * Same blank-type rule as trackFullPracticeTestStarted, but both branches also carry
     * pageSource as "Category Type"; e.g. pageSource "Reading" with mockType "" yields only
     * Category Type and Practice Test Number.
     */
    public static void trackPracticeTestStarted(Context context, String pageSource, String mockType, int testNumber) {
        Properties properties;
        if (AppUtils.isBlank(mockType)) {
            properties = new Properties()
                    .addAttribute("Category Type", pageSource)
                    .addAttribute("Practice Test Number", testNumber);
        } else {
            properties = new Properties()
                    .addAttribute("Category Type", pageSource)
                    .addAttribute("Test Type", mockType)
                    .addAttribute("Practice Test Number", testNumber);
        }

        Analytics.getInstance(context).trackEvent("Practice Test Started", properties);
    }

    /**
     * Shares the event name "Add Test Date Saved" with trackSpeakingDateSaved; the two are told
     * apart only by their attribute key, whose text, trailing space included, is sent as written.
     */
    public static void trackReadingListeningWritingDateSaved(Context context, String date) {
        Properties properties = new Properties()
                .addAttribute("Reading,Listening and Writing Test Date ", date);

        Analytics.getInstance(context).trackEvent("Add Test Date Saved", properties);
    }

    public static void trackSpeakingDateSaved(Context context, String date) {
        Properties properties = new Properties()
                .addAttribute("Speaking Test Date", date);

        Analytics.getInstance(context).trackEvent("Add Test Date Saved", properties);
    }

    public static void trackAppOpened(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("App Opened", properties);
    }

    public static void trackBadgeEarned(Context context, String badgeName) {
        Properties properties = new Properties()
                .addAttribute("Badge Type", badgeName);

        Analytics.getInstance(context).trackEvent("Badge Earned", properties);
    }

    public static void trackImageBannerClicked(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Image Banner Button Clicked", properties);
    }

    /**
     * City and country are not parameters: they are looked up through AppUtils from the given
     * context at the moment of the click.
     */
    public static void trackBookIeltsClicked(Context context) {
        Properties properties = new Properties()
                .addAttribute("City Name", AppUtils.getCityAndCountry(context))
                .addAttribute("Country Name", AppUtils.getCountryName2(context));

        Analytics.getInstance(context).trackEvent("Book IELTS Clicked", properties);
    }

    /**
     * Logs the booking only as a user-event entry; trackBookedTestNo sets a plain user attribute
     * with the same "Booked a Test" name to "No".
     */
    public static void trackBookedTest(Context context, String bookingDate, String testDate) {
        Map<String, Map<String, Object>> map = new HashMap<>();
        Map<String, Object> userAttribute = new HashMap<>();
        userAttribute.put("Booking Date", bookingDate);
        userAttribute.put("Test Date", testDate);
        map.put("Booked a Test", userAttribute);

        Analytics.getInstance(context).trackUserEvents(map);
    }

    public static void trackBookmarkClicked(Context context, String category, String topic) {
        Properties properties = new Properties()
                .addAttribute("Category", category)
                .addAttribute("Topic", topic);

        Analytics.getInstance(context).trackEvent("Bookmark Clicked", properties);
    }

    /**
     * The CTA click and the plain prize click share the "Page Name" key and differ only in event
     * name.
     */
    public static void trackIeltsPrizeCtaClicked(Context context, String pageSource) {
        Properties properties = new Properties()
                .addAttribute("Page Name", pageSource);

        Analytics.getInstance(context).trackEvent("Clicked on IELTS prize CTA", properties);
    }

    public static void trackIeltsPrizeClicked(Context context, String pageSource) {
        Properties properties = new Properties()
                .addAttribute("Page Name", pageSource);

        Analytics.getInstance(context).trackEvent("Clicked on IELTS prize", properties);
    }

    /**
     * purchaseType goes under "Practice Test Category" and mockType under "Test Type", unlike the
     * purchase-completed methods, where purchaseType fills "Test Type"; the event name is sent
     * with its trailing space.
     */
    public static void trackPracticeTestPurchaseClicked(Context context, String testTitle, String mockType, String purchaseType) {
        Properties properties = new Properties()
                .addAttribute("Test Name", testTitle)
                .addAttribute("Practice Test Category", purchaseType)
                .addAttribute("Test Type", mockType);

        Analytics.getInstance(context).trackEvent("Clicked On Practice Test Purchase ", properties);
    }

    /**
     * Sets the attribute directly instead of through a map, as the negative counterpart of
     * trackBookedTest.
     */
    public static void trackBookedTestNo(Context context) {
        Analytics.getInstance(context).setUserAttribute("Booked a Test", "No");
    }

    /**
     * Uses the same blank-type rule as the start trackers; testNumber is sent unchanged, unlike
     * trackPracticeTestCompleted, which adds one.
     */
    public static void trackFullPracticeTestCompleted(Context context, String mockType, int testNumber) {
        Properties properties;
        if (AppUtils.isBlank(mockType)) {
            properties = new Properties()
                    .addAttribute("Practice Test Number", testNumber);
        } else {
            properties = new Properties()
                    .addAttribute("Test Type", mockType)
                    .addAttribute("Practice Test Number", testNumber);
        }

        Analytics.getInstance(context).trackEvent("Full Practice Test Completed", properties);
    }

    public static void trackFullPracticeTestExit(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Full Practice Test Exit", properties);
    }

    public static void trackGrammarPrepStarted(Context context, String grammarName) {
        Properties properties = new Properties()
                .addAttribute("Topic Type", grammarName);

        Analytics.getInstance(context).trackEvent("Grammar Prep Started", properties);
    }

    /**
     * The consent value is stored under "Status" inside a "Marketing Consent" user-event entry,
     * not as a plain attribute.
     */
    public static void trackMarketingConsent(Context context, String value) {
        Map<String, Map<String, Object>> map = new HashMap<>();
        Map<String, Object> userAttribute = new HashMap<>();
        userAttribute.put("Status", value);
        map.put("Marketing Consent", userAttribute);

        Analytics.getInstance(context).trackUserEvents(map);
    }

    public static void trackHowIeltsScoredClicked(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("How IELTS is Scored Clicked", properties);
    }

    public static void trackIeltsAboutClicked(Context context, String aboutType) {
        Properties properties = new Properties()
                .addAttribute("Category Type", aboutType);

        Analytics.getInstance(context).trackEvent("IELTS About Section Clicked", properties);
    }

    /**
     * The login method is sent as "Login Type", while trackUserSignUp sends its source as "SignUp
     * Type".
     */
    public static void trackUserLogin(Context context, String via) {
        Properties properties = new Properties()
                .addAttribute("Login Type", via);

        Analytics.getInstance(context).trackEvent("User Login", properties);
    }

    public static void trackOnboardingCompleted(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Onboarding Completed", properties);
    }

    /**
     * The skipped screen is sent as an int attribute, carrying the caller's screen number as
     * given.
     */
    public static void trackOnboardingSkipped(Context context, int screen) {
        Properties properties = new Properties()
                .addAttribute("Skipped screen", screen);

        Analytics.getInstance(context).trackEvent("Onboarding skipped", properties);
    }

    /**
     * Records only a user-event entry, with no trackEvent; it reuses the purchase key names, so
     * productId lands under "Price" and productName under "Test Name".
     */
    public static void trackInAppPurchased(Context context, String purchaseTime, String purchaseType,
                                           String productId, String productName) {
        Map<String, Map<String, Object>> map = new HashMap<>();
        Map<String, Object> userAttribute = new HashMap<>();
        userAttribute.put("Test Name", productName);
        userAttribute.put("Purchase Time", purchaseTime);
        userAttribute.put("Price", productId);
        userAttribute.put("Test Type", purchaseType);
        map.put("In-app buyer", userAttribute);

        Analytics.getInstance(context).trackUserEvents(map);
    }

    /**
     * Negative counterpart of trackInAppPurchased, set as a plain user attribute named "In-app
     * buyer".
     */
    public static void trackInAppBuyerNo(Context context) {
        Analytics.getInstance(context).setUserAttribute("In-app buyer", "No");
    }

    /**
     * Unlike trackPracticeTestStarted, both branches report testNumber + 1, so a caller passing 0
     * produces Practice Test Number 1, and the same input yields numbers one apart in the start
     * and completion events.
     */
    public static void trackPracticeTestCompleted(Context context, String pageSource, String mockType, int testNumber) {
        Properties properties;
        if (AppUtils.isBlank(mockType)) {
            properties = new Properties()
                    .addAttribute("Category Type", pageSource)
                    .addAttribute("Practice Test Number", testNumber + 1);
        } else {
            properties = new Properties()
                    .addAttribute("Category Type", pageSource)
                    .addAttribute("Test Type", mockType)
                    .addAttribute("Practice Test Number", testNumber + 1);
        }

        Analytics.getInstance(context).trackEvent("Practice Test Completed", properties);
    }

    /**
     * Only the page source is sent; unlike the start and completion events, there is no test
     * number or type.
     */
    public static void trackPracticeTestExit(Context context, String pageSource) {
        Properties properties = new Properties()
                .addAttribute("Category Type", pageSource);

        Analytics.getInstance(context).trackEvent("Practice Test Exit", properties);
    }

    public static void trackPracticeTestPurchaseCancelled(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Practice Test Purchase Cancelled", properties);
    }

    public static void trackPracticeTestPurchaseFailed(Context context) {
        Properties properties = new Properties();

        Analytics.getInstance(context).trackEvent("Practice Test Purchase Failed", properties);
    }

    public static void trackPrepareCategorySelected(Context context, String category) {
        Properties properties = new Properties()
                .addAttribute("Category Type", category);

        Analytics.getInstance(context).trackEvent("Prepare Category Selected", properties);
    }
}
