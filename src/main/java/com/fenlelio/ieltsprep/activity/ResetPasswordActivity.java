/*
 * Takes a new password twice, checks it on the device, and posts it with the e-mail and code the
 * screen was started with. onClick runs the checks only when a network is available;
 * validateAndSubmit marks each bad field and calls callResetPasswordApi only when both pass, which
 * shows a progress dialog until the answer comes. A confirmed update opens the login screen; an
 * error keeps the user here with a toast or the version alert.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.requestmodel.ChangedPasswordRequest;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.ResetPasswordResponseData;
import com.google.android.material.textfield.TextInputEditText;

import app.core.NetworkUtil;
import app.core.PasswordValidator;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlBuilder;

/**
 * Last step of the forgotten-password flow: the code the user confirmed (extra "verificationCode")
 * and the e-mail (extra "email") are sent with the new password to api/resetPassword. On success
 * the login screen opens.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextInputEditText newPwdInput, reEnterPwdInput;
    private TextView newPwdError, reEnterPwdError;
    private String verificationCode, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Either extra may be absent and then goes into the request as null; nothing here checks
        // them.
        verificationCode = getIntent().getStringExtra("verificationCode");
        email = getIntent().getStringExtra("email");
        setToolbar("Reset password");
        newPwdInput = findViewById(R.id.newPwd);
        reEnterPwdInput = findViewById(R.id.reEnterPwd);
        newPwdError = findViewById(R.id.tvErrorNewPassword);
        reEnterPwdError = findViewById(R.id.tvErrorRePassword);
        AppCompatButton saveBtn = findViewById(R.id.btnSave);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSave) {
            DialogHelper.hideKeyboard(view);
            // Offline nothing is validated, so earlier error texts under the fields stay as they
            // were.
            if (NetworkUtil.isNetworkAvailable()) {
                validateAndSubmit();
            } else {
                DialogHelper.showToast(getString(R.string.no_internet_connection_msg));
            }
        }
    }

    /** Same rules as the change-password dialog: at least 7 characters, a letter and a digit, both fields equal. */
    private void validateAndSubmit() {
        String newPwd = newPwdInput.getText() != null ? newPwdInput.getText().toString() : null;
        String confirmPwd = reEnterPwdInput.getText() != null ? reEnterPwdInput.getText().toString() : null;
        // Both fields are checked even when the first fails, so both errors can show at once;
        // valid records whether any check failed.
        boolean valid = true;
        if (AppUtils.isBlank(newPwd)) {
            showError(newPwdError, R.string.pwd_can_not_be_empty);
            valid = false;
        } else if (newPwd.length() < 7) {
            showError(newPwdError, R.string.pwd_can_not_be_less_than);
            valid = false;
        } else if (!PasswordValidator.hasLetter(newPwd) || !PasswordValidator.hasDigit(newPwd)) {
            showError(newPwdError, R.string.invalid_pwd);
            valid = false;
        } else {
            newPwdError.setVisibility(View.GONE);
        }
        if (AppUtils.isBlank(confirmPwd)) {
            showError(reEnterPwdError, R.string.pwd_can_not_be_empty);
            valid = false;
        } else if (newPwd != null && !newPwd.equals(confirmPwd)) {
            showError(reEnterPwdError, R.string.not_same_pwd);
            valid = false;
        } else {
            reEnterPwdError.setVisibility(View.GONE);
        }
        if (valid) {
            ChangedPasswordRequest request = new ChangedPasswordRequest();
            request.setEmailId(email);
            // The confirmed code travels as the request's pass token.
            request.setPassToken(verificationCode);
            request.setPassword(newPwd);
            callResetPasswordApi(request);
        }
    }

    private void showError(TextView errorView, int message) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(message);
    }

    private void callResetPasswordApi(ChangedPasswordRequest request) {
        final Dialog dialog = DialogHelper.showProgressDialog(this);
        // Method 0 is POST in UrlBuilder's scheme; the map supplies the Accept header and any
        // stored Authorization header.
        ApiClientFactory.getInstance().getApiService().resetPassword(UrlBuilder.buildUrl("/api/resetPassword", 0), request)
                .enqueue(new ApiResponseCallback<ResetPasswordResponseData>() {
                    @Override
                    public void success(MasterResponse<ResetPasswordResponseData> response) {
                        dismissDialog(dialog);
                        ResetPasswordResponseData data = response.getResponseData();
                        // Only an explicit true counts; a success whose flag is false or null just
                        // closes the dialog and leaves the user here with no message.
                        if (data != null && Boolean.TRUE.equals(data.getPasswordUpdated())) {
                            DialogHelper.showToast(getString(R.string.password_updated_succ));
                            Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                            // With CLEAR_TOP and SINGLE_TOP a login screen already in the task is
                            // brought forward and the screens above it close, instead of a new
                            // copy stacking up.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void error(String errorCode, String message) {
                        dismissDialog(dialog);
                        // Known codes take fixed texts: 4260 the update alert, 1009 and 1011 the
                        // no-connection toast, 4040 the server-break toast; anything else shows
                        // the server's message, or a generic one when that is blank.
                        if ("4260".equals(errorCode)) {
                            showAlertOnApiVersionChanges();
                        } else if ("1009".equals(errorCode) || "1011".equals(errorCode)) {
                            DialogHelper.showToast(getString(R.string.no_internet_found_check_your_connection_and));
                        } else if ("4040".equals(errorCode)) {
                            DialogHelper.showToast(getString(R.string.our_server_is_on_a_break_please_try_after_some));
                        } else if (!AppUtils.isBlank(message)) {
                            DialogHelper.showToast(message);
                        } else {
                            DialogHelper.showToast(getString(R.string.we_encountered_an_unexpected_error_while));
                        }
                    }
                });
    }
}
