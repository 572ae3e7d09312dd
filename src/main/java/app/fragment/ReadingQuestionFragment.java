/*
 * Shows one reading-test question set inside the host practice activity and writes the user's
 * answers into a shared list of answer slots. The host activity is captured on attach, arguments
 * and views are set up when the view is created, and the current question is bound on every start.
 * The set type picks which layout block is shown and how it is filled: free-text entry with arrow
 * navigation, four radio options, or a list handed to ReadingFbAdapter. Text edits and radio
 * checks map each question to a slot by its number plus the activity's overall section offset.
 */
package app.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReadingFbAdapter;
import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.ReadingPracticeTestActivity;
import com.fenlelio.ieltsprep.responsemodel.Option;
import com.fenlelio.ieltsprep.responsemodel.Question;
import com.fenlelio.ieltsprep.responsemodel.QuestionSet;
import app.model.AnswerItem;

import java.util.ArrayList;

public class ReadingQuestionFragment extends Fragment implements View.OnClickListener, TextWatcher, RadioGroup.OnCheckedChangeListener {
    /**
     * Position within questionSet's question list. The arrow handlers keep it between 0 and size -
     * 1.
     */
    private int questionIndex = 0;
    private boolean hasQuestionImage;
    private RadioGroup optionGroup;
    private EditText answerText;
    private RadioButton optionRadio1, optionRadio2, optionRadio3, optionRadio4;
    /**
     * Answer slots for the whole test. A question's slot is at position questionNumber +
     * overallSectionStatus - 1.
     */
    private ArrayList<AnswerItem> answers = new ArrayList<>();
    private ImageView leftArrow, rightArrow;
    private ReadingFbAdapter adapter;
    private ReadingPracticeTestActivity activity;
    private QuestionSet questionSet;
    private int currentPartNo;
    private Context context;
    private TextView questionNo,questionText;
    private LinearLayout tabularHeaderLayout;
    private LinearLayout singleFbLayout;
    private LinearLayout singleMcLayout, questionInfoLayout;
    private TextView tabularHeader1, tabularHeader2, tabularHeader3;
    private TextView description;
    private TextView headerText;
    /**
     * Offset added to a question's own number to reach its slot in the whole-test list. It is
     * refreshed from the activity on every bind.
     */
    private int overallSectionStatus;
    /**
     * Last computed slot number. The Single_MC bind stores it already reduced by one, while the
     * other paths subtract one when they use it.
     */
    private int answerIndex;
    private Question currentQuestion;
    private String setType;
    private RecyclerView questionRecycler;
    /**
     * Keeps the arrow-driven rebinds from reloading the same HTML. It is cleared on each start so
     * the image content loads again.
     */
    private boolean webViewLoaded;
    private TextView headerPartText;
    private WebView webView;
    private int currentSectionNo;

    /**
     * Arguments are read on every creation, as they come back on recreation. The answer list is
     * the same object handed to ReadingFbAdapter, so edits made here and in the adapter land in
     * one list.
     */
    private void readArguments() {
        answers = getArguments().getParcelableArrayList("ANSWER_LIST");
        currentSectionNo = getArguments().getInt("CURRENT_SECTION_NO");
        currentPartNo = getArguments().getInt("CURRENT_PART_NO");
    }


    /**
     * Steps the index down before checking the bound. If it would drop below zero, the change is
     * undone and nothing is rebound.
     */
    private void showPreviousQuestion() {
        questionIndex--;
        if (questionIndex >= 0) {
            updateArrowVisibility();
            questionText.setText(questionSet.getQuestions().get(questionIndex).getQuestionValue().toString());
            questionNo.setText("" + questionIndex);
            bindQuestionForType();
        } else {
            questionIndex++;
        }
    }

