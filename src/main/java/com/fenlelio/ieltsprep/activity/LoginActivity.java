/*
 * Runs the sign-in screen with three flows: email and password login, Google sign-in, and a
 * forgot-password code exchange. A Google result becomes a GoogleLoginRequest, which first goes to
 * an account-exist check. If an account exists, the request goes straight to the Google login
 * call. Otherwise a consent dialog is shown, and confirming it sends the same request. Success
 * handlers write the user profile to PreferenceStore and Analytics, then route to HomeActivity,
 * UserConsentActivity or a background alert. The routing depends on the shared flags
 * isBeingLoggedIn and isAccountExist, and dialogFragment, googleLoginRequest and the verification
 * data survive recreation through the saved-state bundle.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.analytics.Analytics;
import app.consent.ForgotPasswordDialog;
import app.consent.UserConsentDialog;
import app.core.AnalyticsEvents;
import app.core.AppState;
import app.core.BadgeService;
import app.core.NetworkUtil;
import app.core.PasswordValidator;
import app.core.PreferenceStore;
import app.listener.ForgotPasswordListener;
import app.listener.UserConsentListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.ForgotPasswordRequest;
import com.fenlelio.ieltsprep.requestmodel.GoogleAccountExistRequest;
import com.fenlelio.ieltsprep.requestmodel.GoogleLoginRequest;
import com.fenlelio.ieltsprep.requestmodel.LoginRequest;
import com.fenlelio.ieltsprep.responsemodel.ForgotPasswordData;
import com.fenlelio.ieltsprep.responsemodel.GoogleLoginResponseData;
import com.fenlelio.ieltsprep.responsemodel.LoginResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.UserGoogleAccountExistData;
import com.fenlelio.ieltsprep.retrofit.ApiService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Besides view clicks and touches, receives callbacks from the consent dialog and the
 * forgot-password dialog, which it opens itself and keeps in dialogFragment.
 */
