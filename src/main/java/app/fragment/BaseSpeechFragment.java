package app.fragment;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenlelio.ieltsprep.activity.BaseActivity;

import app.listener.InteractionListener;

/**
 * Base of fragments whose texts can be read aloud: a long press on a text hands it to the host's
 * text-to-speech. Keeps the host as activity, context and (when it implements it) listener.
 */
public class BaseSpeechFragment extends BaseFragment {

    protected FragmentActivity activity;
    protected InteractionListener listener;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        if (context instanceof InteractionListener) {
            listener = (InteractionListener) context;
        }
    }

    /**
     * A long press reads the view's text aloud; the press is consumed.
     */
    protected void enableSpeakOnLongClick(final TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setOnLongClickListener(v -> {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).textToSpeech(textView.getText().toString(), "");
            }
            return true;
        });
    }

    /**
     * A screen title: heading style, read aloud on long press.
     */
    protected void setupTitleView(TextView textView) {
        applyHeadingStyle(textView);
        enableSpeakOnLongClick(textView);
    }
}
