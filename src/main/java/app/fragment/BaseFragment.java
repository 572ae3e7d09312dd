package app.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments: keeps the host activity from attachment on, and styles headings.
 */
public class BaseFragment extends Fragment {

    protected FragmentActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    /**
     * Shows a screen heading in bold.
     */
    protected void applyHeadingStyle(TextView textView) {
        if (textView != null) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
    }
}
