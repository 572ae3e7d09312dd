/*
 * Provides one section of a writing test. Depending on its arguments, it shows the question HTML
 * alone, the question HTML above an answer EditText, or, on tablets, a separate EditText only.
 * Typing in the answer field writes the trimmed text back into the answers list at this section's
 * index, with the marker @?@? for an empty answer. The host must be a
 * WritingOneGoTestAnswerActivity: onAttach stores it before onViewCreated reads the arguments and
 * asks the host for the section's QuestionPart2, and onStart then loads the HTML and the saved
 * answer.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model.QuestionItem;
import app.model.QuestionPart2;
import app.model.QuestionSet2;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.WritingOneGoTestAnswerActivity;

import java.util.ArrayList;

public class WritingPracticeFragment extends Fragment implements TextWatcher {
    private WebView answerWebView;

    private int sectionIndex;
    private ArrayList<String> answers;
    private ArrayList<String> saveStatusList;
    private EditText answerEditText;
    private boolean isWebView;
    private RelativeLayout questionParent;
    private RelativeLayout parentLayout;
    private WritingOneGoTestAnswerActivity activity;
    private boolean isBottom;
    private Context context;
    private QuestionPart2 questionPart;
    private LinearLayout questionLayout;
    private WebView questionWebView;
    private boolean isTablet;
    private LinearLayout webViewParent;
    private LinearLayout tabletEditParent;

    public WritingPracticeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.writing_practice_test_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        bindViews(view);
    }

    /**
     * Missing arguments leave questionPart null, and onStart then loads nothing.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            sectionIndex = arguments.getInt("WRITING_CURRENT_SECTION");
            answers = arguments.getStringArrayList("WRITING_ANSWER_LIST");
            saveStatusList = arguments.getStringArrayList("SAVE_STATUS_LIST");
            isWebView = arguments.getBoolean("IS_WEB_VIEW");
            isBottom = arguments.getBoolean("IS_BOTTOM");
            isTablet = arguments.getBoolean("IS_MODE_TABLET");
            questionPart = activity.getCurrentQuestionPart(sectionIndex);
        }
    }

    private void bindViews(View view) {
        parentLayout = view.findViewById(R.id.writing_practice_test_parent);
        answerWebView = view.findViewById(R.id.webViewWriting);
        answerEditText = view.findViewById(R.id.answerEditText);
        questionLayout = view.findViewById(R.id.parentLayoutQues);
        questionParent = view.findViewById(R.id.questionParent);
        webViewParent = view.findViewById(R.id.wrtTestWrtSecWebViewPrt);
        tabletEditParent = view.findViewById(R.id.editTesxtTabletModeParentLayout);

        questionWebView = view.findViewById(R.id.webViewQuestion);

        // Tablet mode replaces answerEditText with the tablet field, so later hint and text
        // updates go to that field.
        if (isTablet) {
            questionLayout.setVisibility(View.GONE);
            questionParent.setVisibility(View.GONE);
            tabletEditParent.setVisibility(View.VISIBLE);
            answerEditText = view.findViewById(R.id.editTesxtTabletMode);
            answerEditText.addTextChangedListener(this);
        } else {
            questionLayout.setVisibility(View.VISIBLE);
            questionParent.setVisibility(View.VISIBLE);
            tabletEditParent.setVisibility(View.GONE);

            // No text watcher is attached in this branch, so only the other branch and the tablet
            // branch record typing.
            if (isWebView) {
                questionLayout.setVisibility(View.GONE);
                questionParent.setVisibility(View.VISIBLE);
            } else {
                questionLayout.setVisibility(View.VISIBLE);
                questionParent.setVisibility(View.GONE);
                answerEditText.addTextChangedListener(this);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Web-view mode on a phone shows only the question item's HTML; every other case sets up
        // the answer field.
        if (questionPart != null) {
            if (isWebView && !isTablet) {
                loadQuestionHtml(true);
            } else {
                setupAnswer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On phones the question set's HTML is loaded above the answer; tablets hide that web view.
     */
    private void setupAnswer() {
        if (isTablet || questionPart == null) {
            webViewParent.setVisibility(View.GONE);
        } else {
            loadQuestionHtml(false);
        }

        // Section 0 gets the Task 1 hint, and every other section gets the Task 2 hint.
        if (sectionIndex == 0) {
            answerEditText.setHint(getString(R.string.Writing_Test_Task1_hint));
        } else {
            answerEditText.setHint(getString(R.string.Writing_Test_Task2_hint));
        }

        // setText fires onTextChanged, which writes the same value back. When the stored answer
        // equals the trimmed field text, for example a stored Hello and a field holding Hello
        // followed by a space, setText is skipped and the field's text and cursor stay as they
        // are.
        if (answers.get(sectionIndex).equals("@?@?")) {
            answerEditText.setText("");
        } else if (!answers.get(sectionIndex).equals(answerEditText.getText().toString().trim())) {
            answerEditText.setText(answers.get(sectionIndex));
        }
    }

    /**
     * With isQuestion true, it loads the HTML of the first item in the first question set and also
     * points answerWebView at the question web view, so later loads go there. Otherwise it loads
     * the first question set's own HTML. Both paths need at least one set, and the first path also
     * needs that set to hold at least one item.
     */
    private void loadQuestionHtml(boolean isQuestion) {
        String html;
        if (isQuestion) {
            html = ((QuestionItem) ((QuestionSet2) questionPart.getQuestionSets().get(0)).getQuestionItems().get(0)).getHtml();
            answerWebView = questionWebView;
        } else {
            html = ((QuestionSet2) questionPart.getQuestionSets().get(0)).getHtml();
        }

        //Setting up
        answerWebView.clearFormData();
        answerWebView.setVisibility(View.VISIBLE);

        answerWebView.getSettings().setJavaScriptEnabled(true);
        answerWebView.getSettings().setDomStorageEnabled(true);

        answerWebView.getSettings().setJavaScriptEnabled(true);

        // The asset base URL lets relative references in the HTML resolve to files under the app's
        // assets.
        answerWebView.loadDataWithBaseURL("file:///android_asset/",
                html,
                "text/html", "utf-8", null);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (WritingOneGoTestAnswerActivity) context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each change stores the whole trimmed text, not the edited range, and whitespace-only text is
     * stored as @?@?. answers must be non-null and hold an entry at sectionIndex, or set throws.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String editTextString = String.valueOf(s);
        editTextString = editTextString.trim();
        if (editTextString.isEmpty()) {
            answers.set(sectionIndex, "@?@?");
        } else {
            answers.set(sectionIndex, editTextString);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
