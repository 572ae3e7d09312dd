/*
 * Runs a two-step password reset dialog that fills the screen and cannot be cancelled. First the
 * user enters an email, which is checked locally and then passed to the hosting activity's
 * ForgotPasswordListener. Next the user enters a code, which is checked only for blankness and
 * passed on the same way. Moving between the steps is driven from outside: the host calls
 * hideSendCodeLayout, showOtpStep and showOtpError. Those methods use views bound in onViewCreated
 * and must not be called before then. Both submit buttons hide the keyboard and proceed only when
 * NetworkUtil reports a connection; otherwise a toast is shown.
 */
package app.consent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.google.android.material.textfield.TextInputEditText;

import app.core.PasswordValidator;
import app.core.NetworkUtil;
import app.listener.ForgotPasswordListener;

public class ForgotPasswordDialog extends DialogFragment implements
        View.OnClickListener {

    private TextInputEditText emailInput;
    private EditText otpInput;
    private TextView emailSentText;
    private TextView emailError;
    private TextView otpError;
    /**
     * Taken from the hosting activity in onCreate. The activity must implement
     * ForgotPasswordListener, or the cast throws ClassCastException.
     */
    private ForgotPasswordListener listener;
    /**
     * sendCodeLayout holds the email step and otpLayout holds the code step. The public step
     * methods change their visibility.
     */
    private LinearLayout sendCodeLayout,otpLayout;

    public static ForgotPasswordDialog newInstance() {
        ForgotPasswordDialog frag = new ForgotPasswordDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }



    private void bindViews(View view) {
        emailInput = view.findViewById(R.id.editEmail);
        otpInput = view.findViewById(R.id.otpEdit);
        emailSentText= view.findViewById(R.id.emailTv);
        otpError = view.findViewById(R.id.tvErrorOtp);
        Button sendCodeBtn = (AppCompatButton) view.findViewById(R.id.btnSend);
        Button continueBtn = (AppCompatButton) view.findViewById(R.id.continueBtn);
        emailError = view.findViewById(R.id.tvErrorEmail);
        ImageView cancel = (AppCompatImageView) view.findViewById(R.id.cancel);
        sendCodeLayout = view.findViewById(R.id.sendCodeLayout);
        otpLayout = view.findViewById(R.id.otpLayout);

        cancel.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);
        // Back presses and outside taps do not close the dialog; the cancel image dismisses it.
        setCancelable(false);
    }

    /**
     * Shows an error and stops when the email is blank or PasswordValidator.isValidEmail rejects
     * it. Otherwise it hides the error and passes the email to sendCodeBtnClick.
     */
    private void submitEmail() {
        String email = null;

        if (emailInput.getText() != null)
            email = emailInput.getText().toString();

        boolean currentFlag = true;

        if (AppUtils.isBlank(email)) {
            emailError.setVisibility(View.VISIBLE);
            emailError.setText(R.string.email_canot_be_empty);
            currentFlag = false;
        } else if (!PasswordValidator.isValidEmail(email)) {
            emailError.setVisibility(View.VISIBLE);
            emailError.setText(R.string.valid_email);
            currentFlag = false;
        } else {
            emailError.setVisibility(View.GONE);
        }

        if (currentFlag) {
            listener.sendCodeBtnClick(email);
        }
    }

    /**
     * Checks only that the code is not blank; no format or length check is made before
     * continueBtnClick.
     */
    private void submitOtp() {
        String otp = null;
        if(otpInput.getText()!=null)
            otp = otpInput.getText().toString();
        boolean currentFlag = true;
        if( AppUtils.isBlank(otp)){
            otpError.setVisibility(View.VISIBLE);
            otpError.setText(R.string.otp_cant_be_empty);
            currentFlag = false;
        }
        else
        {
            currentFlag = true;
            otpError.setVisibility(View.GONE);
        }
        if (currentFlag) {
            listener.continueBtnClick(otp);
        }
    }

    /**
     * Hides only the email step. The code step is revealed separately by showOtpStep.
     */
    public void hideSendCodeLayout()
    {
        sendCodeLayout.setVisibility(View.GONE);
    }

    /**
     * Shows caller-supplied text in the same label that submitOtp uses for its blank-code message.
     */
    public void showOtpError(String error)
    {
        otpError.setVisibility(View.VISIBLE);
        otpError.setText(error);
    }
    /**
     * Reveals the code step and shows the given email in emailSentText.
     */
    public void showOtpStep(String email)
    {
        otpLayout.setVisibility(View.VISIBLE);
        emailSentText.setText(email);
    }

    @Override
    public void onClick( View view) {
        // Each registered button id has its own branch. A click on any other view does nothing.
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.btnSend:
                DialogHelper.hideKeyboard(view);
                if (NetworkUtil.isNetworkAvailable())
                {
                    submitEmail();
                }
                else
                    DialogHelper.showToast( getString(R.string.no_internet_connection_msg));
                break;
            case R.id.continueBtn:
                DialogHelper.hideKeyboard(view);
                if (NetworkUtil.isNetworkAvailable())
                {
                    submitOtp();
                }
                else
                    DialogHelper.showToast( getString(R.string.no_internet_connection_msg));
                break;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = (ForgotPasswordListener) getActivity();
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forgot_password_layout, container, false);

        // Skipped when no dialog exists. Otherwise the window fills the screen with a transparent
        // background behind the layout.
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
        bindViews(view);
    }
}
