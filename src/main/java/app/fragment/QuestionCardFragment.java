/*
 * Shows one vocabulary test question inside VocublaryPracticeTestActivity and picks its layout
 * from the question's type. onCreateView inflates the card, binds its views and reads the
 * question, position, answer model and info text from the argument bundle. onStart then builds the
 * card, so the layout is filled and new adapters are made on every start. A Single_MC question
 * shows its full text above a vertical choice list. A Single_FB question is split into a heading
 * and a horizontal fill-in list, and its blank count is stored on the answer model. Touching the
 * red header hides the soft keyboard.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FillBlankAdapter;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.VocublaryPracticeTestActivity;

import app.model.AnswerModel;
import app.model.QuestionItem;

/**
 * The TextWatcher callbacks are empty, so text changes have no effect here; only the touch
 * listener acts.
 */
public class QuestionCardFragment extends BaseFragment implements TextWatcher,View.OnTouchListener{

    private View rootView;
    private QuestionItem questionData;
    /**
     * Set in bindViews from getActivity(). It is passed to the adapters, supplies the answer model
     * list and is used to hide the keyboard.
     */
    private  VocublaryPracticeTestActivity activity;
    private TextView questionText;
    private EditText singleFbAnswer;
    private RecyclerView quizRecycler;
    private LinearLayout quizRecyclerParent;
    private RecyclerView fillUpRecycler;
    /**
     * Index of this card in the activity's answer model list. setupQuizRecycler uses it as a get
     * index, so it must be within that list's range.
     */
    private int fragmentPosition;
    private FillBlankAdapter adapter;
    private String questionType;
    private LinearLayout resultParent,singleFbCard;
    private ImageView resultImage;
    private TextView resultTextView,descriptionText,questionInfoText,singleFbQuestion;
    private RelativeLayout redHeaderLayout;
    private LinearLayout fillUpView;
    /**
     * Starts as the model read from the arguments. setupQuizRecycler replaces it with the
     * activity's entry for fragmentPosition, while the fill-up path keeps the one from the
     * arguments.
     */
    private AnswerModel answerModel;
    private String infoPart,testType;
    /**
     * Counts every underscore character, not runs of them: "a __ b ___" gives 5, so a blank
     * written as several underscores adds one per character.
     */
    private int countUnderscores(String text) {
        return (int) text.chars().filter(ch -> ch == '_').count();
    }

    /**
     * A missing key leaves its field at the default: null, or 0 for the position. With no bundle
     * at all, every field stays unset and onStart builds nothing because questionData is null.
     */
    private void readArguments(){
        Bundle bundle = getArguments();
        if( bundle != null){
            questionData = bundle.getParcelable("KEY_QUESTION_DATA");
            fragmentPosition =bundle.getInt("KEY_FRAGMENT_POSITION");
            testType = bundle.getString("BUNDLE_KEY_TEST_TYPE");
            answerModel = bundle.getParcelable("KEY_ANSWER_MODEL");
            infoPart = bundle.getString("KEY_INFO_PART");
        }
    }

    /**
     * Only the first two '$'-separated parts are used: "Choose the word$The __ ran" shows "Choose
     * the word" and builds the fill-in row from "The __ ran", with a blank count of 2. Text with
     * no '$' gives one part, so nothing is shown or counted. The model's question text ends up as
     * the bottom part, because it is set after showQuestion has stored the heading.
     */
    private void loadFillUpQuestion() {
        // Split the question at '$' into the shown question and the fill-up part
        String[] splitQues = questionData.getQuestionText().split("\\$");
        if (splitQues != null && splitQues.length > 1) {
            String initialQues = splitQues[0];
            String bottomQues = splitQues[1];
            showQuestion(initialQues);
            setupFillUpRecycler(bottomQues);
            int count = countUnderscores(bottomQues);
            answerModel.setBlankCount( count);
            answerModel.setQuestionText(bottomQues);
        }
    }

    /**
     * Hides both the choice list and its parent, so only the fill-in layout takes space.
     */
    private void showFillUpView() {
        quizRecycler.setVisibility(View.GONE);
        quizRecyclerParent.setVisibility(View.GONE);
        fillUpView.setVisibility(View.VISIBLE);
    }

