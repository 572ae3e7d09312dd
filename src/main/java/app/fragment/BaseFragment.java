package app.fragment;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlelio.ieltsprep.activity.BaseActivity;

/**
 * Base of fragments that work with their host activity; a heading reads itself aloud on a long
 * press.
 */
public class BaseFragment extends Fragment {

    protected FragmentActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    protected void applyHeadingStyle(final TextView heading) {
        heading.setOnLongClickListener(v -> {
            if (hostActivity instanceof BaseActivity) {
                ((BaseActivity) hostActivity).textToSpeech(heading.getText().toString(), "");
            }
            return true;
        });
    }
}
