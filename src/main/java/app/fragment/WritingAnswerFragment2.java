/*
 * Shows one writing-test answer in a bottom-sheet layout. In answer mode it shows the user's text
 * for the current section from the argument list; otherwise it renders the host activity's current
 * model answer as HTML in a WebView. Arguments are read before views are bound because bindViews
 * picks the visible view and the tablet layout from those flags, and the content itself is filled
 * in onStart. The host must be a WritingPreviousQA, which supplies the model answer and collapses
 * the sheet when the drop-down is tapped.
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
import com.fenlelio.ieltsprep.activity.WritingPreviousQA;

import java.util.ArrayList;

public class WritingAnswerFragment2 extends Fragment implements View.OnClickListener {

    private TextView answerText;
    private ArrayList<String> answers;
    private int currentSection;
    private ImageButton dropDown;
    private boolean isModeAnswer;
    private WritingPreviousQA activity;
    private String currentAnswer;
    private WebView modelWebView;
    private RelativeLayout parentLayout;
    private Context context;
    private boolean isTablet;

    public WritingAnswerFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.writing_test_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        bindViews(view);
    }

    /**
     * Missing arguments leave answers null and every flag false, so showAnswer then takes the
     * model-answer path.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            answers = arguments.getStringArrayList("WRITING_ANSWER_LIST");
            currentSection = arguments.getInt("WRITING_CURRENT_SECTION");
            isModeAnswer = arguments.getBoolean("IS_MODEL_ANSWER");
            isTablet = arguments.getBoolean("IS_MODE_TABLET");
        }
    }

    private void bindViews(View view) {
        answerText = view.findViewById(R.id.answerTextView);
        dropDown = view.findViewById(R.id.dropDown);
        parentLayout = view.findViewById(R.id.potraitViewParentLayout);
        modelWebView = view.findViewById(R.id.webViewModelAnswer);
        // Consuming long presses and turning off haptic feedback keeps a long press on the model
        // answer from starting text selection.
        modelWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                return true;
            }
        });
        modelWebView.setHapticFeedbackEnabled(false);
        if (isModeAnswer) {
            answerText.setVisibility(View.VISIBLE);
            modelWebView.setVisibility(View.GONE);
        } else {
            answerText.setVisibility(View.GONE);
            modelWebView.setVisibility(View.VISIBLE);
        }
        dropDown.setOnClickListener(this);
        // Tablet mode has no collapse control: the drop-down is hidden, so collapseSheet cannot be
        // reached from this view.
        if (isTablet) {
            RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
            parentParams.setMargins(0, 0, 0, 0);
            dropDown.setVisibility(View.GONE);
            parentLayout.setBackgroundColor(Color.WHITE);
            parentLayout.getLayoutParams();
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        showAnswer();
    }

    private void collapseSheet() {
        activity.performSlideDownOperation();
    }

    /**
     * The marker @?@? stands for an empty answer and is shown as empty text. currentSection must
     * be a valid index into answers.
     */
    private void showAnswer() {
        if (isModeAnswer) {
            //answer mode
            if (answers.get(currentSection).equals("@?@?")) {
                answerText.setText("");
            } else {
                answerText.setText(answers.get(currentSection).toString());
            }
        } else { //model answer
            // The model answer is read from the host on each start, so it follows the activity's
            // current answer.
            currentAnswer = activity.getCurrentAnswer();
            loadAnswerIntoWebView();
        }
    }

    private void loadAnswerIntoWebView() {
        //Setting up
        modelWebView.clearFormData();
        modelWebView.setVisibility(View.VISIBLE);

        modelWebView.getSettings().setJavaScriptEnabled(true);
        modelWebView.getSettings().setDomStorageEnabled(true);

        //No text selection
        modelWebView.getSettings().setJavaScriptEnabled(true);
        modelWebView.setLongClickable(false);
        // The asset base URL lets relative references in the HTML resolve to files under the app's
        // assets.
        modelWebView.loadDataWithBaseURL("file:///android_asset/",
                currentAnswer,
                "text/html", "utf-8", null);

    }

    /**
     * Attaching to a host other than WritingPreviousQA throws ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (WritingPreviousQA) context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dropDown) {
            collapseSheet();
        }
    }
}