    /**
     * Mirrors showPreviousQuestion: the index is moved first, then moved back if it runs past the
     * last question. The new index is set before binding, so the text watcher fired by the rebind
     * writes to the new question's slot.
     */
    private void showNextQuestion() {

        questionIndex++;
        if (questionIndex < questionSet.getQuestions().size()) {
            updateArrowVisibility();
            questionText.setText(questionSet.getQuestions().get(questionIndex).getQuestionValue().toString());
            questionNo.setText("" + questionIndex);
            bindQuestionForType();

        } else {
            questionIndex--;
        }
    }

    /**
     * Needs the activity from onAttach, because the question set is fetched from it. A set type
     * that matches no case leaves every optional block hidden.
     */
    private void setupViewsForSetType(View view) {
        questionSet = activity.getCurrentQuestionSet();
        if (questionSet != null) {
            setType = questionSet.getSetType();
            // Only a null check is made here, so any non-null value, even an empty one, selects
            // the image layout.
            hasQuestionImage = questionSet.getQuestionImage() == null ? false : true;
            // Looked up for every set type, since only bindSingleFbOptions fills it.
            headerPartText = view.findViewById(R.id.descptionTextView2);
            switch (setType) {
                case "Single_FB":
                    if (hasQuestionImage) {
                        setupSingleFbImageViews(view);
                    } else {
                        setupInfoViews(view);
                    }
                    break;

                case "Single_FB_Options":
                    setupSingleFbOptionViews(view);
                    break;

                case "Single_MC":
                    setupSingleMcViews(view);
                    break;

                case "Tabular_FB":
                    setupTabularViews(view);
                    break;

                case "FlowChart":
                    setupFlowChartViews(view);
                    break;
            }
        }
    }

    /**
     * Arguments are read before the views, so the answer list is in place when onStart binds.
     */
    private void initViews(View view, Bundle savedInstanceState) {
        readArguments();
        setupViewsForSetType(view);
    }

    private void setupFlowChartViews(View view) {
        description = view.findViewById(R.id.descptionTextView1);
        description.setVisibility(View.VISIBLE);
        questionRecycler = view.findViewById(R.id.readingQuestionRecyclerView);
    }

    /**
     * The adapter gets the current question and the same answer list object, so answers it records
     * land in the shared slots.
     */
    private void setupRecyclerAdapter() {
        questionRecycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReadingFbAdapter(context, activity, questionSet, setType, questionSet.getQuestions().get(questionIndex), answers);
        questionRecycler.setAdapter(adapter);
    }

    private void setupInfoViews(View view) {
        questionInfoLayout = view.findViewById(R.id.qustionInfoLayout);
        questionInfoLayout.setVisibility(View.VISIBLE);
        description = view.findViewById(R.id.descptionTextView1);
        questionRecycler = view.findViewById(R.id.readingQuestionRecyclerView);
    }

    /**
     * Only this setup and setupSingleFbImageViews wire the arrows and the text watcher. The arrow
     * navigation and updateArrowVisibility are reachable only from these two layouts.
     */
    private void setupSingleFbOptionViews(View view) {
        singleFbLayout = view.findViewById(R.id.single_fb_mutiplechoice_layout);
        singleFbLayout.setVisibility(View.VISIBLE);
        headerText = view.findViewById(R.id.headerImgpart);
        description = view.findViewById(R.id.descptionTextView1);
        questionText = view.findViewById(R.id.questionText);
        questionNo = view.findViewById(R.id.questionNo);
        answerText = view.findViewById(R.id.answerText);
        leftArrow = view.findViewById(R.id.buttonQuesLeftArrow);
        rightArrow = view.findViewById(R.id.buttonQuesRightArrow);
        questionRecycler = view.findViewById(R.id.readingQuestionRecyclerView);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        answerText.addTextChangedListener(this);
    }

