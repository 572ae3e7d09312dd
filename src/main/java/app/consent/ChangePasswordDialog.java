/*
 * Shows a full-screen dialog that cannot be cancelled. It collects the current password, a new
 * password and the new password typed again, and checks them locally. When every check passes, it
 * hands the current and new passwords to the hosting activity through ChangePasswordListener. The
 * Fragment lifecycle runs onCreate, then onCreateView, then onViewCreated, so the listener, the
 * window size and the bound views are all in place before any click reaches onClick. Save runs the
 * checks only when NetworkUtil reports a connection; otherwise a toast is shown and no field is
 * checked.
 */
package app.consent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.google.android.material.textfield.TextInputEditText;

import app.interaction.ChangePasswordListener;

import app.core.PasswordValidator;
import app.core.NetworkUtil;

public class ChangePasswordDialog extends DialogFragment implements
        View.OnClickListener {

    /**
     * Bound in bindViews. Each input has its own error label, so validateAndSubmit can report
     * problems in all three fields at once.
     */
    private TextInputEditText currentPwdInput, newPwdInput, reEnterPwdInput;
    private TextView currentPwdError, newPwdError, reEnterPwdError;
    /**
     * Taken from the hosting activity in onCreate. The activity must implement
     * ChangePasswordListener, or the cast there throws ClassCastException.
     */
    private ChangePasswordListener listener;

    /**
     * Creates the dialog with an empty arguments Bundle; this class reads no arguments from it.
     */
    public static ChangePasswordDialog newInstance() {
        ChangePasswordDialog frag = new ChangePasswordDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }


    private void bindViews(View view) {
        currentPwdInput = view.findViewById(R.id.currentPwd);
        newPwdInput = view.findViewById(R.id.newPwd);
        reEnterPwdInput = view.findViewById(R.id.reEnterPwd);
        currentPwdError = view.findViewById(R.id.tvErrorCurrentPassword);
        newPwdError = view.findViewById(R.id.tvErrorNewPassword);
        reEnterPwdError = view.findViewById(R.id.tvErrorRePassword);
        TextView cagnePwdView= view.findViewById(R.id.chnageTv);
        // Long-pressing the title reads its text aloud through the activity's textToSpeech. The
        // activity must be a BaseActivity, or the cast in speakTextOnLongPress throws.
        cagnePwdView.setOnLongClickListener(view1 -> speakTextOnLongPress(cagnePwdView, view1));
        ImageView cancle = (AppCompatImageView) view.findViewById(R.id.cancel);
        Button saveBtn = (AppCompatButton) view.findViewById(R.id.btnSave);

        cancle.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // Block the text selection menu (copy/paste) on the password fields
        currentPwdInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode( ActionMode mode,  Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode( ActionMode mode,  Menu menu) {
                return false;
            }

            public boolean onActionItemClicked( ActionMode mode,  MenuItem item) {
                return false;
            }

            public void onDestroyActionMode( ActionMode mode) {
            }
        });
        newPwdInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode( ActionMode mode,  Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode( ActionMode mode,  Menu menu) {
                return false;
            }

            public boolean onActionItemClicked( ActionMode mode,  MenuItem item) {
                return false;
            }

            public void onDestroyActionMode( ActionMode mode) {
            }
        });
        reEnterPwdInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode( ActionMode mode,  Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode( ActionMode mode,  Menu menu) {
                return false;
            }

            public boolean onActionItemClicked( ActionMode mode,  MenuItem item) {
                return false;
            }

            public void onDestroyActionMode( ActionMode mode) {
            }
        });
        // With cancelable set to false, back presses and outside taps do not close the dialog, so
        // within this class only the cancel image dismisses it.
        setCancelable(false);
    }

    private boolean speakTextOnLongPress(TextView textView, View view) {
        ((BaseActivity) requireActivity()).textToSpeech(textView.getText().toString(), "", "");
        // Returning false leaves the long click unconsumed, so the view's own long-press handling
        // still runs afterwards.
        return false;
    }

    /**
     * Reads all three inputs and runs every check before deciding, so each failing field shows its
     * message together. The listener is called only when all three flags are still true.
     */
    private void validateAndSubmit() {
        String currentPassword, newPwd, confirmPwd;
        if (currentPwdInput.getText() != null)
            currentPassword = currentPwdInput.getText().toString();
        else
            currentPassword = null;
        if (newPwdInput.getText() != null)
            newPwd = newPwdInput.getText().toString();
        else
            newPwd = null;
        if (reEnterPwdInput.getText() != null)
            confirmPwd = reEnterPwdInput.getText().toString();
        else
            confirmPwd = null;

        boolean currentFlag, newFlag, reEnterFlag;
        // Each flag starts true and is cleared only by its own field's check. A failure in one
        // field does not skip the checks that follow.
        currentFlag = newFlag = reEnterFlag = true;


        if (AppUtils.isBlank(currentPassword)) {
            currentPwdError.setVisibility(View.VISIBLE);
            currentPwdError.setText(R.string.pwd_can_not_be_empty);
            currentFlag = false;
        } else {
            currentPwdError.setVisibility(View.GONE);
        }

        if (AppUtils.isBlank(newPwd)) {
            newPwdError.setVisibility(View.VISIBLE);
            newPwdError.setText(R.string.pwd_can_not_be_empty);
            newFlag = false;
        } else if (newPwd != null && newPwd.length() < 7) {
            newPwdError.setVisibility(View.VISIBLE);
            newPwdError.setText(R.string.pwd_can_not_be_less_than);
            newFlag = false;
        } else if (!PasswordValidator.hasLetter(newPwd) || !PasswordValidator.hasDigit(newPwd)) {
            newPwdError.setVisibility(View.VISIBLE);
            newPwdError.setText(R.string.invalid_pwd);
            newFlag = false;
        } else {
            newPwdError.setVisibility(View.GONE);
        }

        if (AppUtils.isBlank(confirmPwd)) {
            reEnterPwdError.setVisibility(View.VISIBLE);
            reEnterPwdError.setText(R.string.pwd_can_not_be_empty);
            reEnterFlag = false;
        } else if (newPwd != null && !newPwd.equals(confirmPwd)) {
            reEnterPwdError.setVisibility(View.VISIBLE);
            reEnterPwdError.setText(R.string.not_same_pwd);
            reEnterFlag = false;
        } else {
            reEnterPwdError.setVisibility(View.GONE);
        }

        if (currentFlag && newFlag && reEnterFlag) {
           // confirmPwd is sent as the new password. Whenever newPwd is non-null, the re-entry
           // check above has already required it to equal newPwd.
           listener.onChangePasswordSaveBtnClick(currentPassword, confirmPwd);
        }

    }

    @Override
    public void onClick( View view) {
        // Dispatches on the clicked view's id. bindViews registers only the cancel image and the
        // save button with this listener.
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.btnSave:
                // The keyboard is hidden before the network check, so it closes whether or not
                // validation runs.
                DialogHelper.hideKeyboard(view);
                if (NetworkUtil.isNetworkAvailable())
                {
                    validateAndSubmit();
                }
                else
                    DialogHelper.showToast( getString(R.string.no_internet_connection_msg));
                break;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = (ChangePasswordListener) getActivity();
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chnage_password_layout, container, false);

        // getDialog() can be null when the fragment is not shown as a dialog, and then sizing is
        // skipped. Otherwise the window fills the screen, and its transparent background leaves
        // only the inflated layout's own drawing visible.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return view;
    }

    @Override
    public void onViewCreated( View view,
                               Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, after onCreateView has inflated the tree that bindViews searches.
        bindViews(view);
    }
}
