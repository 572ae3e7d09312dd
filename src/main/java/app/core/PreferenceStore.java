/*
 * Persists app settings and session data in a single private SharedPreferences file. Each value
 * has a named get/set pair built on the shared putValue and getValue helpers. putValue picks the
 * editor method from the value's runtime type, and getValue picks the reader from a requested
 * class. Missing keys get a type default, so most getters return false, 0 or an empty string
 * before anything is written. One value is encrypted on write and decrypted on read with a
 * CipherHelper built once at class load, and its key is itself an encrypted label.
 * clearPreferences wipes the file but keeps the device id, and resetPreferences also keeps the
 * dark-mode flag.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

import app.util.AppUtils;

/**
 * A class to provide SharedPreference access to values stored in shared preference file
 */
public class PreferenceStore {
    /**
     * Computed once in the static block and used as the preference key for the encrypted value. A
     * stored entry is found again in a later process only if encrypt gives the same output for the
     * same input. Reassigning this public field points both encrypted-value accessors at a
     * different key.
     */
    public static String placesKeyLabel = null;
    private static final CipherHelper cipher = CipherHelper.getInstance("Key", "Salt", new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

    static {
        // A null helper fails during class initialization, so the class cannot load and no
        // accessor here can run.
        Objects.requireNonNull(cipher);
        placesKeyLabel = cipher.encrypt("KEY_GOOGLE_PLACES_API");
    }


    /**
     * Reads the string stored under placesKeyLabel, where setEncryptedValue writes, and decrypts
     * it with the same helper that encrypted it.
     */
    public static String getDecryptedPlacesKey() {
        String keyEncryptedVal = (String) getValue(placesKeyLabel, String.class);
        return cipher.decrypt(keyEncryptedVal);
    }


    /**
     * The file name must match the one in putValue and getValue, or the clear would act on a
     * different file.
     */
    public static void clearPreferences() {
        SharedPreferences preferences = AppState.getContext().getSharedPreferences("IELTS _SF",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear().apply();
        // apply() updates the in-memory values at once, so the device id written next survives the
        // clear. Swapping the two steps would erase it.
        setDeviceId(AppUtils.getAndroidId(AppState.getContext()));
    }

    public static void resetPreferences() {
        // Read before clearing, because the clear erases it.
        boolean darkMode = isDarkMode();
        clearPreferences();
        // After every reset the walkthrough flag is forced to true, not restored from its old
        // value.
        setWalkThrough(true);
        setDarkMode(darkMode);
    }

    public static boolean isUserLoggedIn() {
        boolean isLoggedIn;
        // False when the flag was never written.
        isLoggedIn = (Boolean) getValue("KEY_PREF_IS_Already_USER_LOGGED_IN",
                Boolean.class);
        return isLoggedIn;
    }

    public static void setUserLoggedIn(boolean val) {
        putValue("KEY_PREF_IS_Already_USER_LOGGED_IN", val);
    }

    public static String getUserName() {
        // An empty string, not null, when no name has been saved.
        return (String) getValue("KEY_PREF_USER_NAME", String.class);
    }

    public static void setUserName(String userName) {
        putValue("KEY_PREF_USER_NAME", userName);
    }

    public static String getEmail() {
        return (String) getValue("KEY_PREF_EMAIL", String.class);
    }

    public static void setEmail(String email) {
        // A null email leaves the previous value in place.
        if (email != null)
            putValue("KEY_PREF_EMAIL", email);
    }

    public static int getUserId() {
        // 0 when no id has been stored.
        return (Integer) getValue("KEY_PREF_USER_ID", Integer.class);
    }

    public static void setUserId(int userid) {
        putValue("KEY_PREF_USER_ID", userid);
    }

    public static String getPassword() {
        return (String) getValue("getPassword", String.class);
    }

    public static void setPassword(String password) {
        putValue("getPassword", password);
    }

    public static void setOverlayShown(boolean b, int idx) {
        // The index becomes part of the key, so idx 3 reads and writes IS_OVERLAY_SHOWN3. Each
        // index is a separate flag.
        putValue("IS_OVERLAY_SHOWN" + idx, b);
    }

    public static boolean isOverlayShown(int idx) {
        // False for any index never marked.
        return (boolean) getValue("IS_OVERLAY_SHOWN" + idx, Boolean.class);
    }

    public static boolean isReadingSaved() {
        return (boolean) getValue("IS_READING_SAVED", Boolean.class);
    }

    public static void setReadingSaved(boolean b) {
        putValue("IS_READING_SAVED", b);
    }

    public static void setWritingSaved(boolean b) {
        putValue("IS_WRITING_SAVED", b);
    }

    public static boolean isListeningSaved() {
        return (boolean) getValue("IS_LISTENING_SAVED", Boolean.class);
    }

    public static void setListeningSaved(boolean b) {
        putValue("IS_LISTENING_SAVED", b);
    }

    public static void setSpeakingSaved(boolean b) {
        putValue("IS_SPEAKING_SAVED", b);
    }

    public static String getAuthorization() {
        return (String) getValue("authorization", String.class);
    }

    public static void setAuthorization(String token) {
        putValue("authorization", token);
    }

    public static void setStringValue(String keySelected, String answerSelected) {
        // Any key may be passed, so this can overwrite an entry owned by another accessor.
        // putValue trims the stored text.
        putValue(keySelected, answerSelected);
    }

    public static String getString(String keyIdentifier) {
        return (String) getValue(keyIdentifier, String.class);
    }

    public static void setLogoutFlag() {
        putValue("logot", true);
    }

    public static void setMediaPlayerCurrentPosition(int position) {
        putValue("MEDIA_PLAYER_CURRENT_POSITION", position);
    }


    public static void setTestType(int testType) {
        putValue("TEST_TYPE", testType);
    }

    public static int getTestType() {
        // 0 when no test type has been stored.
        return (int) getValue("TEST_TYPE", Integer.class);
    }

    /**
     * preference to be set when user is navigating from other dialogs tl tests
     *
     * @param isBleft tells if user is navigating to other screen
     */
    public static void setUserNavigatingToOtherScreen(boolean isBleft) {
        putValue("IS_USER_NAVIGATE_TO_OTHER_SCREEN", isBleft);
    }

    public static void setBookmarkChanged(boolean isChanged) {
        putValue("BOOKMARK_CHANGED", isChanged);
    }

    public static boolean isBookmarkChanged() {
        return (boolean) getValue("BOOKMARK_CHANGED", Boolean.class);
    }

    public static boolean isBadgeShown(int idx) {
        return (boolean) getValue("IS_BADGE_SHOWN" + idx, Boolean.class);
    }

    public static void markBadgeShown(int idx) {
        // Only true is ever written here, so the badge counts as shown until the file is cleared.
        PreferenceStore.putValue("IS_BADGE_SHOWN" + idx, true);
    }

    public static void setShowToast(boolean isShow) {
        putValue("SHOW_TOAST", isShow);
    }

    public static float getFontScale() {
        // A stored 0 is treated as unset and returns 1f, while a stored 1.3 returns 1.3. An
        // explicit 0 therefore can never be read back.
        return (float) getValue("font", Float.class) == 0 ? 1f : (float) getValue("font", Float.class);
    }

    public static void setFontScale(float value) {
        putValue("font", value);
    }

    public static boolean isDarkMode() {
        return (boolean) getValue("dark", Boolean.class);
    }

    public static void setDarkMode(boolean b) {
        putValue("dark", b);
    }

    public static boolean isArenaMoreThanOne() {
        return (boolean) getValue("IS_ARENA_MORE_THAN_ONE", Boolean.class);
    }

    public static void setArenaMoreThanOne(boolean isArenaMoreThanOne) {
        putValue("IS_ARENA_MORE_THAN_ONE", isArenaMoreThanOne);
    }

    public static boolean isHideText() {
        return (boolean) getValue("HIDE_TEXT", Boolean.class);
    }

    public static void setHideText(boolean b) {
        putValue("HIDE_TEXT", b);
    }

    public static boolean isHideBookmarkToast() {
        return (boolean) getValue("HIDE_BOOKMARK_TOAST", Boolean.class);
    }

    public static void setHideBookmarkToast(boolean b) {
        putValue("HIDE_BOOKMARK_TOAST", b);
    }

    public static boolean isOneGoTest() {
        return (boolean) getValue("KEY_ONE_GO_TEST", Boolean.class);
    }

    public static void setOneGoTest(boolean b) {
        putValue("KEY_ONE_GO_TEST", b);
    }

    public static void setIsFirstTimeForWritingSection(boolean b) {
        putValue("IS_FIRST_TIME_FOR_WRITING_SECTION", b);
    }

    public static boolean isFirstTimeForWritingSection() {
        return (boolean) getValue("IS_FIRST_TIME_FOR_WRITING_SECTION", Boolean.class);
    }

    public static boolean isArenaUnlocked(int idx) {
        // ARENA_UNLOCKED plus idx and ARENA_UNLOCKED_ONE plus idx are different keys, so the two
        // accessor pairs keep separate flags for the same index.
        return (boolean) getValue("ARENA_UNLOCKED" + idx, Boolean.class);
    }

    public static void setArenaUnlocked(int idx, boolean b) {
        putValue("ARENA_UNLOCKED" + idx, b);
    }

    public static boolean isArenaUnlockedOne(int idx) {
        return (boolean) getValue("ARENA_UNLOCKED_ONE" + idx, Boolean.class);
    }

    public static void setArenaUnlockedOne(int idx, boolean b) {
        putValue("ARENA_UNLOCKED_ONE" + idx, b);
    }

    public static void setCalendarEventId(int idx, long eventId) {
        // Shares its key with markTestCompleted, so the entry holds whichever of the two wrote
        // last, as a long or a boolean. Call getCalendarEventId only after this setter was the
        // last writer, since SharedPreferences throws ClassCastException when the stored type
        // differs.
        putValue("TEST_COMPLETED" + idx, eventId);
    }

    public static void markTestCompleted(int idx) {
        putValue("TEST_COMPLETED" + idx, true);
    }

    public static Long getCalendarEventId(int idx) {
        // 0 when nothing has been stored.
        return (Long) getValue("TEST_COMPLETED" + idx, Long.class);
    }

    public static void setComingFromTestDayReminder(boolean isComingFromTestDayReminder) {
        putValue("COMING_FROM_TEST_DAY_REMINDER", isComingFromTestDayReminder);
    }

    public static boolean isNavigateFromResultScreen() {
        return (boolean) getValue("KEY_NAVIGATE_FROM_RESULT_SCREEN", Boolean.class);
    }

    public static void setNavigateFromResultScreen(boolean b) {
        putValue("KEY_NAVIGATE_FROM_RESULT_SCREEN", b);
    }

    public static void setListeningTestSize(int size) {
        putValue("LISTENING_TEST_SIZE", size);
    }

    public static void setReadingTestSizeAcademic(int size) {
        putValue("READING_TEST_SIZE_ACADMIC", size);
    }

    public static void setWritingTestSizeAcademic(int size) {
        putValue("WRITING_TEST_SIZE_ACADMIC", size);
    }

    public static void setReadingTestSizeGeneral(int size) {
        putValue("READING_TEST_SIZE_GENERAL", size);
    }

    public static void setWritingTestSizeGeneral(int size) {
        putValue("WRITING_TEST_SIZE_GENERAL", size);
    }

    public static void setSpeakingTestSize(int size) {
        putValue("SPEAKING_TEST_SIZE", size);
    }

    public static void setListeningItemSize(int size) {
        putValue("LISTENING_ITEM_SIZE", size);
    }

    public static void setReadingItemSize(int size) {
        putValue("READING_ITEM_SIZE", size);
    }

    public static void setWritingItemSize(int size) {
        putValue("WRITING_ITEM_SIZE", size);
    }

    public static void setSpeakingItemSize(int size) {
        putValue("SPEAKING_ITEM_SIZE", size);
    }

    public static int getListeningItemSize() {
        return (int) getValue("LISTENING_ITEM_SIZE", Integer.class);
    }

    public static int getReadingItemSize() {
        return (int) getValue("READING_ITEM_SIZE", Integer.class);
    }

    public static int getWritingItemSize() {
        return (int) getValue("WRITING_ITEM_SIZE", Integer.class);
    }

    public static int getSpeakingItemSize() {
        return (int) getValue("SPEAKING_ITEM_SIZE", Integer.class);
    }

    public static void setPracticeTestListChanged(boolean isChanged) {
        putValue("IS_PRACTICE_TEST_LIST_CHANGE", isChanged);
    }

    public static boolean isPracticeTestListChanged() {
        return (boolean) getValue("IS_PRACTICE_TEST_LIST_CHANGE", Boolean.class);
    }

    public static void setBookIeltsTestPageBrowsed(Object integer) {
        // Accepts any object, but putValue stores only String, Boolean, Float, Integer, Long or
        // Double. isBookIeltsTestPageBrowsed reads a boolean, so only a Boolean written here can
        // be read back there.
        putValue("IS_BOOK_IELTS_TEST_PAGE_BROWSED", integer);
    }

    public static boolean isBookIeltsTestPageBrowsed() {
        return (boolean) getValue("IS_BOOK_IELTS_TEST_PAGE_BROWSED", Boolean.class);
    }

    public static int getPracticeTestNumber() {
        return (int) getValue("Practice Test Number", Integer.class);
    }

    public static void setPracticeTestNumber(int number) {
        putValue("Practice Test Number", number);
    }

    public static int getTestNumber() {
        return (int) getValue("TEST_NUMBER", Integer.class);
    }

    public static void setTestNumber(int number) {
        putValue("TEST_NUMBER", number);
    }

    public static void setFullTestType(int testType) {
        putValue("FULL_TEST_TYPE", testType);
    }

    public static int getFullTestType() {
        return (int) getValue("FULL_TEST_TYPE", Integer.class);
    }

    public static void setIsFullTestLive(boolean b) {
        putValue("IS_FULL_TEST_LIVE", b);
    }

    public static boolean isFullTestLive() {
        return (boolean) getValue("IS_FULL_TEST_LIVE", Boolean.class);
    }


    public static String getCountryCode(int idx) {
        return (String) getValue("COUNTRY_CODE" + idx, String.class);
    }

    public static void setCountryCode(int idx, String code) {
        putValue("COUNTRY_CODE" + idx, code);
    }


    public static void setEncryptedValue(String value) {
        String keyEncryptedVal = cipher.encrypt(value);
        // Writes under placesKeyLabel, the key getDecryptedPlacesKey reads.
        putValue(placesKeyLabel, keyEncryptedVal);
    }

    public static void setDeviceId(String androidId) {
        // clearPreferences also rewrites this after each wipe.
        putValue("device_id", androidId);
    }

    public static String getDeviceId() {
        return (String) getValue("device_id", String.class);
    }

    public static void setIsLevelUnlocked(int idx, boolean b) {
        putValue("IS_LEVEL_UNOCKED" + idx, b);
    }

    public static boolean isLevelUnlocked(int idx) {
        return (boolean) getValue("IS_LEVEL_UNOCKED" + idx, Boolean.class);
    }

    public static String getRoadMapNumber() {
        return (String) getValue("RoadMapNumber", String.class);
    }

    public static void setRoadMapNumber(String roadMapNumber) {
        putValue("RoadMapNumber", roadMapNumber);
    }

    public static void setTextToSpeechEnabled(boolean b) {
        putValue("textToSpeech", b);
    }

    public static boolean isTextToSpeechEnabled() {
        return (boolean) getValue("textToSpeech", Boolean.class);
    }


    public static void markVocabMatchOverlayShown() {
        // The key text matches the vocab-match constant in OverlayDialogs. Only true is ever
        // written, so the overlay counts as shown until the file is cleared.
        putValue("OVERLAY_STATUS_VOCAB_MATCH", true);
    }

    public static boolean isVocabMatchOverlayStatus() {
        return (boolean) getValue("OVERLAY_STATUS_VOCAB_MATCH", Boolean.class);
    }

    public static boolean isVocabEventLogged() {
        return (boolean) getValue("VOCAB_EVENT_LOGGED", Boolean.class);
    }

    public static void setVocabPending(boolean b) {
        putValue("VOCAB_PENDING", b);
    }

    public static void markTestDayReminderOverlayShown() {
        // Same pattern as the vocab-match flag: a write-once true under the matching
        // OverlayDialogs key text.
        putValue("OVERLAY_STATUS_TEST_DAY_REMAINDER", true);
    }

    public static boolean isTestDayReminderOverlayStatus() {
        return (boolean) getValue("OVERLAY_STATUS_TEST_DAY_REMAINDER", Boolean.class);
    }

    public static boolean isTestAlreadyPurchased() {
        return (boolean) getValue("TestAlreadyPurchased", Boolean.class);
    }

    public static void setTestAlreadyPurchased(boolean b) {
        putValue("TestAlreadyPurchased", b);
    }

    public static boolean isWalkThrough() {
        // resetPreferences sets this to true again. It is false only on a fresh file or after
        // clearPreferences alone.
        return (boolean) getValue("KEY_WALK_THROUGH", Boolean.class);
    }

    public static void setWalkThrough(boolean b) {
        putValue("KEY_WALK_THROUGH", b);
    }

    public static void setLocation(LatLng location, int idx) {
        // putValue keeps doubles as raw long bits, since SharedPreferences has no double type.
        Double latitude = location.latitude;
        Double longitude = location.longitude;
        // The index comes first in the key, so idx 2 uses 2LATITUDE and 2LONGITUDE.
        putValue(idx + "LATITUDE", latitude);
        putValue(idx + "LONGITUDE", longitude);
    }

    public static LatLng getLocation(int idx) {
        LatLng location = null;
        Double latitude = (Double) getValue(idx + "LATITUDE", Double.class);
        Double longitude = (Double) getValue(idx + "LONGITUDE", Double.class);
        // getValue returns null for a missing Double, so a location is built only when both halves
        // were saved. A stored latitude of 0.0 is still found, because the key check decides, not
        // the value.
        if (latitude != null && longitude != null) {
            location = new LatLng(latitude, longitude);
        }
        return location;
    }

    public static void setIsComesFromSpeakingListening(boolean isComesFromSpeakingListening) {
        putValue("isComesFromSpeakingListening", isComesFromSpeakingListening);
    }

    public static Boolean isComesFromSpeakingListening() {
        // Never null, because getValue returns false for a missing Boolean.
        return (Boolean) getValue("isComesFromSpeakingListening", Boolean.class);
    }

    public static void setListeningTestSectionId(int listeningTestSectionId) {
        putValue("getListeningTestSectionId", listeningTestSectionId);
    }

    public static int getListeningTestSectionId() {
        return (int) getValue("getListeningTestSectionId", Integer.class);
    }

    public static int getReadingTestSectionId() {
        return (int) getValue("getReadingTestSectionId", Integer.class);
    }

    public static void setReadingTestSectionId(int readingTestSectionId) {
        putValue("getReadingTestSectionId", readingTestSectionId);
    }

    public static boolean isLoginViaGoogle() {
        return (boolean) getValue("is login via google", Boolean.class);
    }

    public static void setLoginViaGoogle(boolean val) {
        putValue("is login via google", val);
    }

    public static boolean isListeningTestNavigationOverlay() {
        return (boolean) getValue("LISTENING_TEST_NAVIGATION_OVERLAY", Boolean.class);
    }

    public static void setMarketingConsentDone(boolean val) {
        putValue("IS_MARKETING_CONSENT_DONE", val);
    }

    public static void markMarketingSurveyShown() {
        putValue("MARKETING_SURVEY_KEY", true);
    }

    public static void setOsPopUpAlreadyShown(boolean b) {
        putValue("KEY_IS_OS_POP_UP_ALRAEDY_SHOWN", b);
    }

    public static boolean isOsPopUpAlreadyShown() {
        return (boolean) getValue("KEY_IS_OS_POP_UP_ALRAEDY_SHOWN", Boolean.class);
    }

    public static void setWidth(int px) {
        putValue("WIDTH", px);
    }

    public static int getWidth() {
        return (int) getValue("WIDTH", Integer.class);
    }

    public static long getExamDate() {
        // 0 when no exam date has been saved. The unit is whatever the caller stored.
        return (long) getValue("KEY_PREF_EXAM_DATE", Long.class);
    }

    public static void setExamDate(long time) {
        putValue("KEY_PREF_EXAM_DATE", time);
    }

    public static long getExamTime() {
        return (long) getValue("KEY_PREF_EXAM_TIME", Long.class);
    }

    public static void setExamTime(long time) {
        putValue("KEY_PREF_EXAM_TIME", time);
    }

    public static long getFeedbackDialogTime() {
        return (long) getValue("KEY_FEEDBACK_DIALOG_TIME", Long.class);
    }

    public static void setFeedbackDialogTime(long time) {
        putValue("KEY_FEEDBACK_DIALOG_TIME", time);
    }

    public static boolean isCardLayoutOverlayStatus() {
        return (boolean) getValue("OVERLAY_STATUS_CARD_LAYOUT_STATUS", Boolean.class);
    }

    public static void markCardLayoutOverlayShown() {
        // Same write-once pattern, under the key text of the card-layout constant in
        // OverlayDialogs.
        putValue("OVERLAY_STATUS_CARD_LAYOUT_STATUS", true);
    }


    public static void setStringEntry(String keyValue, String val) {
        putValue(keyValue, val);
    }

    /** Blanks every stored bookmark entry, the "html,..." and "data,..." keys of BookmarkService. */
    public static void clearBookmarkEntries() {
        SharedPreferences preferences = AppState.getContext().getSharedPreferences("IELTS _SF",
                Context.MODE_PRIVATE);
        // Each match is set to an empty string rather than removed, so the key stays present. Each
        // write opens its own editor and applies it.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith("html,") || key.startsWith("data,"))
                putValue(key, "");
        }
    }

    public static String getStoredString(String keyIdentifier) {
        // Same lookup as getString: an empty string when the key is absent.
        return (String) getValue(keyIdentifier, String.class);
    }

    public static boolean isTestGiven() {
        return (boolean) getValue("KEY_TEST_GIVEN", Boolean.class);
    }

    public static void setTestGiven(boolean testGiven) {
        putValue("KEY_TEST_GIVEN", testGiven);
    }

    /**
     * A value matches at most one of these type checks. A null or any other type writes nothing,
     * though apply still runs.
     */
    private static void putValue(String key, Object val) {
        SharedPreferences preferences = AppState.getContext().getSharedPreferences("IELTS _SF",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (val instanceof String)
            editor.putString(key, ((String) val).trim());
        if (val instanceof Boolean)
            editor.putBoolean(key, (Boolean) val);
        if (val instanceof Float)
            editor.putFloat(key, (Float) val);
        if (val instanceof Integer)
            editor.putInt(key, (Integer) val);
        if (val instanceof Long)
            editor.putLong(key, (Long) val);
        if (val instanceof Double)
            editor.putLong(key, Double.doubleToRawLongBits((Double) val));

        // apply() writes to disk in the background but changes the in-memory value at once, so a
        // read right after sees the new value.
        editor.apply();
    }

    private static Object getValue(String key, Class<?> type) {

        SharedPreferences preferences = AppState.getContext().getSharedPreferences("IELTS _SF",
                Context.MODE_PRIVATE);

        // Missing keys give a per-type default: an empty string, false, 0, 0f or 0L. Only Double
        // returns null for a missing key.
        if (type.equals(String.class)) {
            return preferences.getString(key, "");
        } else if (type.equals(Boolean.class)) {
            return preferences.getBoolean(key, false);
        } else if (type.equals(Integer.class)) {
            return preferences.getInt(key, 0);
        } else if (type.equals(Float.class)) {
            return preferences.getFloat(key, 0);
        } else if (type.equals(Long.class)) {
            return preferences.getLong(key, 0);
        } else if (type.equals(Double.class)) {
            // contains() tells a missing entry apart from stored bits of 0, which decode to 0.0.
            return preferences.contains(key) ? Double.longBitsToDouble(preferences.getLong(key, 0)) : null;
        }
        // Reached for any class not listed above.
        return null;
    }
}
