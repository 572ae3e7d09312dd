/*
 * Shows an untitled overlay built from the card layout resource, with one OK button. A tap on that
 * button calls the listener's dismissDialog, so whether and how the dialog closes is up to the
 * listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fenlelio.ieltsprep.R;

import app.listener.BaseFragmentListener;

public class CardLayoutDialog
extends Dialog
implements View.OnClickListener {
    private Button okButton;
    private BaseFragmentListener dismissListener;

    public CardLayoutDialog(Context context, BaseFragmentListener dismissListener) {
        // The platform base Theme is used here instead of a dialog theme.
        super(context, android.R.style.Theme);
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View view) {
        this.dismissListener.dismissDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This is requested before setContentView, which window features require.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.overlay_diaolog_card_layout);
        this.okButton = this.findViewById(R.id.okButton);
        this.okButton.setOnClickListener(this);
    }
}