    private void setupSingleFbImageViews(View view) {
        headerText = view.findViewById(R.id.headerImgpart);
        singleFbLayout = view.findViewById(R.id.single_fb_mutiplechoice_layout);
        questionText = view.findViewById(R.id.questionText);
        questionNo = view.findViewById(R.id.questionNo);
        answerText = view.findViewById(R.id.answerText);
        leftArrow = view.findViewById(R.id.buttonQuesLeftArrow);
        rightArrow = view.findViewById(R.id.buttonQuesRightArrow);
        webView = view.findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        answerText.addTextChangedListener(this);
        singleFbLayout.setVisibility(View.VISIBLE);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    private void setupSingleMcViews(View view) {
        singleMcLayout = view.findViewById(R.id.singleMCParentLayout);
        singleMcLayout.setVisibility(View.VISIBLE);
        questionInfoLayout = view.findViewById(R.id.qustionInfoLayout);
        questionInfoLayout.setVisibility(View.VISIBLE);
        description = view.findViewById(R.id.descptionTextView1);
        description.setVisibility(View.VISIBLE);
        optionGroup = view.findViewById(R.id.radioGroup);
        optionGroup.setOnCheckedChangeListener(this);
        optionRadio1 = view.findViewById(R.id.radio1SingleMC);
        optionRadio2 = view.findViewById(R.id.radio2SingleMC);
        optionRadio3 = view.findViewById(R.id.radio3SingleMC);
        optionRadio4 = view.findViewById(R.id.radio4SingleMC);
    }

    private void setupTabularViews(View view) {
        tabularHeaderLayout = view.findViewById(R.id.tabularHeaderParent);
        tabularHeaderLayout.setVisibility(View.VISIBLE);
        tabularHeader1 = view.findViewById(R.id.tabularHeader1);
        tabularHeader2 = view.findViewById(R.id.tabularHeader2);
        tabularHeader3 = view.findViewById(R.id.tabularHeader3);
        questionRecycler = view.findViewById(R.id.readingQuestionRecyclerView);
    }

    private void bindFlowChart() {
        description.setText(questionSet.getHeaderPart());
        questionRecycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReadingFbAdapter(context, activity, questionSet, setType, questionSet.getQuestions().get(questionIndex), answers);
        questionRecycler.setAdapter(adapter);
    }

    /**
     * Used for Single_FB sets that have no question image. The header part goes into the
     * description, and the question list is left to the adapter.
     */
    private void bindSingleFb() {
        description.setVisibility(View.VISIBLE);
        description.setText(questionSet.getHeaderPart());
        setupRecyclerAdapter();
    }

    /**
     * Example: first option id "5" with overallSectionStatus 13 gives answerIndex 18, so slot 17
     * is read. Setting answerText fires onTextChanged, which writes the shown text back into that
     * slot, trimmed.
     */
    private void bindSingleFbWithImage() {
        questionText.setText(questionSet.getQuestions().get(questionIndex).getQuestionValue().toString());
        headerText.setTypeface(Typeface.DEFAULT_BOLD);
        headerText.setText(questionSet.getHeaderPart());
        int questionNumber = Integer.parseInt(questionSet.getQuestions().get(questionIndex).getOptions().get(0).getOptionId());
        questionNo.setText("" + questionNumber);
        answerIndex = (questionNumber + overallSectionStatus);
        // The slot, its answer and a non-empty value are checked in that order. When there is no
        // stored answer, a single space is shown instead, and the watcher trims it back to an
        // empty string.
        if (answers.get(answerIndex - 1) != null && answers.get(answerIndex - 1).getAnswer() != null && !answers.get(answerIndex - 1).getAnswer().isEmpty()) {
            answerText.setText(answers.get(answerIndex - 1).getAnswer());
        } else
            answerText.setText(" ");
        // The HTML is loaded only once per start. Moving between questions with the arrows
        // refreshes the text fields but keeps the loaded page.
        if (!webViewLoaded)
            loadHtmlContent(questionSet.getQuestionImage());
        updateArrowVisibility();
    }

    /**
     * Expects at least four options on the current question, one per radio button. Checking a
     * button here fires onCheckedChanged, which stores that option's first character again.
     */
    private void bindSingleMc() {
        description.setText(questionSet.getHeaderPart());
        currentQuestion = questionSet.getQuestions().get(questionIndex);
        currentQuestion.getOptions().size();
        optionRadio1.setText(currentQuestion.getOptions().get(0).getOptionValue());
        optionRadio2.setText(currentQuestion.getOptions().get(1).getOptionValue());
        optionRadio3.setText(currentQuestion.getOptions().get(2).getOptionValue());
        optionRadio4.setText(currentQuestion.getOptions().get(3).getOptionValue());

        int questionNumber = Integer.parseInt(questionSet.getQuestions().get(questionIndex).getOptions().get(0).getOptionId());
        // Here the stored index is already zero-based
        answerIndex = (questionNumber + overallSectionStatus) - 1;
        // A stored answer that begins none of the first three option texts checks option 4.
        if (answers != null && answers.get(answerIndex).getAnswer() != null && !answers.get(answerIndex).getAnswer().isEmpty()) {
            String selectedAnswer = answers.get(answerIndex).getAnswer();
            if (optionRadio1.getText().toString().startsWith(selectedAnswer))
                optionRadio1.setChecked(true);
            else if (optionRadio2.getText().toString().startsWith(selectedAnswer))
                optionRadio2.setChecked(true);
            else if (optionRadio3.getText().toString().startsWith(selectedAnswer))
                optionRadio3.setChecked(true);
            else
                optionRadio4.setChecked(true);
        }
    }

    /**
     * Any exception while restoring the saved answer is swallowed, so the arrows, header and
     * adapter are still set up below.
     */
    private void bindSingleFbOptions() {
        questionText.setText(questionSet.getQuestions().get(questionIndex).getQuestionValue().toString());
        int questionNumber = Integer.parseInt(questionSet.getQuestions().get(questionIndex).getOptions().get(0).getOptionId());
        questionNo.setText("" + questionNumber);
        answerIndex = (questionNumber + overallSectionStatus);

        try {
            if (answers.get(answerIndex - 1) != null && answers.get(answerIndex - 1).getAnswer() != null && !answers.get(answerIndex - 1).getAnswer().isEmpty()) {
                answerText.setText(answers.get(answerIndex - 1).getAnswer());
            } else
                answerText.setText(" ");
        } catch (Exception e) {
        }
        updateArrowVisibility();
        // A non-empty header part is shown in the second description view and the image-part
        // header is hidden. Otherwise the image-part header is shown with whatever text it already
        // has.
        if (questionSet.getHeaderPart() != null && !questionSet.getHeaderPart().isEmpty()) {
            headerText.setVisibility(View.GONE);
            headerPartText.setVisibility(View.VISIBLE);
            headerPartText.setText(questionSet.getHeaderPart());
        } else {
            headerText.setVisibility(View.VISIBLE);
        }
        setupRecyclerAdapter();
    }

    /**
     * Example: "Name$Date$Place" fills all three column headers. A header part with no '$' fills
     * only the first and hides the other two.
     */
    private void bindTabular() {
        // Column headers are separated by '$'
        String[] headers = questionSet.getHeaderPart().split("\\$");
        if (headers.length == 1) {
            tabularHeader1.setText(headers[0]);
            tabularHeader2.setVisibility(View.GONE);
            tabularHeader3.setVisibility(View.GONE);
        } else {
            tabularHeader1.setText(headers[0]);
            tabularHeader2.setText(headers[1]);
            tabularHeader3.setText(headers[2]);
        }
        questionRecycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReadingFbAdapter(context, activity, questionSet, setType, questionSet.getQuestions().get(questionIndex), answers);
        questionRecycler.setAdapter(adapter);
    }

    /**
     * Example: with three questions, index 0 shows only the right arrow, index 2 shows only the
     * left, and index 1 shows both. A set with a single question hides both arrows.
     */
    private void updateArrowVisibility() {
        if (questionIndex == 0 && questionIndex == questionSet.getQuestions().size() - 1) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else if (questionIndex == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (questionIndex == questionSet.getQuestions().size() - 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The offset is read again before any slot arithmetic, so the binds and later text or radio
     * events use the activity's current value.
     */
    private void bindQuestionForType() {
        overallSectionStatus = activity.getOverallSectionStatus();
        hasQuestionImage = questionSet.getQuestionImage() == null ? false : true;

        switch (setType) {
            case "Tabular_FB":
                bindTabular();
                break;
            case "FlowChart":
                bindFlowChart();
                break;
            case "Single_FB":
                if (hasQuestionImage) {
                    bindSingleFbWithImage();
                } else {
                    bindSingleFb();
                }
                break;
            case "Single_FB_Options":
                bindSingleFbOptions();
                break;
            case "Single_MC":
                bindSingleMc();
                break;
        }
    }

    /**
     * The base URL makes relative references in the HTML resolve against the app's assets folder.
     * The flag is set first, so a second call in the same start is skipped by
     * bindSingleFbWithImage.
     */
    private void loadHtmlContent(String htmlContent) {
        webViewLoaded = true;
        webView.clearFormData();
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", null);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Only the two arrow buttons have this fragment as their click listener. Any other id does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonQuesLeftArrow:
                showPreviousQuestion();
                break;
            case R.id.buttonQuesRightArrow:
                showNextQuestion();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates one shared layout for every set type. Which blocks become visible is decided later
     * in setupViewsForSetType.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reading_practice_test_fragment_layout, container, false);
        return view;
    }

    /**
     * Saves the current question index under this key. Nothing shown here reads the key back, and
     * readArguments does not look at the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("WRITING_CURRENT_SECTION", questionIndex);
    }

    /**
     * Rebinds on every start, not just the first one, so the answers and HTML match the shared
     * list after the fragment comes back into view. The guard skips binding when the activity had
     * no current question set.
     */
    @Override
    public void onStart() {
        super.onStart();
        webViewLoaded = false;
        if (questionSet != null) {
            bindQuestionForType();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    /**
     * The cast means the fragment can be attached only to ReadingPracticeTestActivity, or
     * attaching throws a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (ReadingPracticeTestActivity) context;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Fires for both typing and programmatic setText. It recomputes the slot from the current
     * question and stores the trimmed text there. A non-numeric option id or an out-of-range slot
     * is swallowed, so no answer is written.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            int questionNumber = Integer.parseInt(questionSet.getQuestions().get(questionIndex).getOptions().get(0).getOptionId());
            answerIndex = questionNumber + overallSectionStatus;
            answers.get(answerIndex - 1).setAnswer(String.valueOf(s).trim());
        } catch (Exception e) {
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Stores only the first character of the chosen option's text, such as "C" for "C. ...". That
     * is the form bindSingleMc matches against when it restores the selection.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int questionNumber = Integer.parseInt(questionSet.getQuestions().get(questionIndex).getOptions().get(0).getOptionId());
        answerIndex = (questionNumber + overallSectionStatus);

        switch (checkedId) {

            case R.id.radio1SingleMC:
                answers.get(answerIndex - 1).setAnswer(optionRadio1.getText().toString().substring(0, 1));
                break;

            case R.id.radio2SingleMC:
                answers.get(answerIndex - 1).setAnswer(optionRadio2.getText().toString().substring(0, 1));
                break;

            case R.id.radio3SingleMC:
                answers.get(answerIndex - 1).setAnswer(optionRadio3.getText().toString().substring(0, 1));
                break;

            case R.id.radio4SingleMC:
                answers.get(answerIndex - 1).setAnswer(optionRadio4.getText().toString().substring(0, 1));
                break;
        }
    }

}
