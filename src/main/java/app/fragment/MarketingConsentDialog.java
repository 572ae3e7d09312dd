/*
 * Shows a full-screen, non-cancelable dialog that asks for marketing consent and reports the
 * answer to the host activity. onCreate captures the host as a MarketingConsentListener, and
 * onCreateView sizes the window. onViewCreated wires both radio buttons to this class. The first
 * button that becomes checked triggers the matching listener call and dismisses the dialog.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.listener.MarketingConsentListener;

import com.fenlelio.ieltsprep.R;

public class MarketingConsentDialog  extends DialogFragment implements View.OnClickListener , CompoundButton.OnCheckedChangeListener {

    private TextView consentText;
    private MarketingConsentListener listener;

    public  static MarketingConsentDialog newInstance() {
        MarketingConsentDialog fragment = new MarketingConsentDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The host activity must implement MarketingConsentListener, or this cast throws
       // ClassCastException when the dialog is created.
       listener = (MarketingConsentListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_home_marketing_consent, container, false);

        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // A match-parent window with a transparent background lets the inflated layout
                // fill the screen without the default dialog background.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Back presses and outside touches cannot close the dialog, so in this class choosing Yes
        // or No is the only path to dismiss().
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        consentText =  view.findViewById(R.id.consnetTv);
        RadioButton yesRadioButton =  view.findViewById(R.id.yesRadioBtn);
        RadioButton noRadioButton =   view.findViewById(R.id.noRadioBtn);

        yesRadioButton.setOnCheckedChangeListener(this);
        noRadioButton.setOnCheckedChangeListener(this);
    }

    /**
     * The lint suppression covers switching on R.id values, which are not compile-time constants
     * in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.yesRadioBtn:
                // Calls with isChecked false, such as a button being unchecked, are ignored, so
                // each answer reaches the listener only when its button turns on.
                if(isChecked) {
                    listener.onMarketingConsentYesClicked();
                    dismiss();
                }
                break;

            case R.id.noRadioBtn:
                if(isChecked) {
                    listener.onMarketingConsentNoClicked();
                    dismiss();
                }

                break;
        }
    }


}
