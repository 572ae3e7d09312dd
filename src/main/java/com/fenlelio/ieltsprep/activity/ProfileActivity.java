/*
 * Shows the signed-in user's name and email with a list of profile actions; each action runs only
 * when a network is available and opens progress, badges, exam date, change password, marketing
 * consent or account deletion. Password change and deletion go through dialogs whose buttons start
 * remote calls, and the results come back through the success and failure callbacks here. The one
 * dialogFragment field holds whichever dialog was opened last. It is saved in the instance state
 * and restored in onCreate, so a result that arrives after recreation can still dismiss it. A
 * confirmed deletion, or error code 455 from either call, clears preferences and the local Realm
 * data and starts sign-up in a new task. Long-pressing the name or the email reads it aloud.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProfileListAdapter;
import app.callback.DeleteAccountTaskListener;
import app.consent.ChangePasswordDialog;
import app.consent.DeleteAccountDialog;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.listener.DeleteAccountListener;
import app.listener.TextToSpeechListener;
import app.remote.ChangePasswordCall;
import app.remote.DeleteAccountCall;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.PermissionHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.ChangePasswordRequest;
import com.fenlelio.ieltsprep.responsemodel.ChangePasswordResponseData;
import com.fenlelio.ieltsprep.responsemodel.DeleteAccountResponseData;

import io.realm.Realm;

/**
 * Class inherits {@link BaseActivity} and implements
 * {@link app.interaction.ChangePasswordListener}
 * opens ProfileActivity
 *
 */
