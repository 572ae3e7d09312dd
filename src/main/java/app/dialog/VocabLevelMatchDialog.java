/*
 * Shows an untitled vocabulary level match overlay with one OK button. Both the OK tap and the
 * back key call the listener's dismissDialog, so the listener alone decides how the dialog closes.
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

public class VocabLevelMatchDialog
extends Dialog
implements View.OnClickListener {
    private Button okButton;
    private BaseFragmentListener dismissListener;

    public VocabLevelMatchDialog(Context context, BaseFragmentListener dismissListener) {
        super(context, android.R.style.Theme);
        this.dismissListener = dismissListener;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not cancel the dialog on its own.
        this.dismissListener.dismissDialog();
    }

    @Override
    public void onClick(View view) {
        this.dismissListener.dismissDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.overlay_diaolog_vocab_level_match);
        this.okButton = this.findViewById(R.id.okButton);
        // The OK button and the back key take the same route to the listener.
        this.okButton.setOnClickListener(this);
    }
}
