/*
 * Verifies the stored email address with a six-digit code typed into six boxes. One text watcher
 * per box moves focus, and once every box holds text it joins the digits into otpInt and enables
 * the verify button. Pressing verify sends otpInt with the stored email to the verify endpoint. On
 * success the returned identity is saved and the next screen opens, either at once when an
 * authorization value is stored or after a login call otherwise. Resend clears the boxes, disables
 * the button and asks for a new code. Each failed call dismisses its progress dialog, reports to
 * Crashlytics and passes the error to handleError, which picks what to show by error code.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.LoginRequest;
import com.fenlelio.ieltsprep.requestmodel.SendEmailOtpRequet;
import com.fenlelio.ieltsprep.requestmodel.VerifyEmailOtpRequest;
import com.fenlelio.ieltsprep.responsemodel.LoginResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.SendEmailOtpResponse;
import com.fenlelio.ieltsprep.responsemodel.VerifyEmailWithOtpResponse;
import com.fenlelio.ieltsprep.retrofit.ApiService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.analytics.Analytics;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;

public class EmailVerifyWithOtpActivity extends BaseActivity {

    private static final String TAG = EmailVerifyWithOtpActivity.class.getSimpleName();
    /**
     * The six input boxes are read in order from 1 to 6 to build the code, so their order here is
     * the digit order.
     */
    private EditText otpEdittext1, otpEdittext2, otpEdittext3, otpEdittext4, otpEdittext5, otpEdittext6;
    private TextView resendOtpButton, textForEmailVerify;
    private AppCompatButton verifyButton;
    /**
     * Holds the last code parsed by the watcher while all six boxes were filled. It is not reset
     * when a box is cleared, but the button is disabled at that point, so a click cannot send it.
     */
    private int otpInt;
    /**
     * The anchor view for every snackbar this screen shows.
     */
    private ScrollView parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verify_with_otp);
        initializeView();
    }

    private void initializeView() {
        otpEdittext1 = findViewById(R.id.otpEditText1);
        otpEdittext2 = findViewById(R.id.otpEditText2);
        otpEdittext3 = findViewById(R.id.otpEditText3);
        otpEdittext4 = findViewById(R.id.otpEditText4);
        otpEdittext5 = findViewById(R.id.otpEditText5);
        otpEdittext6 = findViewById(R.id.otpEditText6);
        verifyButton = findViewById(R.id.verifyButton);
        resendOtpButton = findViewById(R.id.resendOtpButton);
        parentLayout = findViewById(R.id.parentLayout);
        textForEmailVerify = findViewById(R.id.text_for_email_verify);
        // The button starts disabled at half opacity. The watcher is the only place that enables
        // it, and it does so once all six boxes hold text.
        verifyButton.setEnabled(false);
        verifyButton.setAlpha(0.5f);
        setTextForMessage();
        setListenerForEditText();


        verifyButton.setOnClickListener(view -> {

            // The network check runs at click time. Without a connection a toast is shown and no
            // request is made.
            if (NetworkUtil.isNetworkAvailable()) {
                onVerifyButtonClickForOtp(otpInt);
            } else {
                DialogHelper.showToast(getString(R.string.no_internet_connection_msg));
            }

        });

        resendOtpButton.setOnClickListener(view -> {
            // Each clear runs that box's watcher, which disables the button and may move focus
            // back. The explicit disable below keeps the button off in any case before the new
            // code is requested.
            otpEdittext1.setText("");
            otpEdittext2.setText("");
            otpEdittext3.setText("");
            otpEdittext4.setText("");
            otpEdittext5.setText("");
            otpEdittext6.setText("");
            verifyButton.setEnabled(false);
            verifyButton.setAlpha(0.5f);
            if (NetworkUtil.isNetworkAvailable()) {
                resendOtp();
            } else {
                DialogHelper.showToast(getString(R.string.no_internet_connection_msg));
            }

        });
    }

    private void setTextForMessage() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String s1 = getString(R.string.otp_has_been_sent_message) + " ";
        SpannableString spannableString1 = new SpannableString(s1);
        spannableString1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s1.length(), 0);
        builder.append(spannableString1);
        String s2 = PreferenceStore.getEmail() + ". ";
        SpannableString spannableString2 = new SpannableString(s2);
        spannableString2.setSpan(new ForegroundColorSpan(Color.RED), 0, s2.length(), 0);
        builder.append(spannableString2);
        String s3 = getString(R.string.please_enter_the_otp_message);
        SpannableString spannableString3 = new SpannableString(s3);
        spannableString3.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannableString3.length(), 0);
        builder.append(spannableString3);
        textForEmailVerify.setText(builder, TextView.BufferType.SPANNABLE);
    }

    private void setListenerForEditText() {
        otpEdittext1.addTextChangedListener(new GenericTextWatcher(otpEdittext1));
        otpEdittext2.addTextChangedListener(new GenericTextWatcher(otpEdittext2));
        otpEdittext3.addTextChangedListener(new GenericTextWatcher(otpEdittext3));
        otpEdittext4.addTextChangedListener(new GenericTextWatcher(otpEdittext4));
        otpEdittext5.addTextChangedListener(new GenericTextWatcher(otpEdittext5));
        otpEdittext6.addTextChangedListener(new GenericTextWatcher(otpEdittext6));
    }

    /**
     * One instance is attached to each box. It keeps the box it watches so that afterTextChanged
     * can choose the focus move. The enable check and the code assembly still look at all six
     * boxes, whichever one changed.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        public GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {

            // Only the changed box's text is used here, and only to choose the focus move below.
            String text = editable.toString();
            // Enable the verify button only when all six digits are filled in
            if (!isEmpty(otpEdittext1) && !isEmpty(otpEdittext2) && !isEmpty(otpEdittext3) && !isEmpty(otpEdittext4) && !isEmpty(otpEdittext5) && !isEmpty(otpEdittext6)) {
                // Joins the trimmed boxes in order. For example, boxes holding 4, 8, 1, 5, 9 and 2
                // give "481592" and otpInt 481592. If any box holds a non-digit, parseInt throws
                // NumberFormatException.
                String otpString = otpEdittext1.getText().toString().trim() + otpEdittext2.getText().toString().trim() + otpEdittext3.getText().toString().trim()
                        + otpEdittext4.getText().toString().trim() + otpEdittext5.getText().toString().trim() + otpEdittext6.getText().toString().trim();
                otpInt = Integer.parseInt(otpString);

                verifyButton.setEnabled(true);
                verifyButton.setAlpha(1.0f);
            } else {
                verifyButton.setEnabled(false);
                verifyButton.setAlpha(0.5f);
            }


            // In boxes 1 to 5, exactly one character moves focus forward. In boxes 2 to 5, any
            // other length, zero or two or more, moves focus back one box. Box 1 never moves back.
            // Box 6 clears focus when it holds one character and returns to box 5 only when
            // emptied, so longer text there leaves focus where it is.
            switch (view.getId()) {
                // Check in which edit text we have inserted data then assign focus to next or previous EditText.
                case R.id.otpEditText1:
                    if (text.length() == 1)
                        otpEdittext2.requestFocus();
                    break;
                case R.id.otpEditText2:
                    if (text.length() == 1)
                        otpEdittext3.requestFocus();
                    else
                        otpEdittext1.requestFocus();
                    break;
                case R.id.otpEditText3:
                    if (text.length() == 1)
                        otpEdittext4.requestFocus();
                    else
                        otpEdittext2.requestFocus();
                    break;
                case R.id.otpEditText4:
                    if (text.length() == 1)
                        otpEdittext5.requestFocus();
                    else
                        otpEdittext3.requestFocus();
                    break;
                case R.id.otpEditText5:
                    if (text.length() == 1)
                        otpEdittext6.requestFocus();
                    else
                        otpEdittext4.requestFocus();
                    break;
                case R.id.otpEditText6:
                    if (text.length() == 1)
                        otpEdittext6.clearFocus();
                    else if (text.length() == 0)
                        otpEdittext5.requestFocus();
                    break;
            }
        }
    }

    /**
     * Uses the code the watcher already parsed and pairs it with the stored email.
     */
    public void onVerifyButtonClickForOtp(int otp) {
        VerifyEmailOtpRequest verifyEmailOtpRequest = new VerifyEmailOtpRequest();
        verifyEmailOtpRequest.setOtp(otp);
        verifyEmailOtpRequest.setEmail(PreferenceStore.getEmail());
        callVerifyOtpForEmail(verifyEmailOtpRequest);
    }

    private void callVerifyOtpForEmail(VerifyEmailOtpRequest verifyEmailOtpRequest) {

        // The dialog is shown before the call is queued and dismissed first in both callbacks, so
        // it closes whatever the outcome.
        Dialog dialog = DialogHelper.showProgressDialog(this);
        ApiService apiService = ApiClientFactory.getInstance().getApiService();
        apiService.verifyEmailWithOtp(UrlBuilder.buildUrl("/api/verifyEmailOTP", 0), verifyEmailOtpRequest)
                .enqueue(new ApiResponseCallback<VerifyEmailWithOtpResponse>() {
            @Override
            public void success(MasterResponse<VerifyEmailWithOtpResponse> response) {
                dismissDialog(dialog);
                // When the response data is null, onSuccessVerifyOtp does nothing and the user
                // stays on this screen.
                onSuccessVerifyOtp(response.getResponseData());
            }

            @Override
            public void error(String errorCode, String errorMessage) {
                dismissDialog(dialog);
                FirebaseCrashlytics.getInstance().log("Error at callVerifyOtpForEmail");
                IELTSException ieltsException = new IELTSException(errorCode, errorMessage);
                FirebaseCrashlytics.getInstance().recordException(ieltsException);
                handleError(ieltsException);
            }
        });
    }

    private void resendOtp() {
        // Resend targets the same stored email that the verify request uses.
        SendEmailOtpRequet sendEmailOtpRequet = new SendEmailOtpRequet();
        sendEmailOtpRequet.setEmailId(PreferenceStore.getEmail());
        Dialog dialog = DialogHelper.showProgressDialog(this);
        ApiService apiService = ApiClientFactory.getInstance().getApiService();
        apiService.sendEmailOtp(UrlBuilder.buildUrl("/api/sendEmailOTP", 0), sendEmailOtpRequet)
                .enqueue(new ApiResponseCallback<SendEmailOtpResponse>() {
            @Override
            public void success(MasterResponse<SendEmailOtpResponse> response) {
                dismissDialog(dialog);
                onSuccessOtpSent(response.getResponseData());
            }

            @Override
            public void error(String errorCode, String errorMessage) {
                dismissDialog(dialog);
                FirebaseCrashlytics.getInstance().log("Error at resendOtp");
                IELTSException ieltsException = new IELTSException(errorCode, errorMessage);
                FirebaseCrashlytics.getInstance().recordException(ieltsException);
                // A failed resend logs and reports the error, then shows a message, like a failed
                // verify.
                Log.d("Exception", ieltsException.getExceptionMessage());
                handleError(ieltsException);
            }
        });
    }

    private void onSuccessOtpSent(SendEmailOtpResponse responseData) {
        DialogHelper.showToast("Otp sent successfully");
        Log.d("Success", responseData.getOtpsent().toString());
    }

    /**
     * Saves the verified identity before navigating. The user id goes to analytics and
     * preferences, the email from the response replaces the stored one, and the logged-in flag is
     * set. A non-empty stored authorization value lets the user continue at once, and this screen
     * is finished. Otherwise a login is made first using the stored device id, email and password.
     */
    public void onSuccessVerifyOtp(VerifyEmailWithOtpResponse response) {
        if (response != null) {
            Analytics.getInstance(this).setUserId(String.valueOf(response.getUserId()));
            PreferenceStore.setUserId(response.getUserId());
            PreferenceStore.setEmail(response.getEmailId());
            PreferenceStore.setEncryptedValue(response.getGooglePlacesApiKey());
            PreferenceStore.setUserLoggedIn(true);
            // A null authorization value and an empty one both count as missing and lead to the
            // login path.
            if (PreferenceStore.getAuthorization() != null && !PreferenceStore.getAuthorization().isEmpty()) {
                gotoHomeActivity();
                Log.e(TAG, "reach there navigateToHomeActivity ");
                finish();
            } else {
                Log.e(TAG, "No auth key, so logging in first");
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setDeviceId(PreferenceStore.getDeviceId());
                loginRequest.setEmailId(PreferenceStore.getEmail());
                loginRequest.setPassword(PreferenceStore.getPassword());
                callLoginThenGotoHomeActivity(loginRequest);
            }
        }
    }

    /**
     * Logs in with the request built by onSuccessVerifyOtp and saves the result through
     * LoginActivity.onSuccessUserSignUpSaveDetails before opening the next screen. This path does
     * not call finish(), so this screen stays on the back stack.
     */
    private void callLoginThenGotoHomeActivity(LoginRequest signUpRequest) {

        Dialog dialog = DialogHelper.showProgressDialog(this);
        ApiService apiService = ApiClientFactory.getInstance().getApiService();
        // Stores the request's email again before the call, so the preference matches what is
        // being logged in with.
        PreferenceStore.setEmail(signUpRequest.getEmailId());
        apiService.userLoginUp(UrlBuilder.buildUrl("/api/login", 0), signUpRequest)
                .enqueue(new ApiResponseCallback<LoginResponseData>() {
            @Override
            public void success(MasterResponse<LoginResponseData> response) {
                // The login details are saved before the dialog closes and navigation starts.
                LoginActivity.onSuccessUserSignUpSaveDetails(response.getResponseData());
                dismissDialog(dialog);
                gotoHomeActivity();
            }

            @Override
            public void error(String errorCode, String errorMessage) {
                dismissDialog(dialog);
                FirebaseCrashlytics.getInstance().log("Error at callLoginThenGotoHomeActivity");
                // A login failure first shows its own login-specific snackbar, and then
                // handleError picks a second message by error code.
                DialogHelper.showSnackbar(parentLayout, getString(R.string.we_encountered_an_unexpected_error_while_logging_in));
                IELTSException ieltsException = new IELTSException(errorCode, errorMessage);
                FirebaseCrashlytics.getInstance().recordException(ieltsException);
                handleError(ieltsException);
            }
        });
    }

    /**
     * Opens UserConsentActivity as the next screen. It does not finish this activity itself, so a
     * caller that wants to leave must call finish().
     */
    private void gotoHomeActivity() {
        Intent i = new Intent(EmailVerifyWithOtpActivity.this, UserConsentActivity.class);
        startActivity(i);
    }

    /**
     * Maps the exception code to a message. Codes 1008 and 1010 show the unexpected-error string,
     * 1009 and 1011 the connection string, and 4040 the server-break string. Code 4260 calls
     * showAlertOnApiVersionChanges instead of a snackbar. Any other code shows the exception's own
     * message. A null code makes the string switch throw NullPointerException.
     */
    private void handleError(IELTSException exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
        String errorCode = exception.getExceptionCode();
        switch (errorCode) {
            case "1008":
            case "1010":
                DialogHelper.showSnackbar(parentLayout, getString(R.string.we_encountered_an_unexpected_error_while));
                break;
            case "1009":
            case "1011":
                DialogHelper.showSnackbar(parentLayout, getString(R.string.no_internet_found_check_your_connection_and));
                break;
            case "4040":
                DialogHelper.showSnackbar(parentLayout, getString(R.string.our_server_is_on_a_break_please_try_after_some));
                break;
            case "4260":
                showAlertOnApiVersionChanges();
                break;
            default:
                DialogHelper.showSnackbar(parentLayout, exception.getExceptionMessage());
        }

    }

    /**
     * Text made only of whitespace counts as empty because it is trimmed before the length check.
     * The watcher relies on this for its all-boxes-filled test.
     */
    public boolean isEmpty(EditText editText) {

        return editText.getText().toString().trim().length() == 0;
    }
}