public class ProfileActivity extends BaseActivity implements TextToSpeechListener, DeleteAccountListener, app.interaction.ChangePasswordListener, app.listener.ChangePasswordListener, DeleteAccountTaskListener, View.OnLongClickListener {
    /**
     * Per-instance tag holding the full class name, used in error logs.
     */
    private final String TAG = getClass().getName();
    private LinearLayout parentLayout;
    private RecyclerView recyclerProfileViewList;
    private DeleteAccountResponseData deletAccountResponse;
    /**
     * Shared by both dialogs; opening one dialog replaces the reference to the other.
     */
    private DialogFragment dialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initializeView();
        // Runs after initializeView; with a null savedInstanceState nothing is restored, and
        // dialogFragment stays null until a dialog is opened.
        restoreStateData(savedInstanceState);
    }

    private void restoreStateData(Bundle bundle) {
        if (bundle != null) {
            // Gets back the dialog stored under FRAGMENT_STATE by onSaveInstanceState; the result
            // is null when no dialog was saved.
            dialogFragment = (DialogFragment) getSupportFragmentManager().getFragment(bundle, "FRAGMENT_STATE");
        }
    }

    /**
     * Initilise view
     */
    private void initializeView() {
        TextView name = findViewById(R.id.userName);
        TextView email = findViewById(R.id.userEmail);
        // Both text views are read aloud on a long press through onLongClick.
        email.setOnLongClickListener(this);
        name.setOnLongClickListener(this);
        recyclerProfileViewList = findViewById(R.id.recyclerProfileViewList);
        parentLayout = findViewById(R.id.parent_layout);
        recyclerProfileViewList.setLayoutManager(new LinearLayoutManager(this));
        setToolbar(getString(R.string.my_profle_text));
        // Both values come from stored preferences; onResume refreshes the name but not the email.
        email.setText(PreferenceStore.getEmail());
        name.setText(PreferenceStore.getUserName());


    }

    @Override
    public void RecyclerItemClick(int position) {
        // Every row, even the progress report, needs a network; offline, an alert is shown
        // instead. Positions outside 0 to 5 do nothing.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        if (isNetworkAvailable) {
            switch (position) {
                case 0:
                    Intent progressIntent = new Intent(this, ProgressReportActivity.class);
                    startActivity(progressIntent);
                    break;
                case 1:
                    navigateToBadgeActivity();
                    break;
                case 2:
                    PermissionHelper permissionHelper = PermissionHelper.getInstance(ProfileActivity.this);
                    // When required permissions are missing they are requested and the exam date
                    // screen is not opened, so the user must tap the row again after granting
                    // them.
                    if (AppUtils.hasMissingPermissions(permissionHelper)) {
                        permissionHelper.requestRequired(ProfileActivity.this);
                    } else {
                        Intent intent = new Intent(ProfileActivity.this, ExamDateSetActivity.class);
                        // SINGLE_TOP reuses an instance already at the top of the stack instead of
                        // creating another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("IS_ACTIVITY_LAUNCH_FROM_SURVEY_POPUP", false);
                        startActivity(intent);
                    }
                    break;
                case 3:
                    // Accounts that sign in through Google cannot change a password here, so only
                    // a toast is shown.
                    if (!PreferenceStore.isLoginViaGoogle()) {
                        openChangePasswordDialog();
                    } else {
                        DialogHelper.showToast(getString(R.string.conirfm_pwd_change_validation));
                    }
                    break;
                case 4:
                    naviagateToMarketingConsent();
                    break;
                case 5:
                    openAccountDeleteFragment();
                    break;
            }
        } else {
            DialogHelper.showAlert(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }

    }


    @Override
    public void deleteBtnClick() {
        // The result comes back asynchronously through onSuccessDeleteAccount or
        // onFailDeleteAccount.
        new DeleteAccountCall(this).deleteAccount();
    }

    @Override
    public void onChangePasswordSaveBtnClick(String oldPassword, String newPassword) {
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
        changePasswordRequest.setNewPassword(newPassword);
        changePasswordRequest.setOldPassword(oldPassword);
        // The numeric user id is sent as a string.
        changePasswordRequest.setUserId(String.valueOf(PreferenceStore.getUserId()));
        // The outcome comes back through onChangePasswordAsyncTaskSuccess or
        // onChangePasswordAsyncTaskFail.
        new ChangePasswordCall(this).changePassword(changePasswordRequest);

    }

    @Override
    public void onChangePasswordAsyncTaskSuccess(ChangePasswordResponseData changePasswordResponseData) {
        try {
            // Dismisses whichever dialog the field holds; dismiss can throw, for example once the
            // activity state has been saved, so the exception is logged instead of crashing the
            // screen.
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // The success toast appears only when the server reports the password as updated; a null
        // response or a false flag just closes the dialog.
        if (changePasswordResponseData != null && changePasswordResponseData.getPasswordUpdated()) {
            DialogHelper.showToast(getString(R.string.password_updated_succ));
        }

    }

    @Override
    public void onChangePasswordAsyncTaskFail(IELTSException iLTSException) {
        handleErroChangePwd(iLTSException);
    }

    /***
     * Description:- This method handles the error codes of the user from Change Password apis
     */
    private void handleErroChangePwd(IELTSException iLTSException) {
        // The exception code must not be null, because switching on a null string throws
        // NullPointerException. Unlisted codes show the exception's own message, and 455 wipes
        // local data and goes to sign-up, the same as a confirmed deletion. These failures appear
        // as toasts, while delete failures appear as snackbars.
        switch (iLTSException.getExceptionCode()) {
            case "4040":
                DialogHelper.showToast(getString(R.string.our_server_is_on_a_break_please_try_after_some));
                break;
            case "1008":
            case "1010":
                DialogHelper.showToast(getString(R.string.we_encountered_an_unexpected_error_while));
                break;
            case "4260":
                showAlertOnApiVersionChanges();
                break;
            case "1009":
            case "1011":
                DialogHelper.showToast(getString(R.string.no_internet_found_check_your_connection_and));
                break;
            case "455":
                navigateToSignUpDeleteAccount();
                break;
            default:
                DialogHelper.showToast(iLTSException.getMessage());
                break;
        }
    }


    /**
     * This method opens the delete account dialog
     */
    private void openAccountDeleteFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // The new dialog replaces any earlier reference in dialogFragment; both dialogs are
            // shown under the same "dialog" tag.
            dialogFragment = DeleteAccountDialog.newInstance();
            dialogFragment.show(fm, "dialog");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * This method opens the change password dialog
     */
    private void openChangePasswordDialog() {
        try {
            FragmentManager fragManager = getSupportFragmentManager();
            dialogFragment = ChangePasswordDialog.newInstance();
            dialogFragment.show(fragManager, "dialog");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onSuccessDeleteAccount(DeleteAccountResponseData response) {
        // Acts only when the server confirms the deletion; otherwise nothing happens and the
        // dialog stays open.
        if (response != null && response.getUserDeleted()) {

            try {
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            navigateToSignUpDeleteAccount();
        }

    }

    private void navigateToSignUpDeleteAccount() {
        // Order: preferences are reset, then all Realm data is deleted in one transaction, then
        // the logout flag is written, and navigation comes last.
        PreferenceStore.resetPreferences();
        Realm realm = Realm.getDefaultInstance();
        // The finally block closes the Realm instance even if the delete fails, since each
        // getDefaultInstance call must be paired with a close.
        try {
            realm.beginTransaction();
            realm.deleteAll();
            realm.commitTransaction();
        } finally {
            realm.close();
        }

        PreferenceStore.setLogoutFlag();

        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        // Any importance other than foreground counts as background.
        boolean isInBackground = (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // On Android 10 and later, when the app is in the background, an alert is shown first and
        // sign-up opens only once it is dismissed; otherwise sign-up opens at once.
        if (isInBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showIfAppInBackground();
        } else {
            gotoSignUpActivity();
        }
    }

    private void navigateToBadgeActivity() {
        Intent intent = new Intent(ProfileActivity.this, BadgeActivity.class);
        intent.putExtra("title", getString(R.string.home_drawer_badges));
        // Starts the badge screen with a slide-in-from-right animation.
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle());

    }

    /**
     * navigate to the Marketing Consent Activity
     */
    private void naviagateToMarketingConsent() {
        Intent intent = new Intent(this, MarketingConsentActivity.class);
        startActivity(intent);
    }


    private void showIfAppInBackground() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View bgAlertView = inflater.inflate(R.layout.layout_for_backgroud_alert, null);

        builder.setView(bgAlertView);
        AlertDialog dialog = builder.create();
        // Touches outside do not close the alert, so it can only be closed through the OK button
        // or back.
        dialog.setCanceledOnTouchOutside(false);
        // Every way of closing the alert ends in gotoSignUpActivity, since navigation is tied to
        // the dismiss event rather than to the button.
        dialog.setOnDismissListener(dialogInterface -> {
            dialog.dismiss();
            gotoSignUpActivity();
        });

        dialog.show();
        // The views are looked up after show; the OK button only dismisses the alert, which then
        // fires the dismiss listener above.
        Button okButton = bgAlertView.findViewById(R.id.ok_button);
        TextView body = bgAlertView.findViewById(R.id.bodyTv);
        body.setText(R.string.alert_delete_account);
        okButton.setOnClickListener(view -> dialog.dismiss());
    }

    private void gotoSignUpActivity() {
        Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back cannot
        // return to the deleted account's screens; the application context works here because
        // NEW_TASK is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * This method handles the error codes of the user from Delete Account apis
     */
    @Override
    public void onFailDeleteAccount(IELTSException iLTSException) {
        handleError(iLTSException);
    }

    /***
     * Description:- This method handles the error codes of the user from delete Account apis
     */
    private void handleError(IELTSException iLTSException) {
        // Same code mapping as handleErroChangePwd, but messages appear as snackbars on
        // parentLayout, and a null code throws in the same way.
        switch (iLTSException.getExceptionCode()) {
            case "4040":
                DialogHelper.showSnackbar(parentLayout, getString(R.string.our_server_is_on_a_break_please_try_after_some));
                break;
            case "1008":
            case "1010":
                DialogHelper.showSnackbar(parentLayout, getString(R.string.we_encountered_an_unexpected_error_while));
                break;
            case "4260":
                showAlertOnApiVersionChanges();
                break;
            case "1009":
            case "1011":
                DialogHelper.showSnackbar(parentLayout, getString(R.string.no_internet_found_check_your_connection_and));
                break;
            case "455":
                navigateToSignUpDeleteAccount();
                break;
            default:
                DialogHelper.showSnackbar(parentLayout, iLTSException.getMessage());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh the user name and the profile list when returning to this screen
        ((TextView) findViewById(R.id.userName)).setText(PreferenceStore.getUserName());
        setUpAdapter();

    }

    //initialise recycler view adapter
    private void setUpAdapter() {
        // A new adapter is built on each resume and replaces whatever adapter was set before.
        ProfileListAdapter profileListAdapter = new ProfileListAdapter(ProfileActivity.this);
        recyclerProfileViewList.setAdapter(profileListAdapter);
    }

    @Override
    public boolean onLongClick(View view) {
        // The listener is attached only to the two TextViews in initializeView, so the cast holds.
        TextView textview = (TextView) view;
        String textViewContent = textview.getText().toString();
        textToSpeech(textViewContent, "");
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The dialog is saved only while it is attached; a dismissed dialog is not put in the
        // bundle, so after recreation the field stays null.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "FRAGMENT_STATE", dialogFragment);
        }
    }

    @Override
    public void textToSpeechTask(String content) {
        // Uses the same textToSpeech call as a long press.
        textToSpeech(content, "");
    }

}