public class LoginActivity extends BaseActivity
        implements View.OnClickListener, ForgotPasswordListener, UserConsentListener, View.OnTouchListener {

    /**
     * Built from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = this.getClass().getName();
    /**
     * Matched in onActivityResult to pick out the Google sign-in result from any other activity
     * result.
     */
    private static final int RC_SIGN_IN = 1111;
    AppCompatButton btnLogin;
    TextInputEditText editEmail, editPassword;
    AppCompatImageView googleImage;
    TextView tvErrorEmail, tvErrorPassword, forgotPwdTV,signUpTv;
    private GoogleSignInClient googleSignInClient;
    private GoogleSignInOptions googleSignInOptions;
    /**
     * Holds whichever dialog was opened last, either the forgot-password dialog or the consent
     * dialog, since both flows assign it.
     */
    private DialogFragment dialogFragment;
    /**
     * verificationCode comes from the send-code response and is compared in continueBtnClick;
     * forgotPWDEmail is the address it was sent to, and both are forwarded to the reset screen.
     */
    private String verificationCode, forgotPWDEmail;
    /**
     * True when the account-exist check found an account, false after consent is confirmed; it
     * decides the survey flag and the screen opened after Google login.
     */
    private boolean isBeingLoggedIn;
    /**
     * Built in handleSignInResult and saved across recreation, so a consent confirmation after
     * rotation can still send it.
     */
    private GoogleLoginRequest googleLoginRequest;
    private ForgotPasswordData forgotPasswordResponse;
    private LoginResponseData loginResponse;
    private ScrollView parentLayout;
    /**
     * Chooses between the login and sign-up analytics events after a Google login succeeds.
     */
    private boolean isAccountExist = false;

    @Override
    public void onConfirmUserConsentBtnClick() {
        // Consent means a new account, so the success handler skips the survey flag and routes
        // toward UserConsentActivity instead of home.
        isBeingLoggedIn = false;
        callGoogleLoginApi(googleLoginRequest);
    }

    @Override
    public void onTermsOfUseClick() {
        navigateToTermsOfUse();
    }

    @Override
    public void onPrivacyPolicyClick() {
        navigatePrivacyPolicy();
    }

    @Override
    public void sendCodeBtnClick(String forgotPasswordEmail) {
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setEmailId(forgotPasswordEmail);
        // The email is passed separately so the success handler can show it in the code step and
        // remember it for the reset screen.
        callForgotPwdApi(forgotPasswordRequest, forgotPasswordEmail);
    }

    @Override
    public void continueBtnClick(String code) {
        // Any failure here, such as a code entered while verificationCode is still null, is only
        // logged and leaves the dialog as it is.
        try {
            ForgotPasswordDialog forgotPWDDialog = (ForgotPasswordDialog) dialogFragment;
            if (forgotPWDDialog != null) {
                // Exact, case-sensitive match; only the stored code is trimmed, so a stored " 1234
                // " matches an entered "1234", but an entered "1234 " does not.
                if (code.equals(verificationCode.trim())) {
                    forgotPWDDialog.dismiss();
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    intent.putExtra("verificationCode", verificationCode);
                    intent.putExtra("email", forgotPWDEmail);
                    startActivity(intent);
                } else {
                    forgotPWDDialog.showOtpError(getString(R.string.code_not_match));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views come first so listeners can attach, the Google client is built before any click
        // can use it, and saved state is restored last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initGoogleLogin();
        restoreStateData(savedInstanceState);
    }

    private void restoreStateData(Bundle savedInstanceState) {
        if ((savedInstanceState != null)) {
            // Re-binds dialogFragment to the recreated dialog, so later callbacks reach the dialog
            // on screen; the keys must match those in onSaveInstanceState.
            dialogFragment = (DialogFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT_STATE");
            googleLoginRequest = (GoogleLoginRequest) savedInstanceState.getParcelable("google login request");
            verificationCode = savedInstanceState.getString("verification code");
            forgotPWDEmail = savedInstanceState.getString("forgot password email");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    private void onSuccessForgotPwd(final ForgotPasswordData response, String email) {
        ForgotPasswordDialog forgotPWDDialog = (ForgotPasswordDialog) dialogFragment;
        // A null response or a false sent flag ends here silently, with no message and no change
        // to the dialog.
        if (response != null && response.getVerificationCodeSent()) {
            // forgotPWDEmail is set only while the dialog exists, but verificationCode below is
            // stored either way.
            if (forgotPWDDialog != null) {
                forgotPWDDialog.hideSendCodeLayout();
                forgotPWDDialog.showOtpStep(email);
                forgotPWDEmail = email;

            }
            verificationCode = response.getVerificationCode();
            DialogHelper.showToast(getString(R.string.code_sent));

        }
    }

    /**
     * First server call after a Google sign-in; its answer decides between direct login and the
     * consent dialog.
     */
    private void callCheckForGoogleAccountExist(String email) {
        GoogleAccountExistRequest googleAccountExistRequest = new GoogleAccountExistRequest();
        googleAccountExistRequest.setEmailId(email);
        final Dialog dialog = DialogHelper.showProgressDialog(this);
        ApiService apiService = ApiClientFactory.getInstance().getApiService();
        apiService.googleAccountExist(UrlBuilder.buildUrl("/api/usergoogleaccountexist", 0),
                googleAccountExistRequest).enqueue(new ApiResponseCallback<UserGoogleAccountExistData>() {
            @Override
            public void success(MasterResponse<UserGoogleAccountExistData> response) {
                // The progress dialog is closed on both outcomes before the result is handled.
                dismissDialog(dialog);
                // Passes the googleLoginRequest field, which handleSignInResult sets before
                // starting this call.
                onSuccessGoogleAccountCheckApi(response.getResponseData(), googleLoginRequest);
            }

            @Override
            public void error(String code, String errorMessage) {
                dismissDialog(dialog);
                onFailGoogleAccountCheckApi(new IELTSException(code, errorMessage));
            }
        });
    }

    private void callForgotPwdApi(ForgotPasswordRequest request, final String email) {
        final Dialog dialog = DialogHelper.showProgressDialog(this);
        ApiService apiService = ApiClientFactory.getInstance().getApiService();
        apiService.forgotPassword(UrlBuilder.buildUrl("/api/sendVarificationCode", 0), request)
                .enqueue(new ApiResponseCallback<ForgotPasswordData>() {
                    @Override
                    public void success(MasterResponse<ForgotPasswordData> response) {
                        dismissDialog(dialog);
                        // The final email parameter is captured so the success path knows which
                        // address the code went to.
                        onSuccessForgotPwd(response.getResponseData(), email);
                    }

                    @Override
                    public void error(String code, String errorMessage) {
                        dismissDialog(dialog);
                        onForgotPwd(new IELTSException(code, errorMessage));
                    }
                });
    }

    /**
     * Shared by both Google paths; the flags set beforehand by the caller decide what the success
     * handler does.
     */
    private void callGoogleLogin(GoogleLoginRequest request) {
        final Dialog dialog = DialogHelper.showProgressDialog(this);
        ApiService apiService = ApiClientFactory.getInstance().getApiService();
        apiService.googleLogin(UrlBuilder.buildUrl("/api/googleSignin", 0), request).enqueue(
                new ApiResponseCallback<GoogleLoginResponseData>() {
                    @Override
                    public void success(MasterResponse<GoogleLoginResponseData> response) {
                        dismissDialog(dialog);
                        onSuccessGoogleLoginListener(response.getResponseData());
                    }

                    @Override
                    public void error(String code, String errorMessage) {
                        dismissDialog(dialog);
                        onFailGoogleLoginListener(new IELTSException(code, errorMessage));

                    }

                });
    }

    /**
     * Closes whatever dialog dialogFragment holds, normally the consent dialog, before handling
     * the result. A null data object stops here without navigation.
     */
    public void onSuccessGoogleLoginListener(GoogleLoginResponseData data) {
        try {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        if (data != null) {
            if (isBeingLoggedIn) {
                // The survey flag is set only on the existing-account path.
                PreferenceStore.markMarketingSurveyShown();
            }
            Analytics.getInstance(LoginActivity.this).setUserId(String.valueOf(data.getUserId()));
            Analytics.getInstance(LoginActivity.this).setUserName(data.getName());
            Analytics.getInstance(LoginActivity.this).setDisplayName(data.getName());
            Analytics.getInstance(LoginActivity.this).setUserEmail(data.getEmailId());

            // isAccountExist was set by onSuccessGoogleAccountCheckApi before the login call was
            // made.
            if (isAccountExist){
                AnalyticsEvents.trackUserLogin(AppState.getContext(), "Google");
            }else {
                AnalyticsEvents.trackUserSignUp(AppState.getContext(), "Google");
            }

            PreferenceStore.setUserId(data.getUserId());
            PreferenceStore.setEncryptedValue(data.getGooglePlacesApiKey());
            PreferenceStore.setUserLoggedIn(true);
            PreferenceStore.setEmail(data.getEmailId());
            PreferenceStore.setUserName(data.getName());
            PreferenceStore.setLoginViaGoogle(true);
            // Every returned index is recorded as a blog badge; a null or empty list records
            // nothing.
            if (data.getIndexes() != null && data.getIndexes().size() != 0) {
                for (int i = 0; i < data.getIndexes().size(); i++) {
                    BadgeService.recordBlogBadge(data.getIndexes().get(i));
                }
            }
            // An existing account goes home, while a new account goes to UserConsentActivity
            // unless the app is in the background.
            if (isBeingLoggedIn) {
                navigateToHomeActivity();
            } else {
                // getMyMemoryState fills in this process's importance, and any value other than
                // IMPORTANCE_FOREGROUND counts as background.
                ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(myProcess);
                boolean isInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                // From Android 10 the platform restricts starting activities from the background,
                // so an alert is shown instead. Dismissing it opens HomeActivity.
                if (isInBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    showIfAppInBackground();
                } else {
                    Intent intent = new Intent(this, UserConsentActivity.class);
                    // Clearing the task removes this login screen from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                Log.e(TAG, "reach there navigateToHomeActivity ");

            }
        }
    }

    /**
     * Closes the open dialog before reporting, so the error snackbar is not hidden behind it.
     */
    public void onFailGoogleLoginListener(IELTSException iELSException) {
        try {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        handleError(iELSException);
    }

    public void onFailGoogleAccountCheckApi(IELTSException iELSException) {
        Log.e(TAG, iELSException.toString());
        handleError(iELSException);
    }

    /**
     * Clears stored preferences before either path. A true isAccountExist leads to an immediate
     * Google login; a null response or false leads to the consent dialog. commitAllowingStateLoss
     * lets the dialog be added even if the response arrives after state was saved.
     */
    public void onSuccessGoogleAccountCheckApi(UserGoogleAccountExistData data, GoogleLoginRequest googleLoginRequest) {
        try {
            PreferenceStore.resetPreferences();
            if (data != null && data.isAccountExist()) {
                isBeingLoggedIn = true;
                isAccountExist = true;
                callGoogleLoginApi(googleLoginRequest);
            } else {
                isAccountExist = false;
                FragmentManager fm = getSupportFragmentManager();
                dialogFragment = UserConsentDialog.newInstance();
                fm.beginTransaction().add(dialogFragment, "dialog").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Shows a non-cancelable-by-outside-touch alert. Both the OK button and any other dismissal
     * trigger the dismiss listener, which opens HomeActivity.
     */
    private void showIfAppInBackground() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View itemView = getLayoutInflater().inflate(R.layout.layout_for_backgroud_alert, null);
        builder.setView(itemView);
        final AlertDialog appUpdate = builder.create();
        appUpdate.setCanceledOnTouchOutside(false);
        appUpdate.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                appUpdate.dismiss();
                gotoHomeActivity();
            }
        });
        appUpdate.show();
        Button okBtn = itemView.findViewById(R.id.ok_button);
        TextView bodyTv = itemView.findViewById(R.id.bodyTv);
        bodyTv.setText(R.string.alert_text_login);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdate.dismiss();
            }
        });
    }

    private void gotoHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Indirection over callGoogleLogin used by both the consent and existing-account paths.
     */
    private void callGoogleLoginApi(GoogleLoginRequest request) {
        callGoogleLogin(request);
    }

    /**
     * Stores the email and password before sending. On success, onSuccessUserSignUpSaveDetails
     * clears the password again.
     */
    private void callUserLoginApi(LoginRequest request) {
        final Dialog dialog = DialogHelper.showProgressDialog(this);
        final ApiService apiService = ApiClientFactory.getInstance().getApiService();

        PreferenceStore.setEmail(request.getEmailId());
        PreferenceStore.setPassword(request.getPassword());

        apiService.userLoginUp(UrlBuilder.buildUrl("/api/login", 0), request)
                .enqueue(new ApiResponseCallback<LoginResponseData>() {
                    @Override
                    public void success(MasterResponse<LoginResponseData> response) {
                        dismissDialog(dialog);
                        onSuccessUserSignUp(response.getResponseData());
                    }

                    @Override
                    public void error(String code, String errorMessage) {
                        dismissDialog(dialog);
                        // An unverified email (S - 3236) goes on to the code screen, which logs in
                        // again with the stored password.
                        if (!"S - 3236".equals(code)) {
                            PreferenceStore.setPassword(null);
                        }
                        onFailUserLogin(new IELTSException(code,errorMessage));
                    }
                });
    }

    /**
     * Looks up all views, blocks the text-selection menu on the password field, and registers this
     * activity as click and touch listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        btnLogin = findViewById(R.id.btnLogin);
        editEmail = findViewById(R.id.editEmail);
        editPassword = findViewById(R.id.editPassword);
        googleImage = findViewById(R.id.googleImage);
        tvErrorEmail = findViewById(R.id.tvErrorEmail);
        tvErrorPassword = findViewById(R.id.tvErrorPassword);
        forgotPwdTV = findViewById(R.id.forgotPwdTV);
        signUpTv = findViewById(R.id.signUpTv);
        parentLayout = findViewById(R.id.parentLayout);

        // Returning false from onCreateActionMode stops the selection toolbar, so password text
        // cannot be copied or cut through it.
        editPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });


        btnLogin.setOnClickListener(this);
        signUpTv.setOnClickListener(this);
        googleImage.setOnClickListener(this);
        forgotPwdTV.setOnClickListener(this);
        // Touching the scroll container hides the keyboard through onTouch.
        parentLayout.setOnTouchListener(this);

    }

    private void initGoogleLogin() {
        // The ID token is requested for the web client id from resources, and that token is sent
        // to the backend in GoogleLoginRequest.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
    }

    private void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The result comes back through onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes only go to the superclass.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // Throws ApiException when sign-in failed or was cancelled; the catch below only logs
            // the status, so the user sees no message.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String email = account.getEmail();
                String name = account.getDisplayName();
                String idToken = account.getIdToken();

                googleLoginRequest = new GoogleLoginRequest();
                // The device id from preferences goes with every Google request, as it does with
                // the email login request.
                googleLoginRequest.setDeviceId(PreferenceStore.getDeviceId());
                googleLoginRequest.setEmailId(email);
                googleLoginRequest.setIdToken(idToken);
                googleLoginRequest.setName(name);
                // Check whether an account exists for this e-mail before logging in with Google.
                callCheckForGoogleAccountExist(email);
            } else {
                Toast.makeText(this, getString(R.string.sonthing_went_wrong), Toast.LENGTH_SHORT).show();
            }
            // Signs out of the Google client after each result, once the token is already in the
            // request, so the next tap shows account selection again.
            googleSignOut();

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Checks both fields on every call, so both error labels can show together. The password is
     * only checked for non-blank. For example, an empty email with password "x" shows the email
     * error, hides the password error and sends no request.
     */
    private void validateLogin() {
        String email = null, pass = null;

        if (editEmail.getText() != null)
            email = editEmail.getText().toString();

        if (editPassword.getText() != null)
            pass = editPassword.getText().toString();

        boolean emailCheck = false;
        boolean passCheck = false;

        if (AppUtils.isBlank(email)) {
            tvErrorEmail.setVisibility(View.VISIBLE);
            tvErrorEmail.setText(R.string.email_canot_be_empty);
        } else {
            if (PasswordValidator.isValidEmail(email)) {
                tvErrorEmail.setVisibility(View.GONE);
                emailCheck = true;
            } else {
                tvErrorEmail.setVisibility(View.VISIBLE);
                tvErrorEmail.setText(R.string.valid_email_text);
            }
        }

        if (AppUtils.isBlank(pass)) {
            tvErrorPassword.setVisibility(View.VISIBLE);
            tvErrorPassword.setText(R.string.pwd_can_not_be_empty);
        } else {
            tvErrorPassword.setVisibility(View.GONE);
            passCheck = true;
        }


        if (emailCheck && passCheck) {
            LoginRequest request = new LoginRequest();
            request.setDeviceId(PreferenceStore.getDeviceId());
            request.setEmailId(email);
            request.setPassword(pass);
            callUserLoginApi(request);

        }
    }

    /**
     * Error codes listed here get fixed snackbar messages; "S - 3236" opens the verification
     * screen and "4260" shows the version alert. Any other code shows the server's own message.
     */
    private void handleError(IELTSException iELSException) {
        switch (iELSException.getExceptionCode()) {
            /**
             * Email not yet verified
             */
            case "S - 3236":
                showVerifyEmailScreen();
                break;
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
                DialogHelper.showSnackbar(parentLayout, iELSException.getMessage());
                break;
        }

    }

    /**
     * Same code mapping as handleError but with toasts, and without the "S - 3236" case, which
     * therefore falls to the server message.
     */
    private void handelErrorForRestPWD(IELTSException iELSException) {
        switch (iELSException.getExceptionCode()) {
            case "1008":
            case "1010":
                DialogHelper.showToast(getString(R.string.we_encountered_an_unexpected_error_while));
                break;
            case "1009":
            case "1011":
                DialogHelper.showToast(getString(R.string.no_internet_found_check_your_connection_and));
                break;
            case "4040":
                DialogHelper.showToast(getString(R.string.our_server_is_on_a_break_please_try_after_some));
                break;
            case "4260":
                showAlertOnApiVersionChanges();
                break;
            default:
                DialogHelper.showToast(iELSException.getMessage());
                break;
        }

    }

    /**
     * Builds a client from the stored options, so initGoogleLogin must have run first.
     */
    private void googleSignOut() {
        GoogleSignIn.getClient(
                this,
                googleSignInOptions).signOut();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                DialogHelper.hideKeyboard(v, this);
                validateLogin();
                break;

            case R.id.signUpTv:
                navigateToSignUpActivity();
                break;

            case R.id.googleImage:
                // Checks the network first so the Google chooser is not opened offline; a snackbar
                // is shown instead.
                if (NetworkUtil.isNetworkAvailable()) {
                    signIn();
                } else {
                    DialogHelper.showSnackbar(parentLayout, getString(R.string.no_internet_connection_msg));
                }
                break;

            case R.id.forgotPwdTV:
                openForgotPasswordDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Replaces dialogFragment with a fresh instance each time, so continueBtnClick and
     * onSuccessForgotPwd act on the newest dialog.
     */
    private void openForgotPasswordDialog() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            dialogFragment = ForgotPasswordDialog.newInstance();
            dialogFragment.show(fm, "dialog");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Uses the same background check as the new-account Google path, but the foreground case goes
     * straight to HomeActivity.
     */
    private void navigateToHomeActivity() {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        boolean isInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        if (isInBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showIfAppInBackground();
        } else {
            gotoHomeActivity();
        }
        Log.e(TAG, "reach there navigateToHomeActivity ");
    }

    private void navigateToSignUpActivity() {
        Intent intent = new Intent(this, SignUpActivity.class);
        // Brings an existing SignUpActivity instance forward instead of stacking a new one, and
        // finish removes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right,
                R.anim.out_to_left).toBundle());
        finish();
    }

    public void navigatePrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // Points the viewer at a page bundled in the app's assets.
        intent.putExtra("URL", "file:///android_asset/html/PP_ielts.html");
        intent.putExtra("section name", getResources().getString(R.string.home_option_privacy_policy));
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle());
    }

    public void navigateToTermsOfUse() {
        Intent intent = new Intent(this, OpenExternalLinkActivity.class);
        intent.putExtra("URL", "https://www.publisher.example/terms");
        intent.putExtra("section name", getResources().getString(R.string.home_option_terms_of_use));
        startActivity(intent);
    }

    /**
     * Finishing means Back from the verification screen does not return here.
     */
    private void showVerifyEmailScreen() {
        Intent intent = new Intent(this, EmailVerifyWithOtpActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * onSuccess login save user details
     */

    private void onSuccessUserSignUp(LoginResponseData response) {
        // A null response does nothing: no navigation and no message.
        if (response != null) {
            Analytics.getInstance(LoginActivity.this).setUserId(String.valueOf(response.getUserId()));
            Analytics.getInstance(LoginActivity.this).setUserName(response.getName());
            Analytics.getInstance(LoginActivity.this).setDisplayName(response.getName());
            Analytics.getInstance(LoginActivity.this).setUserEmail(response.getEmailId());

            AnalyticsEvents.trackUserLogin(LoginActivity.this, "Manual");

            onSuccessUserSignUpSaveDetails(response);
            navigateToHomeActivity();
        }
    }

    /**
     * Static and touching no instance state, so it can run without this activity. It marks the
     * survey shown, stores the profile and badges, sets the email login mode, and finally clears
     * the password stored before the request.
     */
    public static void onSuccessUserSignUpSaveDetails(LoginResponseData response) {
        if (response != null) {
            PreferenceStore.markMarketingSurveyShown();
            PreferenceStore.setUserId(response.getUserId());
            PreferenceStore.setEncryptedValue(response.getGooglePlacesApiKey());
            PreferenceStore.setUserLoggedIn(true);
            PreferenceStore.setEmail(response.getEmailId());
            PreferenceStore.setUserName(response.getName());
            if (response.getIndexes() != null && response.getIndexes().size() != 0) {
                for (int i = 0; i < response.getIndexes().size(); i++) {
                    BadgeService.recordBlogBadge(response.getIndexes().get(i));
                }
            }
            PreferenceStore.setLoginViaGoogle(false);
            PreferenceStore.setPassword(null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the scroll container is registered; returning false leaves the touch to normal
        // scrolling.
        switch (v.getId()) {
            case R.id.parentLayout:
                DialogHelper.hideKeyboard(v, this);
                break;
        }

        return false;
    }

    private void onFailUserLogin(IELTSException error) {
        handleError(error);
    }

    private void onForgotPwd(IELTSException error) {
        handelErrorForRestPWD(error);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a dialog that is currently added can be saved through the fragment manager, so a
        // dismissed or never-shown dialog is skipped.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState,
                    "FRAGMENT_STATE", dialogFragment);
        }
        // Null values are stored as-is and restore as null in restoreStateData.
        outState.putParcelable("google login request", googleLoginRequest);
        outState.putString("verification code", verificationCode);
        outState.putString("forgot password email", forgotPWDEmail);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
    }
}