    private void bindViews(View inflatedView) {
        questionText = inflatedView.findViewById( R.id.questionText );
        quizRecycler = inflatedView.findViewById( R.id.quizRecyclerView );
        quizRecyclerParent = inflatedView.findViewById( R.id.quizRecyclerViewParent);
        resultParent = inflatedView.findViewById(R.id.resultParentLayout);
        resultImage = inflatedView.findViewById(R.id.resultImage);
        resultTextView = inflatedView.findViewById(R.id.resultTextView);
        descriptionText = inflatedView.findViewById(R.id.descriptionText);
        singleFbCard = inflatedView.findViewById(R.id.single_fb_card_layout);
        singleFbQuestion = inflatedView.findViewById(R.id.single_fb_question);
        singleFbAnswer = inflatedView.findViewById(R.id.single_fb_answer);
        questionInfoText = inflatedView.findViewById(R.id.questionInfoPart);
        fillUpView = inflatedView.findViewById(R.id.vocab_fillup_view);
        fillUpRecycler = inflatedView.findViewById(R.id.fill_up_recycler_view);
        redHeaderLayout = inflatedView.findViewById(R.id.redHeaderLayout);

        // Casts the host, so this fragment can only be attached to a
        // VocublaryPracticeTestActivity.
        activity = (VocublaryPracticeTestActivity)getActivity();
    }

    /**
     * A null bundle leaves the fragment without arguments, which readArguments treats as nothing
     * to show.
     */
    public static QuestionCardFragment newInstance(Bundle extraBundle){

        QuestionCardFragment fragment = new QuestionCardFragment();
        if( extraBundle != null){
            fragment.setArguments(extraBundle);
        }
        return fragment;
    }

    /**
     * Any type other than these two leaves the card as inflated, with no question shown.
     */
    private void setupByType(){
        switch ( questionType ){
            case "Single_MC":
                setupSingleMc();
                break;
            case "Single_FB":
                setupFillUp();
                break;
        }
    }

    private void showQuestion(String question ) {
      answerModel.setQuestionText(question);
      questionText.setText(question);
      questionInfoText.setText("Q) "+infoPart);
    }

    private void setTouchListener(){
        redHeaderLayout.setOnTouchListener(this);
    }
    /**
     * The activity's answer model list must have an entry at fragmentPosition. The adapter then
     * works on that shared entry rather than on the one from the arguments.
     */
    private void setupQuizRecycler() {
        LinearLayoutManager mLayoutManager =  new LinearLayoutManager(hostActivity,RecyclerView.VERTICAL, false);
        quizRecycler.setLayoutManager( mLayoutManager );

        // Take the answer model for this position from the activity
        this.answerModel = (( AnswerModel) activity.getAnswerModelList().get( fragmentPosition));
        adapter = new FillBlankAdapter( this,questionData,activity, fragmentPosition, this.answerModel);
        quizRecycler.setAdapter( adapter );
    }

    private void setupFillUp() {

        showFillUpView();
        loadFillUpQuestion();
    }

    private void setupFillUpRecycler(String questionText) {
        LinearLayoutManager recyclerViewlayoutManager = new LinearLayoutManager( hostActivity,LinearLayoutManager.HORIZONTAL, false);
        fillUpRecycler.setLayoutManager( recyclerViewlayoutManager);
        // Uses the adapter constructor that takes the bottom text, so the adapter gets the fill-in
        // sentence apart from questionData.
        adapter = new FillBlankAdapter( this,questionData,questionText,activity, fragmentPosition, this.answerModel);
        fillUpRecycler.setAdapter( adapter );
    }

    private void setupSingleMc() {
        showQuestion(questionData.getQuestionText());
        setupQuizRecycler();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostActivity is the context that both recycler layout managers use.
        hostActivity = (VocublaryPracticeTestActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate( R.layout.fragment_card_view, container, false );
        bindViews( rootView );


        // Arguments are read after the views are bound, and the card is filled later in onStart.
        readArguments();
        setTouchListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the fragment rebuilds the adapters and sets the
        // model's text and blank count again.
        if ( questionData != null){
            questionType = questionData.getQuestionType();
            setupByType();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the header view still handles the touch
        // after the keyboard is hidden.
        if ( v.getId() == R.id.redHeaderLayout ) {
            AppUtils.hideKeyboard(v, activity);
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void afterTextChanged(Editable text) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
