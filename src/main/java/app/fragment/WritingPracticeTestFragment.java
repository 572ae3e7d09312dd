/*
 * Shows one writing-test task, either as a question page in a WebView or as an answer editor with
 * its question, and keeps the typed answer in a list. onAttach stores the host, then onViewCreated
 * reads the section index, mode flags and lists from the arguments, fetches the question part, and
 * lets bindViews pick the visible layout and listeners. onStart loads the question HTML or fills
 * the editor. Typing writes the trimmed text into answerList at sectionIndex, and a touch sets the
 * save status to "false".
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.WritingPracticeTestActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.PreferenceStore;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;
import app.model.QuestionItem;
import app.model.QuestionPart2;
import app.model.QuestionSet2;

public class WritingPracticeTestFragment extends Fragment implements TextWatcher, View.OnTouchListener {

    private int sectionIndex;
    private boolean isWebViewMode;
    private boolean isBottom;
    private boolean isTabletMode;
    private RelativeLayout parentLayout;
    private android.webkit.WebView webView;

    private WebView questionWebView;
    private EditText editText;
    private Context context;
    private WritingPracticeTestActivity activity;
    private QuestionPart2 questionPart;
    /**
     * Both lists come from the arguments and are updated in place at sectionIndex, so each must
     * hold an entry at that index.
     */
    private ArrayList<String> answerList, saveStatusList;

    private LinearLayout questionLayout,tabletLayout,webViewContainer;
    private RelativeLayout questionContainer;

    private void loadArguments() {
        Bundle args = this.getArguments();
        if (args != null) {
            sectionIndex = args.getInt("WRITING_CURRENT_SECTION");
            answerList = args.getStringArrayList("WRITING_ANSWER_LIST");
            saveStatusList = args.getStringArrayList("SAVE_STATUS_LIST");
            isWebViewMode = args.getBoolean("IS_WEB_VIEW");
            isBottom = args.getBoolean("IS_BOTTOM");
            isTabletMode = args.getBoolean("IS_MODE_TABLET");
            // Needs activity from onAttach; a null result makes onStart do nothing, so neither
            // question nor answer is shown.
            questionPart = activity.getCurrentQuestionPart(sectionIndex);
        }
    }

    private void bindViews(View view) {
        parentLayout = view.findViewById(R.id.writing_practice_test_parent);
        webView = view.findViewById(R.id.webViewWriting);
        editText = view.findViewById(R.id.answerEditText);
        questionLayout = view.findViewById(R.id.parentLayoutQues);
        questionContainer = view.findViewById(R.id.questionParent);
        webViewContainer = view.findViewById(R.id.wrtTestWrtSecWebViewPrt);
        tabletLayout = view.findViewById(R.id.editTesxtTabletModeParentLayout);
        questionWebView = view.findViewById(R.id.webViewQuestion);

        // Tablet mode swaps editText for the tablet editor and hides both question views.
        // Otherwise, web-view mode shows only the question container and wires no editor
        // listeners, so no typing is recorded in that mode.
        if(isTabletMode)
        {
            questionLayout.setVisibility(View.GONE);
            questionContainer.setVisibility(View.GONE);
            tabletLayout.setVisibility(View.VISIBLE);
            editText = view.findViewById(R.id.editTesxtTabletMode);
            editText.setOnTouchListener(this);
            editText.addTextChangedListener(this);
        }else {
            questionLayout.setVisibility(View.VISIBLE);
            questionContainer.setVisibility(View.VISIBLE);
            tabletLayout.setVisibility(View.GONE);
            if(isWebViewMode)
            {
                questionLayout.setVisibility(View.GONE);
                questionContainer.setVisibility(View.VISIBLE);
            }else {
                questionLayout.setVisibility(View.VISIBLE);
                questionContainer.setVisibility(View.GONE);
                editText.setOnTouchListener(this);
                editText.addTextChangedListener(this);
            }
        }
    }

    private void setupEditor() {
        // Reached in tablet mode or when web-view mode is off; only off tablets is the section
        // question shown above the editor.
        if (!isTabletMode && questionPart != null) {
            loadWebContent(false);
        } else {
            webViewContainer.setVisibility(View.GONE);
        }
        if (sectionIndex == 0) {
            editText.setHint(getString(R.string.Writing_Test_Task1_hint));
        } else {
            editText.setHint(getString(R.string.Writing_Test_Task2_hint));
        }
        // The marker string stands for an empty answer and clears the editor; any other stored
        // answer is written only when it differs from the trimmed editor text. Each setText fires
        // onTextChanged, which stores the same value back, so answerList keeps its entry.
        if (answerList.get(sectionIndex).equals("@?@?")) {

            editText.setText("");
        }else if (!answerList.get(sectionIndex).equals(editText.getText().toString().trim())) {
            editText.setText(answerList.get(sectionIndex));
        }
    }

    private void loadWebContent(boolean b) {
        String questionHTMLStr= "";
        // With b true, the first item's HTML of the first question set is shown and webView is
        // repointed to questionWebView, so later calls also draw there. With b false, the first
        // set's own HTML is preferred and the first item's is the fallback. Both paths need at
        // least one set.
        if (b) {
            List<QuestionSet2> sectionList = questionPart.getQuestionSets();
            QuestionSet2 sectionItem = sectionList.get(0);
            List<QuestionItem> questionItems = sectionItem.getQuestionItems();
            QuestionItem questionItem = questionItems.get(0);

            questionHTMLStr = questionItem.getQuestionHtml();
            webView = questionWebView;

        } else {
            List<QuestionSet2> sectionList = questionPart.getQuestionSets();
            QuestionSet2 sectionItem = sectionList.get(0);
            if (sectionItem.getQuestionHtml() != null){
                questionHTMLStr = sectionItem.getQuestionHtml();
            }else {
                List<QuestionItem> questionItems = sectionItem.getQuestionItems();
                QuestionItem questionItem = questionItems.get(0);
                questionHTMLStr = questionItem.getQuestionHtml();
            }
        }

        webView.clearFormData();
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Dark rendering is forced only when the WebView supports it and the stored preference
        // asks for dark mode.
        if(WebViewFeature.isFeatureSupported("FORCE_DARK") && PreferenceStore.isDarkMode()) {
            WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        }
        // The asset folder base lets relative paths in the HTML, such as images or styles, resolve
        // to files bundled with the app.
        webView.loadDataWithBaseURL("file:///android_asset/", questionHTMLStr, "text/html", "utf-8", null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (WritingPracticeTestActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.writing_practice_test_fragment_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (questionPart!=null){
            // Web-view mode applies only off tablets; a tablet always gets the editor, even when
            // IS_WEB_VIEW is set.
            if (isWebViewMode&&!isTabletMode){
                loadWebContent(true);
            }else {
                setupEditor();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
        bindViews(view);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty: "  " is stored as the marker, while " essay " is
        // stored as "essay".
        String answerStr = String.valueOf(s).trim();
        if(answerStr.isEmpty()) {
            answerList.set(sectionIndex, "@?@?");
        } else {
            answerList.set(sectionIndex, answerStr);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        saveStatusList.set(sectionIndex,"false");
        // Returning false leaves the event to the EditText, so focus and cursor still work after
        // the status is cleared.
        return false;
    }
}
