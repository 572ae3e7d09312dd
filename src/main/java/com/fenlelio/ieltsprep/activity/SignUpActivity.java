/*
 * Runs the sign-up screen, which offers an email-and-password form and a Google sign-in path. The
 * form path checks input in validateSignUp, shows the password rules in a popup bubble, and sends
 * a SignUpRequest. On success it stores the returned profile and opens EmailVerifyWithOtpActivity.
 * The Google path launches the sign-in intent, copies the account into the googleLoginRequest
 * field and asks the server whether the account exists. It then either logs in at once or shows a
 * consent dialog, whose confirm callback makes the same login call. The isAccountExist and
 * isBeingLoggedIn flags set during that check decide which analytics event and preference update
 * follow a successful Google login.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import app.consent.UserConsentDialog;

import app.core.AnalyticsEvents;
import app.core.BadgeService;
import app.core.NetworkUtil;
import app.core.PasswordValidator;
import app.core.PreferenceStore;

import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;

import com.daasuu.bl.BubblePopupHelper;

import app.analytics.Analytics;

import app.listener.UserConsentListener;

import com.google.android.gms.tasks.Task;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.GoogleAccountExistRequest;
import com.fenlelio.ieltsprep.requestmodel.GoogleLoginRequest;
import com.fenlelio.ieltsprep.requestmodel.SignUpRequest;
import com.fenlelio.ieltsprep.responsemodel.GoogleLoginResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.SignUpResponseData;
import com.fenlelio.ieltsprep.responsemodel.UserGoogleAccountExistData;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.Random;

/**
 * Acts as its own listener for clicks, the terms checkbox, touches, text changes and the consent
 * dialog. Every callback therefore dispatches on the view id or on the interface method.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, UserConsentListener, View.OnTouchListener, TextWatcher {
    AppCompatButton btnSignup;
    TextInputEditText editName, editEmail, editPassword;
    AppCompatImageView googleImage, info_pwd;
    TextView tvErrorName, tvErrorEmail, tvErrorPassword, termsAndCondTV, loginTv;
    CheckBox checkBox;
    private ScrollView parentLayout;
    private static final String TAG = SignUpActivity.class.getName();
    /**
     * Request code passed to startActivityForResult in googleSignIn and matched again in
     * onActivityResult, so that only the sign-in result is handled.
     */
    private static final int RC_SIGN_IN = 2222;

    private GoogleSignInOptions googleSignInOptions;
    private GoogleSignInClient googleSignInClient;
    private DialogFragment dialogFragment;
    /**
     * Built in handleSignInResult from the chosen Google account and kept until the server check
     * or the consent confirmation sends it. It is saved and restored across recreation, so a
     * consent confirmation after rotation still has the account data.
     */
    private GoogleLoginRequest googleLoginRequest;
    private LinearLayout pwdPolicyLayout;
    /**
     * Set from the account-exists check. After a successful Google login it picks a login
     * analytics event when true and a sign-up event when false.
     */
    private Boolean isAccountExist = false;
    /**
     * True only on the path where the account already existed. onConfirmUserConsentBtnClick clears
     * it, so the marketing-survey flag is marked only for existing accounts.
     */
    private boolean isBeingLoggedIn;
    /**
     * Holds the consent dialog shown for new Google accounts. It is kept here so the login
     * callbacks can dismiss it and so it survives recreation through the saved state.
     */
    private DialogFragment userConsentDialogFragment;

    /**
     * Looks up every view, registers this activity as the listener for each one, and starts the
     * sign-up button disabled at half opacity until the terms checkbox is ticked.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        final TextView headerTextView = findViewById(R.id.headerTextTv);
        info_pwd = findViewById(R.id.info_pwd);
        pwdPolicyLayout = findViewById(R.id.pwdPolicyLayout);
        btnSignup = findViewById(R.id.btnSignup);
        editName = findViewById(R.id.editName);
        editEmail = findViewById(R.id.editEmail);
        editPassword = findViewById(R.id.editPassword);
        googleImage = findViewById(R.id.googleImage);
        tvErrorName = findViewById(R.id.tvErrorName);
        tvErrorEmail = findViewById(R.id.tvErrorEmail);
        tvErrorPassword = findViewById(R.id.tvErrorPassword);
        termsAndCondTV = findViewById(R.id.termsAndCondTV);
        loginTv = findViewById(R.id.loginTv);
        checkBox = findViewById(R.id.checkBox);
        parentLayout = findViewById(R.id.parentLayout);

        singleTextView(termsAndCondTV);

        btnSignup.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        googleImage.setOnClickListener(this);
        termsAndCondTV.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        btnSignup.setAlpha(0.5f);
        parentLayout.setOnTouchListener(this);
        btnSignup.setEnabled(false);

        editPassword.addTextChangedListener(this);
        editPassword.setOnTouchListener(this);
        editName.setOnTouchListener(this);
        editEmail.setOnTouchListener(this);
        pwdPolicyLayout.setOnClickListener(this);

        headerTextView.setText("Let's get started");


        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting. The password field then never shows the copy, cut or paste toolbar.
        editPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false; // Remove selection panel
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false; // Remove selection panel
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false; // Remove selection panel
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });


    }


    /**
     * Called after initViews in onCreate. It reads back the same two keys that onSaveInstanceState
     * writes, so the key strings in both places must stay equal. The fragment lookup works because
     * super.onCreate has already restored the fragment manager.
     */
    private void restoreStateData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            googleLoginRequest = savedInstanceState.getParcelable("google login request");
            userConsentDialogFragment = (DialogFragment) getSupportFragmentManager().getFragment(savedInstanceState, "FRAGMENT_STATE");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // FragmentManager.putFragment throws for a fragment that is not attached. The reference is
        // therefore stored only while the consent dialog is actually added.
        if (userConsentDialogFragment != null && userConsentDialogFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "FRAGMENT_STATE", userConsentDialogFragment);
        }

        outState.putParcelable("google login request", googleLoginRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Views must exist before restoreStateData runs, and the Google client must be built
        // before any sign-in tap can reach googleSignIn.
        initViews();
        initGoogleLogin();
        restoreStateData(savedInstanceState);
    }

    @Override
    public void onTermsOfUseClick() {
        navigateToTermsOfUse();
    }

    @Override
    public void onPrivacyPolicyClick() {
        navigatePrivacyPolicy();

    }

    /**
     * Hides the password-rules layout on any touch outside the password field, and also hides the
     * keyboard when the scroll container itself is touched. Touching the password field shows the
     * layout and opens the bubble only if the layout was hidden, so repeated taps do not stack
     * popups.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.parentLayout) {
            if (this.pwdPolicyLayout != null) {
                this.pwdPolicyLayout.setVisibility(View.GONE);
            }
            DialogHelper.hideKeyboard(view, this);
        } else if (view.getId() == R.id.editPassword) {
            if (this.pwdPolicyLayout != null && this.pwdPolicyLayout.getVisibility() == View.GONE) {
                this.pwdPolicyLayout.setVisibility(View.VISIBLE);
                makeBubbleLayout();
            }
        } else {
            if (this.pwdPolicyLayout != null) {
                this.pwdPolicyLayout.setVisibility(View.GONE);
            }
        }
        // Returning false leaves the touch unconsumed. The text fields still take focus and the
        // scroll view still scrolls.
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The terms checkbox alone gates the sign-up button. Unticking it restores the disabled,
        // half-opacity state set in initViews.
        if (compoundButton.getId() == R.id.checkBox) {
            if (b) {
                btnSignup.setEnabled(true);
                btnSignup.setAlpha(1.0f);
            } else {
                btnSignup.setAlpha(0.5f);
                btnSignup.setEnabled(false);
            }
        }
    }

    /**
     * Function to handle on Signup validations
     */
    private void validateSignUp() {
        boolean isValidStatus = false;
        boolean isValidEmail = false;
        boolean isValidName = false;
        // A null Editable becomes a null string here. AppUtils.isBlank then handles the null and
        // empty cases alike.
        String fullName = editName.getText() != null ? editName.getText().toString() : null;
        String email = editEmail.getText() != null ? editEmail.getText().toString() : null;
        String password = editPassword.getText() != null ? editPassword.getText().toString() : null;

        // Name and email errors are updated before the password is judged. Pressing sign-up
        // therefore always refreshes both error labels, even when the password fails.
        if (AppUtils.isBlank(fullName)) {
            tvErrorName.setVisibility(View.VISIBLE);
            tvErrorName.setText(R.string.enter_a_name);
            isValidName = false;
        } else {
            tvErrorName.setVisibility(View.GONE);
            isValidName = true;
        }

        if (AppUtils.isBlank(email)) {
            tvErrorEmail.setVisibility(View.VISIBLE);
            tvErrorEmail.setText(R.string.email_canot_be_empty);
            isValidEmail = false;
        } else if (PasswordValidator.isValidEmail(email)) {
            tvErrorEmail.setVisibility(View.GONE);
            isValidEmail = true;
        } else {
            isValidEmail = false;
            tvErrorEmail.setVisibility(View.VISIBLE);
            tvErrorEmail.setText(R.string.valid_email_text);

        }
        // The password passes only when it is non-blank, at least 7 characters, contains a
        // lowercase letter and satisfies PasswordValidator.meetsPasswordPolicy. For example,
        // "abcde" fails on length alone and opens the rules bubble.
        boolean isValidPass = (!AppUtils.isBlank(password) && (password == null || password.length() >= 7) && PasswordValidator.hasLowercase(password) && PasswordValidator.meetsPasswordPolicy(password)) ? true : false;


        // A failing password shows the bubble instead of an inline error. When the password
        // passes, the request is sent only if the name and email were also valid.
        if (!isValidPass) {
            isValidStatus = false;
            makeBubbleLayout();

        } else if (isValidName && isValidEmail) {
            isValidStatus = true;

        }

        // The request carries the stored device id together with the raw field values.
        // callUserSignUpApi handles the loader and the result.
        if (isValidStatus) {
            SignUpRequest signUpRequest = new SignUpRequest();
            signUpRequest.setDeviceId(PreferenceStore.getDeviceId());
            signUpRequest.setEmailId(email);
            signUpRequest.setName(fullName);
            signUpRequest.setPassword(password);
            callUserSignUpApi(signUpRequest);


        }
    }

    /**
     * Each call inflates a new bubble popup and places it just below info_pwd. The x offset is the
     * icon's left edge in the window, and the y offset is its top plus its height: an icon at (40,
     * 600) that is 48 pixels tall puts the popup at (40, 648). It then sets each rule's check or
     * cross icon from the current password.
     */
    private void makeBubbleLayout() {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(SignUpActivity.this).inflate(R.layout.layout_bubble, null);
        PopupWindow popupWindow = BubblePopupHelper.create(SignUpActivity.this, bubbleLayout);
        Random random = new Random();
        AppCompatImageView imgCannotContain8Chars = bubbleLayout.findViewById(R.id.imageView1);
        AppCompatImageView imgContainLowercase = bubbleLayout.findViewById(R.id.imageView2);
        AppCompatImageView imgContainUpercase = bubbleLayout.findViewById(R.id.imageView3);
        AppCompatImageView imgDigit = bubbleLayout.findViewById(R.id.imageView4);

        /*First we have to get view location in window*/
        int[] viewLocations = new int[2];
        info_pwd.getLocationInWindow(viewLocations);
        if (random.nextBoolean()) {
            bubbleLayout.setArrowDirection(ArrowDirection.TOP);

        } else {
            bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);

        }

        popupWindow.showAtLocation(info_pwd, Gravity.NO_GRAVITY, viewLocations[0], viewLocations[1] + info_pwd.getHeight());
        validatePwdField(imgCannotContain8Chars, imgContainLowercase, imgContainUpercase, imgDigit);
    }

    /**
     * Sets a check or cross icon for each of the four rule rows from the password's current text:
     * length, lowercase, uppercase and digit. The text is read again here rather than passed in,
     * so the icons reflect the field at the moment the bubble opens.
     */
    private void validatePwdField(AppCompatImageView imgCannotContain8Chars, AppCompatImageView imgContainLowercase,
                                  AppCompatImageView imgContainUpercase, AppCompatImageView imgDigit) {
        String password = null;
        password = editPassword.getText() != null ? editPassword.getText().toString() : null;

        if (AppUtils.isBlank(password)) {
            imgCannotContain8Chars.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross));
        } else {
            imgCannotContain8Chars.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
        }

        if (password != null && password.length() < 7) {
            imgCannotContain8Chars.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross));
        } else {
            imgCannotContain8Chars.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
        }

        if (!PasswordValidator.hasLowercase(password)) {
            imgContainLowercase.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross));
        } else {
            imgContainLowercase.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
        }

        if (!PasswordValidator.hasUppercase(password)) {
            imgContainUpercase.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross));
        } else {
            imgContainUpercase.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
        }

        if (!PasswordValidator.hasDigit(password)) {
            imgDigit.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross));
        } else {
            imgDigit.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
        }
    }

    /**
     * @param textView
     *                 CUSTOM LINK
     */
    private void singleTextView(TextView textView) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        spanTxt.append("I agree to the ");

        spanTxt.append("Terms of Use ");
        int color = getResources().getColor(R.color.text_red_color);
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTermsOfUseClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, spanTxt.length() - "Terms of Use ".length(), spanTxt.length(), 0);

        spanTxt.append("& ");
        spanTxt.append("Privacy Policy");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onPrivacyPolicyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, spanTxt.length() - "Privacy Policy".length(), spanTxt.length(), 0);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod. Without this
        // line, neither link would respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanTxt, TextView.BufferType.SPANNABLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignup:
                // The keyboard is hidden before validation, so the password bubble and error
                // labels are not covered by it.
                DialogHelper.hideKeyboard(v, this);
                validateSignUp();
                break;
            case R.id.loginTv:
                navigateToLoginActivity();
                break;

            case R.id.googleImage:
                // Google sign-in starts only when NetworkUtil reports a connection. Otherwise a
                // snackbar is shown and no intent is launched.
                if (NetworkUtil.isNetworkAvailable()) {
                    googleSignIn();
                } else {
                    DialogHelper.showSnackbar(parentLayout, getString(R.string.no_internet_connection_msg));
                }
                break;
            case R.id.pwdPolicyLayout:
                makeBubbleLayout();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    /**
     * Builds the Google sign in options and creates the GoogleSignInClient from them.
     */
    private void initGoogleLogin() {

        //Then we will get the GoogleSignInClient object from GoogleSignIn class
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().requestProfile().requestIdToken(getString(R.string.default_web_client_id)).build();

        // The client is built once in onCreate and reused by googleSignIn for each sign-in tap.
        googleSignInClient = GoogleSignIn.getClient(SignUpActivity.this, googleSignInOptions);
    }

    private void googleSignIn() {
        //Creating an intent
        Intent signInIntent = googleSignInClient.getSignInIntent();

        //Starting intent for result
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are left to the superclass and ignored here.
        super.onActivityResult(requestCode, resultCode, data);

        //If the result comes from the sign in request
        if (requestCode == RC_SIGN_IN) {
            //Getting the GoogleSignInAccount object of the logged in account
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            //Calling a new function to handle signin
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled. In that case only the
     * status code is logged, and neither the account check nor googleSignOut runs.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            //Getting google account
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {

                String gEmailId = account.getEmail();
                String gFullName = account.getDisplayName();
                String idToken = account.getIdToken();

                // The request is kept in a field rather than passed along. The account check and
                // the later consent confirmation both send this same object.
                googleLoginRequest = new GoogleLoginRequest();
                googleLoginRequest.setDeviceId(PreferenceStore.getDeviceId());
                googleLoginRequest.setEmailId(gEmailId);
                googleLoginRequest.setIdToken(idToken);
                googleLoginRequest.setName(gFullName);
                callCheckForGoogleAccountExist(gEmailId);
            } else {
                Toast.makeText(this, getString(R.string.sonthing_went_wrong), Toast.LENGTH_SHORT).show();
            }

            // Signs the client out once the account data has been copied, so the next tap on the
            // Google icon starts a fresh sign-in.
            googleSignOut();
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void googleSignOut() {
        GoogleSignIn.getClient(this, googleSignInOptions).signOut();
    }

    /**
     * Opens UserConsentActivity after a Google login. The caller finishes this activity right
     * after it.
     */
    private void gotoHomeActivity() {
        Intent intent = new Intent(this, UserConsentActivity.class);
        startActivity(intent);
    }

    /**
     * Checks the process importance through ActivityManager.getMyMemoryState. On API 29 or higher
     * with the process not in the foreground, it defers the move to UserConsentActivity behind an
     * alert that navigates when dismissed; otherwise it navigates and finishes at once.
     */
    private void navigateToHomeActivityForGoogleLogin() {
        boolean isAppInBackground = true;
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        isAppInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        if (isAppInBackground && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            showIfAppInBackgroundForGoogleLogin();
        } else {
            gotoHomeActivity();
            finish();
        }

    }

    /**
     * Same foreground check as the Google variant, but the next screen is
     * EmailVerifyWithOtpActivity after a form sign-up.
     */
    private void navigateToHomeActivity() {
        boolean isAppInBackground = true;
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        isAppInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        if (isAppInBackground && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {


            showIfAppInBackground();
        } else {

            openVerifyEmailScreen();
            finish();
        }

    }

    private void openVerifyEmailScreen() {

        Intent intent = new Intent(this, EmailVerifyWithOtpActivity.class);
        startActivity(intent);
    }

    /**
     * Navigation happens in the dismiss listener, so tapping OK, or any other dismissal such as
     * the back key, opens the verification screen and finishes this activity. Outside taps do not
     * dismiss it.
     */
    private void showIfAppInBackground() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();


        View dialogView = inflater.inflate(R.layout.layout_for_backgroud_alert, null);
        builder.setView(dialogView);


        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(dialogInterface -> {
            dialog.dismiss();
            openVerifyEmailScreen();
            finish();
        });

        // The dialog is shown before its views are looked up and the body text and OK listener are
        // set on the inflated view.
        dialog.show();

        Button okButton = dialogView.findViewById(R.id.ok_button);

        TextView bodyTv = dialogView.findViewById(R.id.bodyTv);
        bodyTv.setText(R.string.alert_text_signup);

        // Set up the click listener for the OK button
        okButton.setOnClickListener(v -> {
            // Dismiss the dialog when the OK button is clicked
            dialog.dismiss();

        });
    }

    /**
     * Mirrors showIfAppInBackground, but its dismiss listener opens UserConsentActivity instead of
     * the verification screen.
     */
    private void showIfAppInBackgroundForGoogleLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();


        View dialogView = inflater.inflate(R.layout.layout_for_backgroud_alert, null);
        builder.setView(dialogView);

        // Create and show the AlertDialog
        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(dialogInterface -> {
            dialog.dismiss();
            gotoHomeActivity();
            finish();
        });
        dialog.show();

        // Find the "OK" button in the custom layout
        Button okButton = dialogView.findViewById(R.id.ok_button);
        TextView bodyTv = dialogView.findViewById(R.id.bodyTv);
        bodyTv.setText(R.string.alert_text_signup);

        // Set up the click listener for the OK button
        okButton.setOnClickListener(v -> {
            // Dismiss the dialog when the OK button is clicked
            dialog.dismiss();

        });
    }

    /**
     * Opens a bundled HTML asset in PrivacyPolicyActivity, passing the URL and section title as
     * extras, with a slide-in animation.
     */
    public void navigatePrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("URL", "file:///android_asset/html/PP_ielts.html");
        intent.putExtra("section name", getResources().getString(R.string.home_option_privacy_policy));
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle());

    }

    /**
     * navigateToTermsOfUse
     */
    public void navigateToTermsOfUse() {
        Intent intent = new Intent(this, OpenExternalLinkActivity.class);
        intent.putExtra("URL", "https://www.provider.example/terms");
        intent.putExtra("section name", getResources().getString(R.string.home_option_terms_of_use));
        startActivity(intent);
    }

    private void navigateToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // REORDER_TO_FRONT brings an existing LoginActivity instance forward instead of stacking a
        // new one. finish then drops this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle());
        finish();

    }

    /**
     * Shows a loader and sends the sign-up request asynchronously. Both callbacks dismiss the
     * loader first, then route to onSuccessUserSignUp or handleError.
     */
    private void callUserSignUpApi(SignUpRequest signUpRequest) {


        Dialog loader = DialogHelper.showLoader(this);

        ApiClientFactory.getInstance().getApiService().userSignUp(UrlBuilder.build("/api/signup", 0), signUpRequest).enqueue(new ApiResponseCallback<SignUpResponseData>() {
            @Override
            public void error(@NonNull String code, @NonNull String msg) {
                SignUpActivity.this.dismissDialog(loader);

                final IELTSException ex = new IELTSException(code, msg);
                handleError(ex);
            }

            @Override
            public void success(MasterResponse<SignUpResponseData> t) {

                SignUpActivity.this.dismissDialog(loader);
                onSuccessUserSignUp(t.getResponseData());
            }
        });
    }

    /**
     * Asks the server whether an account exists for the Google email. The success callback passes
     * the googleLoginRequest field, as it is at that moment, to onSuccessGoogleAccountCheckApi.
     */
    private void callCheckForGoogleAccountExist(String email) {

        GoogleAccountExistRequest googleAccountExistRequest = new GoogleAccountExistRequest();
        googleAccountExistRequest.setEmailId(email);
        Dialog loader = DialogHelper.showLoader(this);
        ApiClientFactory.getInstance().getApiService().googleAccountExist(UrlBuilder.build("/api/usergoogleaccountexist", 0), googleAccountExistRequest).enqueue(new ApiResponseCallback<UserGoogleAccountExistData>() {
            @Override
            public void error(@NonNull String code, @NonNull String msg) {
                SignUpActivity.this.dismissDialog(loader);
                final IELTSException ex = new IELTSException(code, msg);
                onFailGoogleAccountCheckApi(ex);
            }

            @Override
            public void success(MasterResponse<UserGoogleAccountExistData> t) {
                SignUpActivity.this.dismissDialog(loader);
                onSuccessGoogleAccountCheckApi(t.getResponseData(), googleLoginRequest);
            }
        });
    }

    /**
     * Function used to hit Google login API
     */
    private void callGoogleLoginApi(GoogleLoginRequest googleLoginRequest) {
        callGoogleLogin(googleLoginRequest);
    }

    /**
     * Sends the stored Google request to the login endpoint behind a loader. Success goes to
     * onSuccessGoogleLoginListener and failure to onFailGoogleLoginListener.
     */
    private void callGoogleLogin(GoogleLoginRequest googleLoginRequest) {

        Dialog loader = DialogHelper.showLoader(SignUpActivity.this);

        ApiClientFactory.getInstance().getApiService().googleLogin(UrlBuilder.build("/api/googleSignin", 0), googleLoginRequest).enqueue(new ApiResponseCallback<GoogleLoginResponseData>() {
            @Override
            public void error(@NonNull String code, @NonNull String msg) {

                SignUpActivity.this.dismissDialog(loader);
                final IELTSException ex = new IELTSException(code, msg);
                onFailGoogleLoginListener(ex);
            }

            @Override
            public void success(MasterResponse<GoogleLoginResponseData> t) {

                SignUpActivity.this.dismissDialog(loader);
                onSuccessGoogleLoginListener(t.getResponseData());
            }
        });
    }

    /**
     * Closes the consent dialog, if one was shown, before reporting the error. Any exception from
     * dismissing is logged, so handleError still runs.
     */
    public void onFailGoogleLoginListener(IELTSException ex) {

        try {
            if (userConsentDialogFragment != null) {
                userConsentDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        handleError(ex);
    }

    public void onFailGoogleAccountCheckApi(IELTSException ex) {

        handleError(ex);
    }

    /**
     * Called through UserConsentListener when the user confirms consent for a new Google account.
     * It clears isBeingLoggedIn so that the login success does not mark the marketing survey.
     */
    @Override
    public void onConfirmUserConsentBtnClick() {
        isBeingLoggedIn = false;
        callGoogleLoginApi(googleLoginRequest);
    }


    /**
     * @param data This Method will save the received user data and move on
     */
    private void onSuccessUserSignUp(SignUpResponseData data) {
        Log.e(TAG, "reach there onSuccessUserSignUp ");
        // With null response data, nothing is stored and the screen stays where it is.
        if (data != null) {

            Analytics.getInstance(this).setUserName(data.getName());
            Analytics.getInstance(this).setDisplayName(data.getName());
            Analytics.getInstance(this).setEmail(data.getEmailId());
            AnalyticsEvents.trackUserSignUp(this, "Manual");
            PreferenceStore.setEmail(data.getEmailId());
            PreferenceStore.setUserName(data.getName());
            // Records that this user signed up by email, not Google, for later screens that read
            // the login method.
            PreferenceStore.setLoginViaGoogle( false);
            navigateToHomeActivity();
        }

    }

    /**
     * Maps specific server codes to fixed snackbar messages and routes "4260" to
     * showAlertOnApiVersionChanges. Any other code shows the server's own message text.
     */
    private void handleError(@NonNull IELTSException mException) {
        switch (mException.getExceptionCode()) {
            case "1008":
            case "1010":
                DialogHelper.showSnackbar(parentLayout, getString(R.string.we_encountered_an_unexpected_error_while));
                break;

            case "4260":
                showAlertOnApiVersionChanges();
                break;

            case "4040":
                DialogHelper.showSnackbar(parentLayout, getString(R.string.our_server_is_on_a_break_please_try_after_some));
                break;

            case "1009":
            case "1011":
                DialogHelper.showSnackbar(parentLayout, getString(R.string.no_internet_found_check_your_connection_and));
                break;

            default:
                DialogHelper.showSnackbar(parentLayout, mException.getExceptionMessage());
        }
    }

    /**
     * @param data This Method will save the received login data and move on
     */
    public void onSuccessGoogleLoginListener(GoogleLoginResponseData data) {
        // The consent dialog is dismissed first on both the new-account and existing-account
        // paths. On the existing-account path the field is normally still null, so nothing is
        // dismissed.
        try {
            if (userConsentDialogFragment != null) {
                userConsentDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        if (data != null) {
            if (isBeingLoggedIn) {
                PreferenceStore.markMarketingSurveyShown();
            }
            Analytics.getInstance(this).setUserId(String.valueOf(data.getUserId()));
            Analytics.getInstance(this).setUserName(data.getName());
            Analytics.getInstance(this).setDisplayName(data.getName());
            Analytics.getInstance(this).setEmail(data.getEmailId());

            // Stores the user id, the encrypted key value, the logged-in flag, email, name and the
            // Google login method before navigating away.
            PreferenceStore.setUserId(data.getUserId());
            PreferenceStore.setEncryptedValue(data.getGooglePlacesApiKey());
            PreferenceStore.setUserLoggedIn( true);
            PreferenceStore.setEmail(data.getEmailId());
            PreferenceStore.setUserName(data.getName());
            PreferenceStore.setLoginViaGoogle(true);

            if (isAccountExist) {
                AnalyticsEvents.trackUserLogin(SignUpActivity.this, "Google");
            } else {
                AnalyticsEvents.trackUserSignUp(SignUpActivity.this, "Google");
            }

            // A null or empty index list skips badge recording entirely.
            List<Integer> blgrList = data.getIndexes();
            if (blgrList != null && blgrList.size() != 0) {
                // Every index is recorded, as in LoginActivity.
                for (int i = 0; i < data.getIndexes().size(); i++) {
                    BadgeService.recordBlogBadge(data.getIndexes().get(i));
                }
            }

            navigateToHomeActivityForGoogleLogin();
        }
    }

    /**
     * Resets stored preferences before either path. An existing account logs in straight away with
     * isBeingLoggedIn set. A new account gets the consent dialog, and its confirmation later sends
     * the same request.
     */
    public void onSuccessGoogleAccountCheckApi(UserGoogleAccountExistData mData, GoogleLoginRequest googleLoginRequest) {

        try {
            PreferenceStore.resetPreferences();
            if (mData != null && mData.isAccountExist()) {
                isBeingLoggedIn = true;
                callGoogleLoginApi(googleLoginRequest);
                // The flag is set after the login request is enqueued;
                // onSuccessGoogleLoginListener reads it to choose the analytics event.
                isAccountExist = true;
            } else {

                isAccountExist = false;
                FragmentManager mFragmentManager = getSupportFragmentManager();
                userConsentDialogFragment = UserConsentDialog.newInstance();
                // commitAllowingStateLoss lets the dialog be added even if this callback arrives
                // after the activity has saved its state, where a plain commit would throw.
                mFragmentManager.beginTransaction().add(userConsentDialogFragment, "dialog").commitAllowingStateLoss();

            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * The lifecycle overrides below only log each step under TAG and otherwise defer to the
     * superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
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

}
