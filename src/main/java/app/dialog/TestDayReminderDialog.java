/*
 * Shows the test-day reminder overlay. An inner pop-up section is shown or removed depending on
 * the constructor flag. The OK button calls the listener's dismissDialog. The back key first
 * cancels the dialog normally, then tells the listener to show the speaking test layout.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.ExamDateSetActivity;

import app.listener.BaseFragmentListener;

public class TestDayReminderDialog
extends Dialog
implements View.OnClickListener {
    private Button okButton;
    /**
     * This is read once in onCreate, so later changes have no effect on the shown layout.
     */
    private boolean showPopUp;
    private LinearLayout popUpLayout;
    private BaseFragmentListener dismissListener;

    public TestDayReminderDialog(Context context, BaseFragmentListener dismissListener, boolean showPopUp) {
        super(context, android.R.style.Theme);
        this.dismissListener = dismissListener;
        this.showPopUp = showPopUp;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((ExamDateSetActivity)this.dismissListener).showSpeakingTestLayout();
    }

    @Override
    public void onClick(View view) {
        this.dismissListener.dismissDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.overlay_diaolog_test_day_remainder);
        // A cancelable dialog is what lets the back key reach super.onBackPressed and close it.
        this.setCancelable(true);
        this.popUpLayout = this.findViewById(R.id.overLay_pop_up);
        this.okButton = this.findViewById(R.id.okButton);
        this.okButton.setOnClickListener(this);
        // GONE rather than INVISIBLE is used, so a hidden pop-up takes no layout space.
        if (this.showPopUp) {
            this.popUpLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.popUpLayout.setVisibility(View.GONE);
    }
}
