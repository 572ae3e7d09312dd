/*
 * A consent dialog in which a checkbox gates the confirm button. onCreate takes the host activity
 * as the listener, and onCreateView binds four views to the single onClick, which acts by view id.
 * Confirming with the box unchecked only shows an error text, and confirming with it checked calls
 * the host without closing the dialog. Because the dialog is not cancelable, only the cancel icon
 * or the host can close it.
 */
package app.consent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.fenlelio.ieltsprep.R;

import app.listener.UserConsentListener;

/**
 * Asks a new Google user to accept the terms of use and the privacy policy. The links and the
 * confirm button go to the host activity, which must implement UserConsentListener; the host
 * dismisses the dialog once the account is created.
 */
public class UserConsentDialog extends DialogFragment implements View.OnClickListener {

    private UserConsentListener listener;
    private CheckBox agreeCheckBox;
    private TextView errorText;

    /**
     * The arguments bundle stays empty, and nothing in this class reads arguments.
     */
    public static UserConsentDialog newInstance() {
        UserConsentDialog frag = new UserConsentDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast runs as soon as the fragment is created, so a host that does not implement
        // UserConsentListener throws a ClassCastException here instead of failing later on the
        // first click.
        listener = (UserConsentListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_consent_dialog, container, false);
        agreeCheckBox = view.findViewById(R.id.consentCheckBox);
        errorText = view.findViewById(R.id.tvErrorConsent);
        TextView termsOfUse = view.findViewById(R.id.termsOfUseTv);
        TextView privacyPolicy = view.findViewById(R.id.privacyPolicyTv);
        AppCompatButton confirm = view.findViewById(R.id.btnConfirm);
        AppCompatImageView cancel = view.findViewById(R.id.cancel);
        termsOfUse.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Back presses and touches outside the dialog do not dismiss it, so the user has to
        // confirm or tap the cancel icon.
        setCancelable(false);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.termsOfUseTv) {
            listener.onTermsOfUseClick();
        } else if (id == R.id.privacyPolicyTv) {
            listener.onPrivacyPolicyClick();
        } else if (id == R.id.btnConfirm) {
            // The error text stays visible after a failed attempt until a confirm with the box
            // checked hides it. The dialog stays open in both branches.
            if (agreeCheckBox.isChecked()) {
                errorText.setVisibility(View.GONE);
                listener.onConfirmUserConsentBtnClick();
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }
}
