/*
 * Collects a user's marketing consent, test type, country and optional booking and test dates, and
 * sends them to the server as one update request. The two consent radio buttons drive the flow.
 * Choosing No sends an opt-out at once. Choosing Yes reveals a profile form whose Finish button
 * runs the checks in validate before sending. Two flags record which date field opened the shared
 * date picker, so onDateSet knows where to write the result. The last request built is kept in a
 * field so the retry button on the error layout can resend it, and a successful response replaces
 * this screen with the home screen.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.UpdateMarketingConsentRequest;
import com.fenlelio.ieltsprep.responsemodel.GetISMarketingConsentDoneData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import ui.binding.UserConsentBinding;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.PreferenceStore;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlBuilder;

/**
 * Acts as its own listener for radio-button changes, view clicks and date-picker results, so each
 * callback switches on the view id. onCreate must run first because every handler reads the
 * binding it sets.
 */
public class UserConsentActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Holds the last request built, either by the No choice or by validate. The retry button
     * resends whatever it holds, so it stays set after a failed call.
     */
    private UpdateMarketingConsentRequest updateMarketingConsentRequest;
    private UserConsentBinding binding;
    /**
     * Tells onDateSet which text view the open picker writes to. onClick sets exactly one of the
     * two flags before showing the picker, and onDateSet clears both afterwards.
     */
    private boolean isBookingDateActive;
    private boolean isTestDateActive;
    /**
     * Holds the English country names offered as suggestions by the country field. It is filled
     * once in onCreate, before the adapter is built.
     */
    private ArrayList<String> countryNameList;

    /**
     * Shows a loading dialog, then sends the request to the update endpoint. Both callbacks
     * dismiss the dialog before routing. On success the user goes to the home screen; on error, an
     * exception carrying the server code and message is shown on the error layout.
     */
    private void callUpdateMarketingData(UpdateMarketingConsentRequest updateMarketingConsentRequest) {

        Dialog dialog = DialogHelper.showLoadingDialog(this);

        Map<String, String> apiUrl = UrlBuilder.buildUrl("/api/updatemarketingdata", 0);

        ApiClientFactory.getInstance().getApiService()
                .updateMarketingData(apiUrl, updateMarketingConsentRequest)
                .enqueue(new ApiResponseCallback<GetISMarketingConsentDoneData>() {

            @Override
            public void error(String code, String message) {
                dismissDialog(dialog);
                IELTSException exception = new IELTSException(code, message);
                onFailMarketingDataUpdate(exception);

            }

            @Override
            public void success(MasterResponse<GetISMarketingConsentDoneData> responseModel) {
                dismissDialog(dialog);
                onSuccessMarketingDataUpdate();

            }
        });
    }

        /**
         * Returns true only when the first date is strictly later than the second, both in
         * day-month-year form. validate passes the booking date first and the test date second, so
         * a booking later than the test date is rejected. If either string fails to parse, the
         * result stays false and the check lets the input through.
         */
        private boolean dateComparisionGreaterDate(String strStartDate, String strEndDate)
        {
            boolean isGreater=false;
            // Numeric fields also parse without leading zeros, so the unpadded text written by
            // onDateSet, such as "7-3-" followed by the year, is read correctly.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MM-yyyy");

            Date date1= null;
            try {
                date1 = simpleDateFormat.parse(strStartDate);
                Date date2=simpleDateFormat.parse(strEndDate);
                isGreater=date1.after(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return isGreater;
        }

    /**
     * Uses the same parsing as the method above but tests for the identical day; a parse failure
     * also yields false. Both dates parse to midnight, so equality compares calendar days only.
     */
    private boolean dateComparisionSameDate(String strStartDate, String strEndDate)
    {
        boolean isGreater=false;
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MM-yyyy");

        Date date1= null;
        try {
            date1 = simpleDateFormat.parse(strStartDate);
            Date date2=simpleDateFormat.parse(strEndDate);
            isGreater=date1.equals(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isGreater;
    }


    /**
     * Opens the home screen and finishes this activity, so pressing back does not return to the
     * consent form.
     */
    private void navToHomeScreen() {

        startActivity(new Intent(UserConsentActivity.this, HomeActivity.class));
        finish();

    }

    /**
     * Opens the privacy page in an external browser. When no app can handle the view intent, a
     * long toast is shown instead of the exception escaping.
     */
    private void onLinkDetailsClicked() {

        Intent openURL = null;
        try {
            openURL = new Intent(android.content.Intent.ACTION_VIEW);
            openURL.setData(Uri.parse("http://www.consentweb.example/privacy"));
            startActivity(openURL);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application can handle this request."
                    + " Please install a webbrowser", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }


    }

    /**
     * Shows the bundled marketing page in the in-app viewer with a slide-in animation, passing the
     * asset URL and a section title as extras.
     */
    private void onMarketingClick() {

        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("URL", "file:///android_asset/html/marketing.html");
        intent.putExtra("section name", "Marketing Consent");
        startActivity(intent, ActivityOptions.makeCustomAnimation(UserConsentActivity.this, R.anim.in_from_right, R.anim.out_to_left).toBundle());

    }

    /**
     * Builds the country list from every ISO country code, using each code's English display name.
     * Blank names and names already present are skipped, so each name appears once; contains is a
     * linear search over the list built so far.
     */
    private void prepAllCountriesName() {

        String[] locales = Locale.getISOCountries();
        countryNameList = new ArrayList<String>();
        for (String countryCode : locales) {

            // The language part only shapes the locale; the display name is requested in English
            // explicitly on the next line.
            Locale obj = new Locale("en", countryCode);
            String name = obj.getDisplayCountry(Locale.ENGLISH);

            if(name.trim().length() > 0 && !countryNameList.contains(name))
                countryNameList.add(name);

        }
    }

    /**
     * Needs countryNameList to be filled already, which onCreate ensures by calling
     * prepAllCountriesName first. A threshold of 1 makes suggestions appear after the first typed
     * character.
     */
    private void setDataToCountryAutoTv() {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_dropdown_item_1line, countryNameList);
        binding.countryAutoTv.setAdapter(adapter);
        binding.countryAutoTv.setThreshold(1);

    }

    /**
     * Registers this activity for the Finish button, both consent radio buttons, both booked-test
     * radio buttons, and the date rows along with their text views, so a tap on either part of a
     * date row opens the picker. The retry button is wired later in onRetry because it lives in
     * the error layout.
     */
    private void setListener() {
        binding.btnFinish.setOnClickListener(this);
        binding.yesRadioBtn.setOnCheckedChangeListener(this);
        binding.noRadioBtn.setOnCheckedChangeListener(this);
        binding.yesRadioBtnForBookedTest.setOnCheckedChangeListener(this);
        binding.noRadioBtnForBookedTest.setOnCheckedChangeListener(this);

        binding.bookingDateLayout.setOnClickListener(this);
        binding.testDateLayout.setOnClickListener(this);
        binding.bookingDateTv.setOnClickListener(this);
        binding.testDateTv.setOnClickListener(this);

        binding.header.headerTextTv.setText("Let's  get started!");


    }

    /**
     * The test-date branch requires a booking date and sets the earliest allowed test day; the
     * booking-date branch caps the latest day at now. Both open the picker on today's date.
     */
    private void showDatePicker() {


        if(isTestDateActive) {

            // Without a booking date the test picker cannot compute its minimum, so the user is
            // told to pick the booking date first.
            if (binding.bookingDateTv.getText()!=null && !binding.bookingDateTv.getText().toString().isEmpty()) {


                DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String strDate = binding.bookingDateTv.getText().toString();

                Calendar dtStart = Calendar.getInstance();
                Date mDate = null;
                try {
                    // Example: a booking on day 10 of a month gives a minimum test date of day 15.
                    // Calendar.add rolls over when needed, so day 29 of a 31-day month gives day 3
                    // of the next month. If parsing fails, no minimum is set and the picker still
                    // opens.
                    mDate = simpleDateFormat.parse(strDate);
                    dtStart.setTime(mDate);
                    // earliest selectable test date is five days after the booking date
                    dtStart.add(Calendar.DAY_OF_MONTH, 5);

                    datePickerDialog.getDatePicker().setMinDate(dtStart.getTimeInMillis());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                datePickerDialog.show();
            }

            else
            {
                Toast.makeText(UserConsentActivity.this,"Please select the booking date first",Toast.LENGTH_SHORT).show();

            }

        }

        else {

            DatePickerDialog datePickerDialog = new DatePickerDialog(UserConsentActivity.this, this, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            // The booking date cannot be later than the current moment.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();

        }



    }


    /**
     * Makes the label end in a clickable "Marketing." that opens the marketing page. The span
     * starts at the length minus 10, which skips the leading space added with the second append,
     * so only the word and its full stop are red and underlined.
     */
    private void singleTextView(TextView textView1) {

        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        spanTxt.append("I consent to you keeping my details for");
        spanTxt.append(" Marketing.");

        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onMarketingClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(UserConsentActivity.this.getResources().getColor(R.color.text_red_color));
                ds.setUnderlineText(true);

            }
        }, spanTxt.length() - "Marketing.".length(), spanTxt.length(), 0);


        textView1.setText(spanTxt);
        // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick. The
        // second setText stores the text as a Spannable.
        textView1.setMovementMethod(LinkMovementMethod.getInstance());

        textView1.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * Builds the unsubscribe note. The sentence pointing to the privacy section is drawn in red,
     * but its click does nothing. Only the address appended afterwards is underlined and opens the
     * privacy page in the in-app link viewer.
     */
    private void singleTextViewForDetails(TextView textView1) {

        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        spanTxt.append("Note :If you would like to unsubscribe at any time, you may go to “my profile” and untick the subscription button.");
        spanTxt.append(" For detailed information, please refer to the privacy section of our website,");

        // Span offsets are taken before the address is appended, so this range covers the second
        // sentence without its leading space.
        spanTxt.setSpan(new ClickableSpan() {



            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(UserConsentActivity.this.getResources().getColor(R.color.text_red_color));
            }

            @Override
            public void onClick(View widget) {

            }
        }, spanTxt.length() - "For detailed information, please refer to the privacy section of our website,".length(), spanTxt.length(), 0);

        // The address is appended right after the comma with no space. The next span is measured
        // from the new end, so it covers exactly the address.
        spanTxt.append("www.consentweb.example/privacy.");

        spanTxt.setSpan(new ClickableSpan() {



            @Override
            public void onClick(View widget) {

                Intent intent=new Intent(UserConsentActivity.this, OpenExternalLinkActivity.class);
                intent.putExtra("section name","Privacy Policy");
                intent.putExtra("URL", "www.consentweb.example/privacy");
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(UserConsentActivity.this.getResources().getColor(R.color.text_red_color));
                ds.setUnderlineText(true);

            }
        }, spanTxt.length() - "www.consentweb.example/privacy.".length(), spanTxt.length(), 0);



        textView1.setText(spanTxt);
        textView1.setMovementMethod(LinkMovementMethod.getInstance());

        textView1.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * Runs checks in a fixed order, and the first failure shows one message and stops: missing
     * booking date, missing test date, no test type, equal dates, then booking after test. Only
     * when all pass is a new opt-in request built, sent and logged. Callers reach here only after
     * a country is entered and one booked-test option is chosen.
     */
    private void validate() {


        if (binding.yesRadioBtnForBookedTest.isChecked()&&(binding.bookingDateTv.getText()!=null && binding.bookingDateTv.getText().toString().isEmpty())) {
            Toast.makeText(UserConsentActivity.this,"Please select Booking Date",Toast.LENGTH_SHORT).show();

        }
        else if (binding.yesRadioBtnForBookedTest.isChecked()&&(binding.testDateTv.getText()!=null && binding.testDateTv.getText().toString().isEmpty())) {
            Toast.makeText(UserConsentActivity.this,"Please select Test Date",Toast.LENGTH_SHORT).show();

        }

        else if (!binding.acadecmicRadioBtn.isChecked()&&!binding.generalRadioBtn.isChecked()) {
            DialogHelper.showMessage("Please select atleast one test option");
        }
        else if (binding.yesRadioBtnForBookedTest.isChecked()&&dateComparisionSameDate(binding.bookingDateTv.getText().toString(),binding.testDateTv.getText().toString())) {

            Toast.makeText(UserConsentActivity.this,"Test Date can not be same as Booking Date",Toast.LENGTH_SHORT).show();
        }

        else if (binding.yesRadioBtnForBookedTest.isChecked()&&dateComparisionGreaterDate(binding.bookingDateTv.getText().toString(),binding.testDateTv.getText().toString())) {

            Toast.makeText(UserConsentActivity.this,"Test Date can not be greater than Booking Date",Toast.LENGTH_SHORT).show();
        }
        else



        {
            // A fresh request replaces the field, so a later retry resends this submission.
            updateMarketingConsentRequest = new UpdateMarketingConsentRequest();

            if(binding.yesRadioBtnForBookedTest.isChecked()) {
                updateMarketingConsentRequest.setBookedTest(true);
                // Dates are included only when a test is booked; otherwise both are set to zero.
                updateMarketingConsentRequest.setBookingDate(AppUtils.parseDate(binding.bookingDateTv.getText().toString()));
                updateMarketingConsentRequest.setTestDate(AppUtils.parseDate(binding.testDateTv.getText().toString()));

                AnalyticsEvents.trackBookedTest(this, binding.bookingDateTv.getText().toString(), binding.testDateTv.getText().toString());

            } else {
                updateMarketingConsentRequest.setBookedTest(false);
                updateMarketingConsentRequest.setBookingDate(0);
                updateMarketingConsentRequest.setTestDate(0);

                AnalyticsEvents.trackBookedTestNo(this);
            }

            if(binding.acadecmicRadioBtn.isChecked()) {
                updateMarketingConsentRequest.setTestType("Academic");
                AnalyticsEvents.trackTestTypeUserProperty(this, "Academic Test Taker");
            }
            else if(binding.generalRadioBtn.isChecked()) {
                updateMarketingConsentRequest.setTestType("General");
                AnalyticsEvents.trackTestTypeUserProperty(this, "General Test Taker");
            }
            else updateMarketingConsentRequest.setTestType(null);

            AnalyticsEvents.trackMarketingConsent(this, "Yes");
            updateMarketingConsentRequest.setCountryName(binding.countryAutoTv.getText().toString());
            // The user id comes from stored preferences and is converted to text with
            // String.valueOf.
            updateMarketingConsentRequest.setUserId(String.valueOf(PreferenceStore.getUserId()));
            updateMarketingConsentRequest.setMarketing(true);

            // The analytics calls below run right after the request is started, in the same call,
            // and not in its success callback.
            callUpdateMarketingData(updateMarketingConsentRequest);

            AnalyticsLogger.logMarketingConsent(UserConsentActivity.this, updateMarketingConsentRequest.getCountryName());

            // The booking-origin event is logged only for users who said they booked a test, using
            // the country just set.
            if(updateMarketingConsentRequest.getBookedTest()) {
                AnalyticsLogger.logTestBookedFrom(UserConsentActivity.this, updateMarketingConsentRequest.getCountryName());

            }
        }
    }

    /**
     * While the profile form is showing, back returns to the consent description instead of
     * leaving. It hides the form and date rows, clears both radio pairs and empties both dates.
     * Unchecking the buttons fires onCheckedChanged with false, which every case ignores, so no
     * request is sent.
     */
    @Override
    public void onBackPressed() {
        if(binding.consentProfileLayout.getVisibility() == View.VISIBLE){
            binding.consentDescriptionLayout.setVisibility(View.VISIBLE);
            binding.consentProfileLayout.setVisibility(View.GONE);
            binding.btnFinish.setVisibility(View.GONE);
            binding.bookingDateLayout.setVisibility(View.GONE);
            binding.testDateLayout.setVisibility(View.GONE);
            binding.yesRadioBtnForBookedTest.setChecked(false);
            binding.noRadioBtnForBookedTest.setChecked(false);
            binding.noRadioBtn.setChecked(false);
            binding.yesRadioBtn.setChecked(false);
            binding.testDateTv.setText(null);
            binding.bookingDateTv.setText(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            // Yes reveals the profile form and the Finish button, and clears any earlier
            // booked-test answer so it must be chosen again.
            case R.id.yesRadioBtn:
                if (isChecked) {
                    binding.consentDescriptionLayout.setVisibility(View.GONE);
                    binding.consentProfileLayout.setVisibility(View.VISIBLE);
                    binding.btnFinish.setVisibility(View.VISIBLE);
                    binding.yesRadioBtnForBookedTest.setChecked(false);
                    binding.noRadioBtnForBookedTest.setChecked(false);

                }
                break;

            // Like the other cases this one acts only when the No button becomes checked.
            case R.id.noRadioBtn:
                if (!isChecked) {
                    break;
                }

                // Builds the opt-out request: no dates, country or test type, marketing set to
                // false, plus the stored user name. It is sent straight away without the Finish
                // button and kept in the field for retry.
                updateMarketingConsentRequest = new UpdateMarketingConsentRequest();
                updateMarketingConsentRequest.setBookedTest(false);
                updateMarketingConsentRequest.setBookingDate(0);
                updateMarketingConsentRequest.setTestDate(0);
                updateMarketingConsentRequest.setCountryName(null);
                updateMarketingConsentRequest.setTestType(null);
                updateMarketingConsentRequest.setUserId(String.valueOf(PreferenceStore.getUserId()));
                updateMarketingConsentRequest.setMarketing(false);

                AnalyticsEvents.trackMarketingConsent(UserConsentActivity.this, "No");
                updateMarketingConsentRequest.setUserName(PreferenceStore.getUserName());
                callUpdateMarketingData(updateMarketingConsentRequest);
                break;

            case R.id.yesRadioBtnForBookedTest:

                if (isChecked) {

                    binding.bookingDateLayout.setVisibility(View.VISIBLE);
                    binding.testDateLayout.setVisibility(View.VISIBLE);

                }
                break;

            // No hides the date rows and empties both dates, so earlier picks are not kept if Yes
            // is chosen again.
            case R.id.noRadioBtnForBookedTest:

                if (isChecked) {

                    binding.bookingDateLayout.setVisibility(View.GONE);
                    binding.testDateLayout.setVisibility(View.GONE);
                    binding.testDateTv.setText(null);
                    binding.bookingDateTv.setText(null);


                }
                break;
            default:
                break;
        }
    }

    /**
     * Each date row and its text view share a case; the flag set here picks the target field for
     * onDateSet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bookingDateLayout:
            case R.id.bookingDateTv:

                isBookingDateActive = true;
                isTestDateActive = false;
                showDatePicker();
                 break;

            case R.id.testDateLayout:
            case R.id.testDateTv:

                isTestDateActive = true;
                isBookingDateActive = false;
                showDatePicker();

                break;

            // Finish first needs a country name, then an answer to the booked-test question; only
            // then does validate run its remaining checks. An empty country shows a toast, and a
            // missing answer shows a dialog message.
            case R.id.btnFinish:
            if(binding.countryAutoTv.getText().toString().isEmpty())
                Toast.makeText(UserConsentActivity.this,"Country Name can not be empty.",Toast.LENGTH_SHORT).show();
            else   if (binding.noRadioBtnForBookedTest.isChecked()||binding.yesRadioBtnForBookedTest.isChecked()) {
                validate();

            }

            else

            {
                DialogHelper.showMessage("Please select atleast one option.");
            }



            break;
            // Retry calls the base class's showErrorLayout with -1 and then resends the request
            // stored in the field. This case is reached once onRetry has attached this listener to
            // the retry button.
            case R.id.buttonServerErrorRetry:

                showErrorLayout(-1);
                callUpdateMarketingData(updateMarketingConsentRequest);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is inflated before setListener and the text helpers run, since they all read
        // it. The country list is filled before the adapter that wraps it.
        binding = UserConsentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setListener();
        prepAllCountriesName();
        setDataToCountryAutoTv();
        singleTextViewForDetails(binding.userConsentDetailText);

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // The picker's month is zero-based, hence the plus one. Values are not zero-padded, so day
        // 7 with month index 2 gives "7-3-" followed by the year.
        String dateMessage = (dayOfMonth + "-" + (month + 1) + "-" + year);

        if(isTestDateActive)
        {
            binding.testDateTv.setText(dateMessage);
        }
        else if(isBookingDateActive)
        {
            // Choosing a new booking date empties the test date, because the earliest allowed test
            // day depends on the booking date.
            binding.bookingDateTv.setText(dateMessage);
            binding.testDateTv.setText("");
        }



        // Both flags are reset so a later dialog result cannot write to a stale target.
        isBookingDateActive = false;
        isTestDateActive = false;
    }

    /**
     * Shows the base class error layout with only the exception code; the message is not passed
     * on.
     */
    public void onFailMarketingDataUpdate(IELTSException e) {

        String exceptionCode = e.getExceptionCode();
        showErrorLayout(2, exceptionCode);

    }

    /**
     * The base class sets up the error view first; then its retry button is pointed at this
     * activity so onClick resends the stored request.
     */
    @Override
    protected void onRetry(View errorView) {
        super.onRetry(errorView);
        Button retryButton = errorView.findViewById(R.id.buttonServerErrorRetry);
        retryButton.setOnClickListener(this);
    }

    /**
     * Called from the success callback of the update request; it leaves for the home screen.
     */
    public void onSuccessMarketingDataUpdate() {

        navToHomeScreen();

    }
}
