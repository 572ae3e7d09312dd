/*
 * Static helpers shared across the app: time arithmetic and formatting on epoch milliseconds,
 * parsing of space-separated strings, bookmark records kept as strings in PreferenceStore, device
 * and package queries, and deep copies of practice question sets. Several checks build on each
 * other: isDataReady and refreshBadgesIfNeeded both rely on getBadgeCount, which counts
 * BadgeStatus rows in the default Realm, and hasSession adds a stored key check on top of
 * isDataReady. The exam-date helpers measure from now to a future date with hoursBetween, whose
 * first argument is the later time. The class has no fields; every read and write goes to
 * PreferenceStore, Realm or Android services.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.activity.VocublaryPracticeTestActivity;
import com.fenlelio.ieltsprep.databasemodel.BadgeStatus;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.QuestionSet;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import app.core.AppState;
import app.core.BadgeDataAccess;
import app.core.BadgeService;
import app.core.ErrorReporter;
import app.core.GpsLocator;
import app.core.PreferenceStore;

import app.model.Bookmark;
import app.model.ChoiceQuestion;
import app.model.QuizOption;
import app.model.QuestionItem;
import app.model.QuestionSet2;

public class AppUtils
{
    /**
     * Splits on single spaces, so the input must have at least four words: "a b c d e" gives "d".
     * Two spaces in a row produce an empty word that still counts toward the index.
     */
    public static String getFourthWord(String input) {
        String[] parts = input.split(" ");

        return parts[3] == null ? "" : parts[3];
    }

    /**
     * Steps back in the device's default time zone and calendar, keeping the wall-clock time.
     * Across a daylight-saving change the gap can therefore be 23 or 25 hours per day rather than
     * a fixed 86,400,000 ms.
     */
    public static long minusDays(long baseTime, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseTime);
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTimeInMillis();
    }

    /**
     * Takes the calendar day of dateMillis and the hour and minute of timeMillis, both read in the
     * default time zone, and parses them back as one local instant. Seconds and milliseconds of
     * timeMillis are dropped. Any failure, including a null argument during unboxing, leaves the
     * result at 0.
     */
    public static Long combineDateTime(Long dateMillis, Long timeMillis) {
        Long result = 0L;

        try {
            Date date = new Date(dateMillis);
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String dateOnly = dateFormat.format(date);

            Date timeDate = new Date(timeMillis);
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            String timeOnly = timeFormat.format(timeDate);

            String combined = dateOnly + " " + timeOnly;
            result = new SimpleDateFormat("dd/MM/yyyy HH:mm")
                    .parse(combined).getTime();
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Same value as System.currentTimeMillis, written as a decimal string.
     */
    public static String currentTimestamp()
    {
        Calendar cld = Calendar.getInstance();
        return String.valueOf(cld.getTime().getTime());
    }

    /**
     * True only when a user id is stored and the Realm holds at least one BadgeStatus row. Any
     * exception from either lookup counts as not ready.
     */
    public static boolean isDataReady() {
        try {
            int userId = PreferenceStore.getUserId();
            long badgeCount = getBadgeCount();
            return userId != 0 && badgeCount != 0;
        } catch (Exception e) {
            String message = e.getMessage();
            return false;
        }
    }

    /**
     * The view only supplies the window token; the activity supplies the input method service.
     */
    public static void hideKeyboard(View view, VocublaryPracticeTestActivity mailBoxActivity) {
        InputMethodManager imm = (InputMethodManager) mailBoxActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String value) {
        return !isNotBlank(value);
    }

    /**
     * A stored time of 0 means none was recorded and counts as expired. Otherwise the trial
     * expires 31 whole days after that time. daysBetween returns -1 for a stored time in the
     * future, which keeps the trial unexpired.
     */
    public static boolean isTrialExpired() {
        long firstSeen = PreferenceStore.getFeedbackDialogTime();
        if (firstSeen == 0) return true;
        return daysBetween(firstSeen, System.currentTimeMillis()) >= 31;
    }

    /**
     * An app that has never been updated reports equal first-install and last-update times. A
     * failed package lookup is also treated as a fresh install.
     */
    public static boolean isFreshInstall() {
        try {
            long firstInstallTime = AppState.getContext().getPackageManager().getPackageInfo(AppState.getContext().getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = AppState.getContext().getPackageManager().getPackageInfo(AppState.getContext().getPackageName(), 0).lastUpdateTime;
            if (firstInstallTime == lastUpdateTime)
                return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Adds one condition to isDataReady: PreferenceStore must also hold a non-empty decrypted key.
     */
    public static boolean hasSession() {
        return isDataReady() &&
                (PreferenceStore.getDecryptedPlacesKey() != null && !PreferenceStore.getDecryptedPlacesKey().isEmpty());
    }

    /**
     * The preference key is "html,<html>" when html is non-empty, otherwise
     * "data,<dataKey>,<dataValue>" when both are non-null. The stored value uses the same format,
     * and a companion key with "BookMark_ID" appended holds the numeric bookmark id. The stored
     * record matches when its html equals the argument, or when it has no html and its key and
     * value equal dataKey and the trimmed dataValue. A match is returned with itemId set through
     * parseIntSafe; null means no match.
     */
    public static Bookmark findBookmarkedItem(String itemId, String html, int position, String dataKey, String dataValue) {
        String key = (html != null && !html.equals("")) ? "html," + html : (dataKey != null && dataValue != null) ? "data," + dataKey + "," + dataValue : null;
        String value = PreferenceStore.getString(key);
        String bookmarkIdStr = PreferenceStore.getString(key + "BookMark_ID");
        Bookmark currentItem = parseItemRecord(value);

        if (bookmarkIdStr != null && !bookmarkIdStr.equals("")) {
            currentItem.setBookmarkId(Integer.parseInt(bookmarkIdStr));
        }

        if (currentItem != null) {
            if (currentItem.getHtml() != null && currentItem.getHtml().equals(html)) {
                currentItem.setItemId(parseIntSafe(itemId));
                return currentItem;
            } else if (currentItem.getHtml() == null && currentItem.getDataKey().equals(dataKey) && currentItem.getDataValue().equals(dataValue.trim())) {
                currentItem.setItemId(parseIntSafe(itemId));
                return currentItem;
            }
        }
        return null;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean allowsLandscape() {
        return !AppState.getContext().getResources().getBoolean(R.bool.portrait_only);
    }

    /**
     * True only with zero mistakes and a band score of exactly 40, 20, 10 or 5. Both strings must
     * parse as integers, otherwise NumberFormatException is thrown.
     */
    public static boolean isScoreRangeValid(String bandscore, String mistakecount) {
        return (Integer.valueOf(bandscore) == 40 && Integer.valueOf(mistakecount) == 0) ||
                (Integer.valueOf(bandscore) == 20 && Integer.valueOf(mistakecount) == 0) ||
                (Integer.valueOf(bandscore) == 10 && Integer.valueOf(mistakecount) == 0) ||
                (Integer.valueOf(bandscore) == 5 && Integer.valueOf(mistakecount) == 0);
    }

    /**
     * A narrower case of isScoreRangeValid: only score 10 with no mistakes.
     */
    public static boolean isPerfectScore(String bandscore, String mistakecount) {
        return Integer.valueOf(bandscore) == 10 && Integer.valueOf(mistakecount) == 0;
    }

    public static long getMillisPerDay() {
        return 86400000L;
    }

    /**
     * hoursBetween(exam, now) is below 1 when the exam is under an hour away or already past. In
     * that case BadgeDataAccess supplies a new date for now, which is stored and grants access
     * only if it is at least one hour ahead. Example: an exam 30 minutes away gives 0 hours, so a
     * replacement date is looked up.
     */
    public static boolean checkAndExtendAccess(long examDateMillis) {
        long currentTime = nowMillis();
        int hoursBetweenStartAndEnd = hoursBetween(examDateMillis, currentTime);
        if (hoursBetweenStartAndEnd < 1) {
            long newExamDate = BadgeDataAccess.getExamDate(currentTime);
            int hoursBetweenNewStartAndEnd = hoursBetween(newExamDate, currentTime);
            if (newExamDate > currentTime && hoursBetweenNewStartAndEnd >= 1) {
                PreferenceStore.setExamDate(newExamDate);
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Uses the inverse of the isDataReady condition, but exceptions from the lookups propagate
     * instead of being swallowed.
     */
    public static void refreshBadgesIfNeeded() throws IELTSException {
        int userId = PreferenceStore.getUserId();
        long badgeCount = getBadgeCount();
        if (userId == 0 || badgeCount == 0) {
            BadgeService.refreshBadges();
        }
    }

    /**
     * Minutes and seconds always have two digits; hours appear only when non-zero and are not
     * padded. 3,725,000 ms gives 1 hour with a remainder of 125,000, which formats as "1:02:05";
     * 65,000 ms gives "01:05".
     */
    public static String formatDuration(long durationMs) {
        int hours = (int) (durationMs / 3600000L);
        long remainder = durationMs % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        return (hours > 0 ? hours + ":" : "") + (minutes < 10 ? "0" + minutes : minutes + "") + ":" + (seconds < 10 ? "0" + seconds : seconds + "");
    }

    /**
     * Builds a Bookmark for the stored user. dataValue is stored untrimmed, and a non-numeric
     * itemId becomes 0.
     */
    public static Bookmark buildItemRecord(String itemId, String html, int position, String dataKey, String dataValue, String description) {
        Bookmark bookmark = new Bookmark();
        bookmark.setUserId(PreferenceStore.getUserId());
        bookmark.setItemId(parseIntSafe(itemId));
        bookmark.setDataKey(dataKey);
        bookmark.setHtml(html);
        bookmark.setPosition(position);
        bookmark.setDataValue(dataValue);
        bookmark.setDescription(description);
        return bookmark;
    }

    /**
     * True if calendar read, calendar write or fine location is not granted. Each isGranted call
     * also resets the helper's requiredPermissions.
     */
    public static boolean hasMissingPermissions(PermissionHelper permissionHelper) {
        return !permissionHelper.isGranted(Manifest.permission.READ_CALENDAR) ||
                !permissionHelper.isGranted(Manifest.permission.WRITE_CALENDAR) ||
                !permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Even a read-only count opens a transaction here, and the finally block undoes it and closes
     * the instance. After an error the exception is reported and 0 is returned, the same value an
     * empty table gives.
     */
    public static long getBadgeCount() throws IELTSException {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            return realm.where(BadgeStatus.class).count();
        } catch (Exception e) {
            ErrorReporter.handleException("1119", "", e);
        } finally {
            // The count changes nothing, so its transaction is cancelled, not committed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
        return 0L;
    }

    public static boolean isNotBlank(String value) {
        // trim strips only characters up to U+0020, so a string of non-breaking spaces counts as
        // not blank.
        return value != null && !value.trim().equals("");
    }

    /**
     * Uses the UK locale for month and day names and the device's default time zone.
     */
    public static String formatDate(long timestamp, String pattern) {
        Date date = new Date(timestamp);
        return formatWithLocale(pattern, date);
    }

    private static String formatWithLocale(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.UK).format(date);
    }

    /**
     * Non-numeric or out-of-range text gives 0. Null also gives 0, because Integer.parseInt throws
     * NumberFormatException for null.
     */
    public static int parseIntSafe(String itemId) {
        try{
            return Integer.parseInt(itemId);
        }catch (NumberFormatException e){
            return 0;
        }
    }

    /**
     * Joins the first geocoder result as "locality,country". A missing part appears as the text
     * "null". Any failure, such as no location fix or no address, returns the empty string.
     */
    public static String getCityAndCountry(Context context) {
        String local = "";
        try {
            GpsLocator gps = new GpsLocator(context);
            Location location = gps.getCurrentLocation();

            Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            local = addresses.get(0).getLocality() + "," + addresses.get(0).getCountryName();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return local;
    }

    /**
     * Same lookup as getCityAndCountry, returning only the country name, or the empty string on
     * failure.
     */
    public static String getCountryName2(Context context) {
        String local = "";
        try {
            GpsLocator gps = new GpsLocator(context);
            Location location = gps.getCurrentLocation();

            Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            local = addresses.get(0).getCountryName();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return local;
    }

    /**
     * Returns null after logging when the package lookup fails.
     */
    public static String getVersionCode(Context mContext) {
        String versionCode = null;
        try {
            String packageName = mContext.getPackageName();
            versionCode = String.valueOf(mContext.getPackageManager().getPackageInfo(packageName, 0).versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            ErrorReporter.logException("1000","Package name not found", e);
        }
        return versionCode;
    }

    // Record format: "html,<html>" or "data,<key>,<value>"
    public static Bookmark parseItemRecord(String input) {
        Bookmark p = null;
        // An empty record yields null.
        if (!input.equals("")) {
            p = new Bookmark();
            // The split limit lets the last field hold commas. An html record splits into 2 parts,
            // so the html may contain commas. A data record splits into 3, so "data,k,a,b" gives
            // key "k" and value "a,b".
            String[] part = input.split(",", input.startsWith("html,") ? 2 : 3);
            if (part[0].equals("html")) {
                p.setHtml(part[1]);
            } else {
                p.setDataKey(part[1]);
                p.setDataValue(part[2]);
            }
        }
        return p;
    }

    /**
     * Reads dd-MM-yyyy as midnight UTC; text that does not parse gives 0.
     */
    public static long parseDate(String input) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return dateFormat.parse(input).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long nowMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis == 0 ? 0 : currentTimeMillis;
    }

    /**
     * Formats in UTC as dd-MM-yyyy. A value produced by parseDate therefore formats back to the
     * same text whatever the device's time zone.
     */
    public static String formatDay(long timestamp) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A leading space makes the first word the empty string.
     */
    public static String getFirstWord(String input) {
        String[] parts = input.split(" ");
        return parts[0] == null ? "" : parts[0];
    }

    /**
     * Counts whole 24-hour periods from start to end, rounding down; 36 hours apart gives 1. When
     * end is not after start it returns -1, not 0 or a negative count.
     */
    public static int daysBetween(long start, long end) {
        long difference = end - start;
        return difference > 0 ? (int) (difference / 86400000) : -1;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Empty when the exam is under an hour away or already past. Otherwise shows days and leftover
     * hours: 50 hours gives "2 days 2 hours" and 25 gives "1 days 1 hour".
     */
    public static String describeRemainingTime(long examDateMillis) {
        StringBuilder builder = new StringBuilder();
        long timeDiff = nowMillis();
        int hoursRemaining = hoursBetween(examDateMillis, timeDiff);
        if (hoursRemaining >= 1) {
            int days = hoursRemaining / 24;
            int hours = hoursRemaining % 24;
            builder.append(days).append(" days ").append(hours)
                    .append(hours >= 2 ? " hours" : " hour");
        }
        return builder.toString();
    }

    public static long minusHours(long baseTime, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseTime);
        calendar.add(Calendar.HOUR_OF_DAY, -hours);
        return calendar.getTimeInMillis();
    }

    /**
     * Subtracts end from start, so the first argument is the later time. Counts whole hours,
     * rounding down, so a 90-minute gap gives 1. Returns -1 when start is not after end.
     */
    public static int hoursBetween(long start, long end) {
        long diff = start - end;
        return diff > 0 ? (int) (diff / 3600000) : -1;
    }

    /**
     * Needs at least three space-separated words and joins the second and third: "Band 5 7" gives
     * "5 - 7".
     */
    public static String getRangeText(String content) {
        String[] parts = content.split(" ");
        return parts[1] + " - " + parts[2];
    }

    /**
     * Copies only the header fields; the display name is taken from the set name, and no questions
     * are copied.
     */
    public static QuestionSet2 toPracticeSet(QuestionSet model) {
        QuestionSet2 practiceSet = new QuestionSet2();
        practiceSet.setSetType(model.getSetType());
        practiceSet.setSetName(model.getSetName());
        practiceSet.setSetDescription(model.getSetDescription());
        practiceSet.setInfoPart(model.getInfoPart());
        practiceSet.setDisplayName(model.getSetName() );
        return practiceSet;
    }

    /**
     * Builds new question and option objects, and each option keeps only its text.
     */
    public static QuestionSet2 copyPracticeSet(QuestionSet2 original) {
        QuestionSet2 duplicate = new QuestionSet2();
        duplicate.setSetType(original.getSetType());
        duplicate.setSetName(original.getSetName());
        duplicate.setSetDescription(original.getSetDescription());
        duplicate.setDisplayName(original.getSetName() );
        // "Single_FB" sets get plain QuestionItems. Every other type gets ChoiceQuestions, which
        // keep the question type and hold the correct answer on the question itself.
        if (original.getSetType().equals("Single_FB")) {
            ArrayList<QuestionItem> questionList = new ArrayList<>();
            for (QuestionItem item : original.getQuestions()) {
                QuestionItem questionItem = new QuestionItem();
                questionItem.setQuestionText(item.getQuestionText());
                ArrayList<QuizOption> optionList = new ArrayList<>();
                for (QuizOption option : item.getOptions()) {
                    QuizOption quizOption = new QuizOption();
                    quizOption.setOptionText(option.getOptionText());
                    optionList.add(quizOption);
                }
                questionItem.setOptions(optionList);
                questionList.add(questionItem);
            }
            duplicate.setQuestions(questionList);
        } else {
            ArrayList<QuestionItem> questionList = new ArrayList<>();
            for (QuestionItem item : original.getQuestions()) {
                ChoiceQuestion choiceQuestion = new ChoiceQuestion();
                choiceQuestion.setQuestionText(item.getQuestionText());
                choiceQuestion.setQuestionType(item.getQuestionType());
                ArrayList<QuizOption> optionList = new ArrayList<>();
                for (QuizOption option : item.getOptions()) {
                    QuizOption quizOption = new QuizOption();
                    quizOption.setOptionText(option.getOptionText());
                    // If several options are marked correct, the last one becomes the answer.
                    if (option.isCorrect()) {
                        choiceQuestion.setCorrectAnswer(option.getOptionText());
                    }
                    optionList.add(quizOption);
                }
                choiceQuestion.setOptions(optionList);
                questionList.add(choiceQuestion);
            }
            duplicate.setQuestions(questionList);
        }
        return duplicate;
    }

    /**
     * Uniform over 0 to 49 inclusive.
     */
    public static int randomIndex() {
        return new Random().nextInt(50);
    }

    /**
     * Tablets always get "tablet", whatever their density. Phones map low, medium and high density
     * to "hdpi", and 560 and xxxhigh to "xxxhdpi". Any density not listed, such as 420 dpi, falls
     * back to "hdpi".
     */
    public static String getDensityFolder(BaseActivity ctx) {
        String densityFolder = "xxxhdpi";
        if (!isTablet(ctx)) {
            DisplayMetrics dm = new DisplayMetrics();
            ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int density = dm.densityDpi;
            if (density == DisplayMetrics.DENSITY_LOW || density == DisplayMetrics.DENSITY_MEDIUM || density == DisplayMetrics.DENSITY_HIGH) {
                densityFolder = "hdpi";
            } else if (density == DisplayMetrics.DENSITY_XHIGH) {
                densityFolder = "xhdpi";
            } else if (density == DisplayMetrics.DENSITY_XXHIGH) {
                densityFolder = "xxhdpi";
            } else if (density == DisplayMetrics.DENSITY_560 || density == DisplayMetrics.DENSITY_XXXHIGH) {
                densityFolder = "xxxhdpi";
            } else {
                densityFolder = "hdpi";
            }
        } else {
            densityFolder = "tablet";
        }
        return densityFolder;
    }

    /**
     * String.split takes a regular expression, so each dot in the prefix matches any character.
     * Returns only the text between the first occurrence and any second one, so the URL must
     * contain the prefix.
     */
    public static String stripCmsUrlPrefix(String fullUrl) {
        String prefix = "https://content-store.example/";
        String[] parts = fullUrl.split(prefix);
        return parts[1];
    }
}
