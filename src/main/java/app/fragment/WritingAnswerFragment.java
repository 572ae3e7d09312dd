/*
 * Shows the answer for one writing section inside a bottom-sheet layout. In model-answer mode it
 * shows a plain-text entry taken from the argument list. Otherwise it shows the host's current
 * answer as HTML in a WebView. onAttach binds the host, which must implement WritingAnswerHost.
 * onViewCreated reads the arguments before configuring the views, because the mode and tablet
 * flags decide which views are visible. onStart then loads the answer, and the drop-down button
 * asks the host to slide the sheet down.
 */
package app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenlelio.ieltsprep.R;
import app.listener.WritingAnswerHost;

import java.util.ArrayList;

public class WritingAnswerFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private WebView webView;
    private TextView answerView;
    private ImageButton dropDown;
    private boolean isTablet;
    private boolean isModelAnswer;
    private RelativeLayout layout;
    /**
     * Index into answers. For example, 1 selects answers.get(1) in model-answer mode.
     */
    private int currentSection;
    private String currentAnswer;
    private WritingAnswerHost activity;
    private ArrayList<String> answers;

    /**
     * Missing keys fall back to Bundle defaults: null for the list, 0 for the section and false
     * for both flags.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            answers = bundle.getStringArrayList("WRITING_ANSWER_LIST");
            currentSection = bundle.getInt("WRITING_CURRENT_SECTION");
            isModelAnswer = bundle.getBoolean("IS_MODEL_ANSWER");
            isTablet = bundle.getBoolean("IS_MODE_TABLET");
        }
    }

    private void initViews(View view) {
        answerView = view.findViewById(R.id.answerTextView);
        dropDown = view.findViewById(R.id.dropDown);
        layout = view.findViewById(R.id.potraitViewParentLayout);
        webView = view.findViewById(R.id.webViewModelAnswer);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // swallow long presses on the answer view
                return true;
            }
        });
        webView.setHapticFeedbackEnabled(false);
        // Exactly one of the two answer views is shown, chosen by the mode flag.
        if (isModelAnswer) {
            answerView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            answerView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
        dropDown.setOnClickListener(this);
        // On tablets the margins are removed, the background turns white and the drop-down is
        // hidden, so the slide-down action cannot be triggered.
        if (isTablet) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            dropDown.setVisibility(View.GONE);
            layout.setBackgroundColor(Color.WHITE);
            layout.getLayoutParams();
        }
    }

    private void slideDown() {
        activity.performSlideDownOperation();
    }

    private void loadAnswer() {
        if (isModelAnswer) {
            // An entry equal to the marker string is shown as empty text instead. Model-answer
            // mode needs answers to hold an entry at currentSection.
            if (answers.get(currentSection).equals("@?@?")) {
                answerView.setText("");
            } else {
                answerView.setText(answers.get(currentSection).toString());
            }
        } else {
            // Each onStart fetches the host's current answer again, so the WebView reflects the
            // latest text.
            currentAnswer = activity.getCurrentAnswer();
            loadWebAnswer();
        }
    }

    private void loadWebAnswer() {
        webView.clearFormData();
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLongClickable(false);
        String mime = "text/html";
        String encoding = "utf-8";
        // The asset base URL lets relative links in the answer HTML resolve against the app's
        // assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", currentAnswer, mime, encoding, null);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException unless the host context implements WritingAnswerHost.
        activity = (WritingAnswerHost) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dropDown) {
            slideDown();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.writing_test_bottom_sheet, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadAnswer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readArguments must run before initViews, which reads isModelAnswer and isTablet.
        readArguments();
        initViews(view);
    }
}
