/*
 * Shows a full-screen confirmation dialog that can be cancelled, with two text blocks and cancel
 * and delete buttons. Cancel dismisses the dialog. Delete calls deleteBtnClick on the hosting
 * activity, which onCreate captures as a DeleteAccountListener. Long-pressing either text block
 * reads it aloud through the activity, which must be a BaseActivity.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;

import app.listener.DeleteAccountListener;

public class DeleteAccountDialog extends DialogFragment implements
        View.OnClickListener {

    /**
     * The hosting activity must implement DeleteAccountListener, or the cast in onCreate throws
     * ClassCastException.
     */
    private DeleteAccountListener listener;

    public static DeleteAccountDialog newInstance() {
        DeleteAccountDialog frag = new DeleteAccountDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }


    private void bindViews(View view) {
        // Unlike the password dialogs, back presses and outside taps can close this one.
        setCancelable(true);
        Button btnCancle = (AppCompatButton) view.findViewById(R.id.cancelBtn);
        Button btnDelete = (AppCompatButton) view.findViewById(R.id.deleteBTn);
        TextView tv1= view.findViewById(R.id.tv1);
        TextView tv2= view.findViewById(R.id.tv2);
        tv1.setOnLongClickListener(view1 -> speakTextOnLongPress(tv1, view1));
        tv2.setOnLongClickListener(view1 -> speakOtherTextOnLongPress(tv2, view1));
        btnDelete.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    private boolean speakTextOnLongPress(TextView textView, View view) {
        ((BaseActivity) requireActivity()).textToSpeech(textView.getText().toString(), "", "");
        // Returning false leaves the long click unconsumed.
        return false;
    }

    /**
     * Behaves the same as speakTextOnLongPress; it is wired to the second text block.
     */
    private boolean  speakOtherTextOnLongPress(TextView textView, View view) {
        ((BaseActivity) requireActivity()).textToSpeech(textView.getText().toString(), "", "");
        return false;
    }
    @Override
    public void onClick( View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.deleteBTn:
                // Only notifies the host. This class does not dismiss the dialog after a delete
                // click.
                listener.deleteBtnClick();
                break;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = (DeleteAccountListener) getActivity();
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delete_account_layout, container, false);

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
        // Bound after inflation, so findViewById can reach the buttons and the text blocks.
        bindViews(view);
    }
}
