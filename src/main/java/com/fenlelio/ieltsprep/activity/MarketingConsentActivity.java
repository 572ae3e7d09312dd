/*
 * Lets a signed-in user view and change their marketing consent, along with their name, country,
 * whether a test is booked, the test type, and the booking and test dates. On creation it builds
 * an English country list for the autocomplete field, prefills name, email and the consent box
 * from local data, loads a bundled HTML page into the WebView, and then fetches saved consent
 * data; the fetch's success callback fills the form. Save validates the form in a fixed order and
 * posts an update request. Unchecking the box by touch instead opens a dialog whose No choice
 * posts an unsubscribe request. Either successful update shows a toast and closes the screen, and
 * both date fields share one DatePickerDialog listener routed by two flags.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.MarketingConsentGetDataRequest;
import com.fenlelio.ieltsprep.requestmodel.UpdateMarketingConsentRequest;
import com.fenlelio.ieltsprep.responsemodel.GetISMarketingConsentDoneData;
import com.fenlelio.ieltsprep.responsemodel.GetMarketingConsentData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.PreferenceStore;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import ui.binding.MarketingConsentBinding;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlBuilder;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class MarketingConsentActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    public final String TAG = getClass().getName();
    /**
     * Set from the "DialogYesClicked" intent extra in setData. When true, the consent box is
     * forced on at creation and again after the server data arrives, overriding a stored false.
     */
    private boolean isDialogYesClicked = false;
    /**
     * These two flags record which date field opened the picker: onClick sets exactly one of them,
     * and onDateSet reads them to route the chosen date and then clears both.
     */
    private boolean isBookingDateActive;
    private boolean isTestDateActive;
    /**
     * Set by either WebView error callback and never cleared here; while it is true, the page
     * callbacks leave the error layout in place.
     */
    private boolean isError;
    /**
     * Only ever reset to false here; when it is true and no error has occurred, the page callbacks
     * call showErrorLayout(-1).
     */
    private boolean isReloaded;
    private MarketingConsentBinding binding;
    private ArrayList<String> countryNameList;
    /**
     * Holds the last response from the get-data call and stays null until that call succeeds, so
     * the unsubscribe dialog's No branch copies nothing from it before then.
     */
    private GetMarketingConsentData marketingConsentData;
    /**
     * Becomes true on the first touch of the consent box and stays true. It lets onCheckedChanged
     * ignore setChecked(false) calls made while filling the form before any touch, so only an
     * uncheck after a touch opens the unsubscribe dialog.
     */
    private boolean isCheckBoxClicked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_consent);
        // The binding's root becomes the content view, so every view used below comes from
        // binding.
        binding = MarketingConsentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The country list must exist before the autocomplete adapter below wraps it.
        prepAllCountriesName();
        setDataToCountryAutoTv();
        singleTextView(binding.consentProfileTextTv);
        // Listeners are attached before setData so that its setChecked(true) on the consent box
        // already reaches onCheckedChanged and enables the Save button.
        setListener();
        setData();
        onMarketingClick();
        // The network fetch runs last; its success callback overwrites the name, email and
        // checkbox that setData filled from preferences.
        callGetMarketingData();

        // Long-pressing the header passes its text to textToSpeech; returning false leaves the
        // long click unconsumed.
        binding.headertv.setOnLongClickListener((v -> {
            textToSpeech(binding.headertv.getText().toString(), "", "");
            return false;
        }));
    }


    /**
     * Sends the stored user id, as a string, to the get-data endpoint behind a loading dialog.
     * Both callbacks dismiss the dialog first. On success the payload is stored in
     * marketingConsentData before the form is filled from it; on error the code and message are
     * wrapped in an exception for the failure handler.
     */
    private void callGetMarketingData() {

        MarketingConsentGetDataRequest marketingConsentGetDataRequest = new MarketingConsentGetDataRequest();
        marketingConsentGetDataRequest.setUserId(String.valueOf(PreferenceStore.getUserId()));

        final Dialog dialog = DialogHelper.showLoadingDialog(MarketingConsentActivity.this);
        ApiClientFactory.getInstance().getApiService().getmarketingConsnetData(UrlBuilder.build("/api/getmarketingdata", 0), marketingConsentGetDataRequest).enqueue(new ApiResponseCallback<GetMarketingConsentData>() {
            @Override
            public void error(String errorCode, String message) {
                dismissDialog(dialog);
                IELTSException e = new IELTSException(errorCode, message);
                onFailGetMarketingConsentData(e);
            }

            @Override
            public void success(MasterResponse<GetMarketingConsentData> response) {
                dismissDialog(dialog);
                marketingConsentData = response.getResponseData();
                onSuccessGetMarketingConsentData();
            }
        });

    }

    /**
     * Posts a prepared consent request behind a loading dialog. Success shows a toast and finishes
     * the activity, while failure sends the server code to the error layout and leaves the screen
     * open for another try.
     */
    private void callUpdateMarketingData(UpdateMarketingConsentRequest updateMarketingConsentRequest) {
        final Dialog dialog = DialogHelper.showLoadingDialog(MarketingConsentActivity.this);

        ApiClientFactory.getInstance().getApiService().updateMarketingData(UrlBuilder.build("/api/updatemarketingdata", 0), updateMarketingConsentRequest).enqueue(new ApiResponseCallback<GetISMarketingConsentDoneData>() {
            @Override
            public void error(String errorCode, String message) {
                dismissDialog(dialog);
                IELTSException e = new IELTSException(errorCode, message);
                onFailMarketingDataUpdate(e);
            }

            @Override
            public void success(MasterResponse<GetISMarketingConsentDoneData> response) {
                dismissDialog(dialog);
                onSuccessMarketingDataUpdate();
            }
        });

    }


    /**
     * Uppercases the first letter of each run of letters and leaves everything else unchanged, so
     * "united kingdom" becomes "United Kingdom" and "guinea-bissau" becomes "Guinea-Bissau". Any
     * non-letter, including a hyphen, space or digit, starts a new word, and letters already
     * uppercase inside a word stay uppercase.
     */
    private String capitalizeEachWord(String inputString) {
        char[] arr = inputString.toCharArray();
        boolean capitalizeNext = true;
        for (int i = 0; i < arr.length; i++) {
            char ch = arr[i];
            if (Character.isLetter(ch)) {
                if (capitalizeNext) {
                    arr[i] = Character.toUpperCase(ch);
                    capitalizeNext = false;
                }
            } else {
                capitalizeNext = true;
            }
        }
        return String.valueOf(arr);
    }


    /**
     * Parses both strings with the dd-MM-yyyy pattern, which also reads the unpadded day and month
     * that onDateSet writes, and returns true only when the first date is strictly later. An empty
     * or unparsable string is caught and yields false, so it never blocks Save on its own.
     */
    private boolean dateComparisionGreaterDate(String date1InString, String date2InString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = sdf.parse(date1InString);
            Date date2 = sdf.parse(date2InString);
            if (date1.after(date2)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same parsing as the greater-date check but tests the parsed instants for equality.
     * Because neither string carries a time, "05-03-" and "5-3-" with the same year compare equal.
     * A parse failure returns false.
     */
    private boolean dateComparisionSameDate(String date1InString, String date2InString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = sdf.parse(date1InString);
            Date date2 = sdf.parse(date2InString);
            if (date1.equals(date2)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every code falls to the default branch, which passes 2 and the server's code to the shared
     * error layout.
     */
    public void onFailMarketingDataUpdate(IELTSException exception) {
        switch (exception.getExceptionCode()) {


            default:
                showErrorLayout(2, exception.getExceptionCode());
                break;

        }
    }


    /**
     * With these settings pages are always fetched fresh, JavaScript runs, and pinch zoom works
     * without the on-screen zoom buttons. Forced dark rendering is applied only when the WebView
     * supports it and the user chose dark mode. A null settings object skips all of this, but the
     * page still loads.
     */
    private void loadUrlHtml() {
        WebSettings webSettings = binding.webView.getSettings();

        if (webSettings != null) {
            // Disable android default zoom controller
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            if (WebViewFeature.isFeatureSupported("FORCE_DARK") && PreferenceStore.isDarkMode()) {
                WebSettingsCompat.setForceDark(webSettings, WebSettings.FORCE_DARK_ON);
            }
        }

        // The custom client must be set before loadUrl so the first page's start, finish and error
        // callbacks go through it.
        binding.webView.setWebViewClient(new PrivacyWebViewClient());
        binding.webView.loadUrl("file:///android_asset/html/marketing.html");
    }

    /**
     * Like the update failure handler, every code reaches the default branch and goes to
     * showErrorLayout with 2.
     */
    private void onFailGetMarketingConsentData(IELTSException exception) {
        switch (exception.getExceptionCode()) {


            default:
                showErrorLayout(2, exception.getExceptionCode());
                break;

        }

    }

    /**
     * Only loads the bundled HTML page; onCreate calls it once.
     */
    private void onMarketingClick() {
        loadUrlHtml();
    }

    @Override
    protected void onRetry(View retryView) {
        super.onRetry(retryView);
    }

    /**
     * Fills the form from marketingConsentData, while name and email come from preferences rather
     * than the response. The country, every radio button and both dates are prefilled only when
     * the stored marketing flag is true, so an unsubscribed user sees an empty form apart from
     * name and email. A booking or test date of 0 means none and clears the field; any other value
     * is formatted by AppUtils.formatDay.
     */
    private void onSuccessGetMarketingConsentData() {
        binding.emailEt.setText(PreferenceStore.getEmail());
        binding.nameEt.setText(PreferenceStore.getUserName());

        if (marketingConsentData != null && marketingConsentData.getMarketing() != null && marketingConsentData.getMarketing()) {
            binding.countryAutoTv.setText(marketingConsentData.getCountryName());
        }

        // A null marketing flag counts as not consented. The checkbox listener fires on each
        // change, but an uncheck here opens the dialog only after the user has touched the box.
        if (marketingConsentData != null && marketingConsentData.getMarketing() == null) {
            binding.checkBox.setChecked(false);
        } else {
            if (marketingConsentData != null && marketingConsentData.getMarketing()) {
                binding.checkBox.setChecked(true);
            } else {
                binding.checkBox.setChecked(false);
            }
        }


        // The intent extra wins over the server value, so arriving with it set keeps the box
        // checked.
        if (isDialogYesClicked) {
            binding.checkBox.setChecked(true);
        }


        // Checking a booked-test radio fires onCheckedChanged, which shows the date rows for Yes
        // or hides and clears them for No. This runs before the dates below are written, so a No
        // selection cannot erase them afterwards.
        if (marketingConsentData != null && marketingConsentData.getBookedTest() != null && marketingConsentData.getBookedTest()) {
            if (marketingConsentData.getMarketing())
                binding.yesRadioBtnForBookedTest.setChecked(true);
        } else if (marketingConsentData != null && marketingConsentData.getBookedTest() != null && !marketingConsentData.getBookedTest() && marketingConsentData.getMarketing()) {
            binding.noRadioBtnForBookedTest.setChecked(true);
        }

        // Any test type other than exactly "Academic" selects the General button.
        if (marketingConsentData != null && marketingConsentData.getTestType() != null) {
            if (marketingConsentData.getTestType().equals("Academic")) {
                if (marketingConsentData.getMarketing())
                    binding.acadecmicRadioBtn.setChecked(true);
            } else {
                if (marketingConsentData.getMarketing())
                    binding.generalRadioBtn.setChecked(true);
            }
        }


        if (marketingConsentData != null) {
            if (marketingConsentData.getBookingDate() == 0) {
                binding.bookingDateTv.setText("");
            } else {
                if (marketingConsentData.getMarketing())
                    binding.bookingDateTv.setText(AppUtils.formatDay(marketingConsentData.getBookingDate()));
            }

            if (marketingConsentData.getTestDate() == 0) {
                binding.testDateTv.setText("");
            } else {
                if (marketingConsentData.getMarketing())
                    binding.testDateTv.setText(AppUtils.formatDay(marketingConsentData.getTestDate()));
            }
        }

        // The Save button follows the final checkbox value. Checked gives an enabled Save;
        // unchecked gives a grey, disabled "Unsubscribed" button, and the user must check the box
        // again, which re-enables Save through the listener.
        if (binding.checkBox.isChecked()) {
            binding.btnSave.setBackgroundResource(R.drawable.dark_button_selector);
            binding.btnSave.setEnabled(true);
            binding.btnSave.setText("Save");
        } else {
            binding.btnSave.setBackgroundResource(R.drawable.rounded_corner_shape_grey);
            binding.btnSave.setText("Unsubscribed");
            binding.btnSave.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the date fields, Save and the back arrow; each date case sets the
        // flag onDateSet will read before opening the picker.
        switch (v.getId()) {

            case R.id.testDateTv:
            case R.id.testDateLayout:
                isTestDateActive = true;
                isBookingDateActive = false;
                showDatePicker();
                break;
            // Save runs its checks in order and stops at the first failure with a toast or
            // message. The name must be non-empty after trimming, and the country must be
            // non-empty and in the list. One booked-test option and one test type must be chosen.
            // With Yes, both dates must be set, must not be the same day, and the booking date
            // must not be later than the test date.
            case R.id.btnSave:

                if (binding.nameEt.getText().toString().isEmpty()) {
                    Toast.makeText(MarketingConsentActivity.this, "Name can not be empty.", Toast.LENGTH_SHORT).show();
                } else if (binding.nameEt.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MarketingConsentActivity.this, "Name can not be empty.", Toast.LENGTH_SHORT).show();
                } else if (binding.countryAutoTv.getText().toString().isEmpty()) {
                    Toast.makeText(MarketingConsentActivity.this, "Country Name can not be empty.", Toast.LENGTH_SHORT).show();
                } else if (!countryNameList.contains(binding.countryAutoTv.getText().toString()) && !countryNameList.contains(capitalizeEachWord(binding.countryAutoTv.getText().toString()))) {
                    Toast.makeText(MarketingConsentActivity.this, "Country does not exist.", Toast.LENGTH_SHORT).show();
                } else if (!binding.noRadioBtnForBookedTest.isChecked() && !binding.yesRadioBtnForBookedTest.isChecked()) {
                    DialogHelper.showMessage("Please select atleast one option.");
                } else if (!binding.acadecmicRadioBtn.isChecked() && !binding.generalRadioBtn.isChecked()) {
                    DialogHelper.showMessage("Please select atleast one test option");
                } else if ((binding.yesRadioBtnForBookedTest.isChecked()) && (binding.bookingDateTv.getText() != null) && (binding.bookingDateTv.getText().toString().isEmpty())) {
                    Toast.makeText(MarketingConsentActivity.this, "Please select Booking Date", Toast.LENGTH_SHORT).show();
                } else if ((binding.yesRadioBtnForBookedTest.isChecked()) && (binding.testDateTv.getText() != null) && (binding.testDateTv.getText().toString().isEmpty())) {
                    Toast.makeText(MarketingConsentActivity.this, "Please select Test Date", Toast.LENGTH_SHORT).show();
                } else if ((binding.yesRadioBtnForBookedTest.isChecked()) && (dateComparisionSameDate(binding.bookingDateTv.getText().toString(), binding.testDateTv.getText().toString()))) {
                    Toast.makeText(MarketingConsentActivity.this, "Test Date can not be same as Booking Date", Toast.LENGTH_SHORT).show();
                } else if ((binding.yesRadioBtnForBookedTest.isChecked()) && dateComparisionGreaterDate(binding.bookingDateTv.getText().toString(), binding.testDateTv.getText().toString())) {
                    Toast.makeText(MarketingConsentActivity.this, "Test Date can not be greater than Booking Date", Toast.LENGTH_SHORT).show();
                } else
                    try {
                        UpdateMarketingConsentRequest updateMarketingConsentRequest = new UpdateMarketingConsentRequest();

                        // With No, both dates are sent as 0, the same value the form reads as no
                        // date.
                        if (binding.yesRadioBtnForBookedTest.isChecked()) {
                            updateMarketingConsentRequest.setBookedTest(true);
                            updateMarketingConsentRequest.setBookingDate(AppUtils.parseDate(binding.bookingDateTv.getText().toString()));
                            updateMarketingConsentRequest.setTestDate(AppUtils.parseDate(binding.testDateTv.getText().toString()));
                            AnalyticsEvents.trackBookedTest(this, binding.bookingDateTv.getText().toString(), binding.testDateTv.getText().toString());
                        } else {
                            updateMarketingConsentRequest.setBookedTest(false);
                            updateMarketingConsentRequest.setBookingDate(0);
                            updateMarketingConsentRequest.setTestDate(0);
                            AnalyticsEvents.trackBookedTestNo(this);
                        }

                        // The edited name is stored in preferences before the request is sent, so
                        // it persists locally even if the update later fails.
                        PreferenceStore.setUserName(binding.nameEt.getText().toString());
                        updateMarketingConsentRequest.setUserName(binding.nameEt.getText().toString());
                        // The country is sent exactly as typed, not in the capitalized form the
                        // validation may have matched.
                        updateMarketingConsentRequest.setCountryName(binding.countryAutoTv.getText().toString());
                        updateMarketingConsentRequest.setUserId(String.valueOf(PreferenceStore.getUserId()));
                        if (binding.checkBox.isChecked()) {
                            updateMarketingConsentRequest.setMarketing(true);
                            AnalyticsEvents.trackMarketingConsent(this, "Yes");
                        } else {
                            updateMarketingConsentRequest.setMarketing(false);
                            AnalyticsEvents.trackMarketingConsent(this, "No");
                        }


                        if (binding.acadecmicRadioBtn.isChecked()) {
                            updateMarketingConsentRequest.setTestType("Academic");
                            AnalyticsEvents.trackTestTypeUserProperty(this, "Academic Test Taker");
                        } else if (binding.generalRadioBtn.isChecked()) {
                            updateMarketingConsentRequest.setTestType("General");
                            AnalyticsEvents.trackTestTypeUserProperty(this, "General Test Taker");
                        } else {
                            // The validation above requires one test type, so Save never reaches
                            // this branch.
                            updateMarketingConsentRequest.setTestType(null);
                        }

                        // The analytics calls run right after the request is queued, so they log
                        // even when the update later fails.
                        callUpdateMarketingData(updateMarketingConsentRequest);
                        AnalyticsLogger.logMarketingConsent(this,
                                updateMarketingConsentRequest.getCountryName());
                        if (updateMarketingConsentRequest.getBookedTest()) {
                            AnalyticsLogger.logTestBookedFrom(this,
                                    updateMarketingConsentRequest.getCountryName());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                break;
            case R.id.backArrow:
                finish();
                break;
            case R.id.bookingDateTv:
            case R.id.bookingDateLayout:
                isBookingDateActive = true;
                isTestDateActive = false;
                showDatePicker();


                break;
        }
    }


    /**
     * The consent box gets both a change listener and a touch listener; the touch listener only
     * records that the user touched it.
     */
    private void setListener() {
        binding.bookingDateTv.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.testDateTv.setOnClickListener(this);
        binding.backArrow.setOnClickListener(this);
        binding.yesRadioBtnForBookedTest.setOnCheckedChangeListener(this);
        binding.noRadioBtnForBookedTest.setOnCheckedChangeListener(this);
        binding.checkBox.setOnCheckedChangeListener(this);
        binding.checkBox.setOnTouchListener(this);
    }

    /**
     * Prefills name and email from preferences and reads the intent flag, which stays false when
     * the extra is absent.
     */
    private void setData() {

        binding.nameEt.setText(PreferenceStore.getUserName());
        binding.emailEt.setText(PreferenceStore.getEmail());

        if (getIntent() != null) {
            isDialogYesClicked = getIntent().getBooleanExtra("DialogYesClicked", false);
        }

        if (isDialogYesClicked) {
            binding.checkBox.setChecked(true);
        }
    }

    /**
     * Builds the autocomplete and validation list from every ISO country code.
     */
    private void prepAllCountriesName() {
        String[] countries = Locale.getISOCountries();
        countryNameList = new ArrayList<>();
        for (String country : countries) {
            Locale locale = new Locale("en", country);
            // Names are in English, as UserConsentActivity sends them, whatever the device
            // language, so a stored name passes the Save-time country check.
            String name = locale.getDisplayCountry(Locale.ENGLISH);
            // Blank names are skipped and each name is added only once.
            if (name.trim().length() > 0 && !countryNameList.contains(name)) {
                countryNameList.add(name);
            }

        }
        // Sorting ignores case so the dropdown reads alphabetically, but Save's contains lookups
        // on this list are case-sensitive.
        Collections.sort(countryNameList, String::compareToIgnoreCase);


    }


    private void setDataToCountryAutoTv() {
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, countryNameList);
        binding.countryAutoTv.setAdapter(adapter);
        // Suggestions appear after one typed character.
        binding.countryAutoTv.setThreshold(1);
    }

    /**
     * Shown when the user unchecks the consent box after touching it. Yes re-checks the box, which
     * re-enables Save through onCheckedChanged. No immediately sends an update with marketing set
     * to false, and on success the screen closes. Both listeners ignore isChecked, act on any
     * change, and dismiss the dialog first.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MarketingConsentActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_suscribe_alert, null);
        builder.setView(dialogView);
        RadioButton yesRadioBtn = dialogView.findViewById(R.id.yesRadioBtn);
        RadioButton noRadioBtn = dialogView.findViewById(R.id.noRadioBtn);
        AlertDialog dialog = builder.create();
        dialog.show();

        yesRadioBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            dialog.dismiss();
            binding.checkBox.setChecked(true);
        });


        noRadioBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            dialog.dismiss();
            try {
                UpdateMarketingConsentRequest updateMarketingConsentRequest = new UpdateMarketingConsentRequest();

                // The four fields are copied together or not at all, so a response missing either
                // the booked-test flag or the country leaves all four at the request's defaults.
                if (marketingConsentData != null && marketingConsentData.getBookedTest() != null && marketingConsentData.getCountryName() != null) {
                    updateMarketingConsentRequest.setBookedTest(marketingConsentData.getBookedTest());
                    updateMarketingConsentRequest.setBookingDate(marketingConsentData.getBookingDate());
                    updateMarketingConsentRequest.setTestDate(marketingConsentData.getTestDate());
                    updateMarketingConsentRequest.setCountryName(marketingConsentData.getCountryName());
                }
                if (marketingConsentData != null && marketingConsentData.getTestType() != null) {
                    updateMarketingConsentRequest.setTestType(marketingConsentData.getTestType());
                }

                updateMarketingConsentRequest.setUserName(PreferenceStore.getUserName());
                updateMarketingConsentRequest.setUserId(String.valueOf(PreferenceStore.getUserId()));
                updateMarketingConsentRequest.setMarketing(false);
                AnalyticsEvents.trackMarketingConsent(this, "No");
                callUpdateMarketingData(updateMarketingConsentRequest);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        });
    }


    /**
     * The test-date picker opens only once a booking date exists; it starts at today, with its
     * minimum five days after the booking date, so a booking on the 1st allows test dates from the
     * 6th. If the booking text fails to parse, the picker opens with no minimum.
     */
    private void showDatePicker() {


        if (isTestDateActive) {
            if ((binding.bookingDateTv.getText() != null) && (!binding.bookingDateTv.getText().toString().isEmpty())) {
                DatePickerDialog dpd = new DatePickerDialog(MarketingConsentActivity.this, this, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String date = binding.bookingDateTv.getText().toString();
                try {
                    Date date1 = sdf.parse(date);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date1);
                    c.add(Calendar.DATE, 5);
                    dpd.getDatePicker().setMinDate(c.getTimeInMillis());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dpd.show();

            } else {
                Toast.makeText(MarketingConsentActivity.this, "Please select the booking date first", Toast.LENGTH_SHORT).show();
            }
        } else {
            DatePickerDialog dpd = new DatePickerDialog(MarketingConsentActivity.this, this, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            // A booking date can only be today or earlier.
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
            dpd.show();
        }
    }

    /**
     * No hides and empties both date rows so stale dates are neither validated nor sent; Yes only
     * shows the rows. Checking the box re-enables Save. Unchecking it opens the unsubscribe dialog
     * only once the user has touched the box, and otherwise leaves the button as it was.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.noRadioBtnForBookedTest:
                if (isChecked) {
                    binding.testDateLayout.setVisibility(View.GONE);
                    binding.bookingDateLayout.setVisibility(View.GONE);
                    binding.testDateTv.setText("");
                    binding.bookingDateTv.setText("");
                }
                break;
            case R.id.yesRadioBtnForBookedTest:
                if (isChecked) {
                    binding.bookingDateLayout.setVisibility(View.VISIBLE);
                    binding.testDateLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnSave:
                if (!binding.noRadioBtnForBookedTest.isChecked() && !binding.yesRadioBtnForBookedTest.isChecked()) {
                    DialogHelper.showMessage("Please select atleast one option.");
                }
                break;
            case R.id.checkBox:
                if (isChecked) {
                    binding.btnSave.setBackgroundResource(R.drawable.dark_button_selector);
                    binding.btnSave.setText("Save");
                    binding.btnSave.setEnabled(true);

                } else {
                    if (isCheckBoxClicked) {
                        showAlertDialog();
                    }
                }
                break;
        }
    }

    /**
     * Shows the fixed consent sentence as spannable text with link movement installed, so taps can
     * reach clickable spans the text may carry.
     */
    private void singleTextView(TextView tv) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("I consent Lakeside Academy to keep my details for Marketing purpose.");
        tv.setText(sb);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(sb, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Builds the date without zero padding: dayOfMonth 5 and month 2 (zero-based, so March)
        // give "5-3-" followed by the year, which the dd-MM-yyyy parser still reads.
        String date = (dayOfMonth + "-" + (month + 1) + "-" + year);

        if (isTestDateActive) {
            binding.testDateTv.setText(date);
        } else if (isBookingDateActive) {
            binding.bookingDateTv.setText(date);
            // A new booking date clears the test date, forcing a fresh pick against the new
            // minimum.
            binding.testDateTv.setText("");
        }

        // Both flags are reset so a later callback is not routed to a stale field.
        isBookingDateActive = false;
        isTestDateActive = false;

    }

    /**
     * Reached from both the Save path and the dialog's No path; it closes the activity after the
     * toast.
     */
    public void onSuccessMarketingDataUpdate() {
        Toast.makeText(MarketingConsentActivity.this, "Marketing Consent Data Updated Successfully.", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the checkbox still handle the touch and toggle; the flag stays true
        // for the rest of the activity's life.
        isCheckBoxClicked = true;
        return false;
    }

    /**
     * Drives the bundled page: it disables the WebView while a page loads, re-enables it
     * afterwards, records errors, and routes tapped links.
     */
    private class PrivacyWebViewClient extends WebViewClient {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Whichever of commit or finish comes first clears the error layout after a successful
            // reload, and resetting isReloaded stops the second callback from repeating it.
            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
                binding.webView.setEnabled(true);

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page clears the WebView cache, including disk files because the
            // argument is true, and re-enables the view that onPageStarted disabled.
            binding.webView.clearCache(true);
            binding.webView.setEnabled(true);

            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The view is disabled while a page loads.
            binding.webView.setEnabled(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors for subresources such as images or scripts are ignored; only a failed main
            // page sets isError and shows the error layout with 3.
            if (!request.isForMainFrame()) {
                return;
            }
            isError = true;
            showErrorLayout(3);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // Links on the first listed host get default handling and load inside this WebView.
            // The mail link is consumed, so nothing opens. Other links on the two listed domains
            // open in OpenExternalLinkActivity labelled "Privacy Policy", and anything else gets
            // default handling. The checks use contains on the whole URL, so their order matters:
            // the first host also matches the broader domain check below it.
            if (url.contains("https://cms-production.lakeside-academy.example/")) {
                return super.shouldOverrideUrlLoading(view, url);

            } else if (url.contains("mailto:prep.app@lakeside-academy.example")) {
                return true;

            } else if (url.contains("lakeside-academy.example") || url.contains("overseas-partner.example")) {
                Intent intent = new Intent(MarketingConsentActivity.this, OpenExternalLinkActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("section name", "Privacy Policy");
                startActivity(intent);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            showErrorLayout(3);

        }
    }
}
