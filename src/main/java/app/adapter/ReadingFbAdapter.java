/*
 * Lays out fill-in-the-blank questions in one of four forms chosen by the type string: single
 * blanks with their text, option values without inputs, table rows of up to three cells with one
 * or two blanks, or flow-chart steps with one or two blanks. A blank's question number is its
 * question's first option id. Adding the section offset from the activity gives that question's
 * place in the shared answerItems list, where its answer sits one index earlier. Binding copies
 * saved answers into the inputs, and the holder's watcher writes typed text back, trimmed. The
 * holder picks which views to look up from the type, so one adapter serves a single type.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.ReadingPracticeTestActivity;
import com.fenlelio.ieltsprep.responsemodel.Option;
import com.fenlelio.ieltsprep.responsemodel.Question;
import com.fenlelio.ieltsprep.responsemodel.QuestionSet;

import java.util.ArrayList;
import java.util.List;

import app.model.AnswerItem;

public class ReadingFbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One of "Single_FB", "Single_FB_Options", "Tabular_FB" or "FlowChart". Any other value gives
     * zero rows.
     */
    private final String type;
    private final List<Question> questions;
    private List<Option> options = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Integer>>> indexGroups = null;
    private Context context;
    private QuestionSet questionSet;
    private ReadingPracticeTestActivity activity;
    private ArrayList<AnswerItem> answerItems;
    /**
     * Read once from the activity at construction and added to every question number to find its
     * place in answerItems.
     */
    private int sectionOffset;
    /**
     * Scratch value that each bind method sets just before using it; it carries nothing between
     * binds.
     */
    private int globalIndex;

    public ReadingFbAdapter(Context context, ReadingPracticeTestActivity activity, QuestionSet questionSet,
                            String type, Question question, ArrayList<AnswerItem> answerItems) {
        this.context = context;
        this.activity = activity;
        this.questionSet = questionSet;
        this.type = type;
        this.questions = questionSet.getQuestions();
        this.answerItems = answerItems;
        this.sectionOffset = activity.getOverallSectionStatus();

        // Only the options form reads the given question. For the other forms, options stays empty
        // and question is unused.
        if (type.equals("Single_FB_Options")) {
            this.options = question.getOptions();
        }
    }

    private String[] splitQuestionValue(int passageful) {
        String data = questions.get(passageful).getQuestionValue();
        // Splits on a literal '$', which is escaped because split takes a regular expression.
        // "Name$Age$__" gives three cells. Trailing empty parts are dropped, so "a$$" gives one.
        String[] parts = data.split("\\$");
        return parts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.reading_que_recy_view_item_f_b, parent, false);
        return new FbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The type never changes, so every row is bound the same way. An unknown type binds
        // nothing.
        switch (type) {
            case "Single_FB":
                bindSingleFb(holder, position);
                break;
            case "Single_FB_Options":
                bindSingleFbOptions(holder, position);
                break;
            case "Tabular_FB":
                bindTabularFb(holder, position);
                break;
            case "FlowChart":
                bindFlowChart(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        switch (type) {
            case "Single_FB":
                count = questions.size();
                break;
            case "Single_FB_Options":
                // In the options form, rows are the options of the question passed in, not the
                // questions.
                count = options.size();
                break;
            case "Tabular_FB":
                count = questions.size();
                break;
            case "FlowChart":
                count = questions.size();
                break;
        }
        return count;
    }

    private class FbViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
        private EditText answerInput = null, tabularAnswer = null, multipleFbAnswer = null;
        private TextView fbQuestionNo = null, questionText = null, tabularText1 = null, tabularText2 = null,
                tabularText3 = null, questionNo = null, multipleFbQuestionNo = null, flowChartText;
        private LinearLayout fbItemLayout, tabularItemLayout, flowChartTextLayout, flowChartLayout;
        private ImageView flowChartIcon;

        FbViewHolder(@NonNull final View view) {
            super(view);

            // Each form looks up only the views it uses and leaves the other fields null, and each
            // bind method touches only its own form's views. The table and flow-chart forms share
            // the same two inputs, and this holder watches both.
            if (type.equals("Tabular_FB")) {
                tabularItemLayout = view.findViewById(R.id.tabularItemParentLayout);
                tabularItemLayout.setVisibility(View.VISIBLE);

                tabularText1 = view.findViewById(R.id.tabularText1);
                tabularText2 = view.findViewById(R.id.tabularText2);
                tabularText3 = view.findViewById(R.id.tabularText3);

                questionNo = view.findViewById(R.id.questNo);
                tabularAnswer = view.findViewById(R.id.tabularAns);

                multipleFbQuestionNo = view.findViewById(R.id.questNoMutipleFB);
                multipleFbAnswer = view.findViewById(R.id.tabularAnsMutipleFB);

                tabularAnswer.addTextChangedListener(this);
                multipleFbAnswer.addTextChangedListener(this);

                // hide text view if not in use
                answerInput = view.findViewById(R.id.answerTextItem);
                answerInput.setVisibility(View.GONE);

            } else if(type.equals("FlowChart")) {

                tabularItemLayout = view.findViewById(R.id.tabularItemParentLayout);
                tabularItemLayout.setVisibility(View.VISIBLE);

                // The flow-chart form reuses the table row but hides its text cells and shows
                // flowChartText and the icon instead.
                flowChartTextLayout = view.findViewById(R.id.tabularItemTextLayout);
                flowChartTextLayout.setVisibility(View.GONE);

                flowChartText = view.findViewById(R.id.flowChartItemText);

                flowChartLayout= view.findViewById(R.id.flowChartItemLayout);
                flowChartLayout.setVisibility(View.VISIBLE);

                flowChartIcon = view.findViewById(R.id.flowChartIcon);
                flowChartIcon.setVisibility(View.VISIBLE);

                questionNo = view.findViewById(R.id.questNo);
                tabularAnswer = view.findViewById(R.id.tabularAns);

                multipleFbQuestionNo = view.findViewById(R.id.questNoMutipleFB);
                multipleFbAnswer = view.findViewById(R.id.tabularAnsMutipleFB);

                tabularAnswer.addTextChangedListener(this);
                multipleFbAnswer.addTextChangedListener(this);

                // hide text view if not in use
                answerInput = view.findViewById(R.id.answerTextItem);
                answerInput.setVisibility(View.GONE);

            } else  {
                fbItemLayout = view.findViewById(R.id.fbItemParentLayout);
                fbItemLayout.setVisibility(View.VISIBLE);

                answerInput = view.findViewById(R.id.answerTextItem);
                fbQuestionNo = view.findViewById(R.id.questionNoFBItem);
                questionText = view.findViewById(R.id.questionTextItem);
                answerInput.addTextChangedListener(this);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Both inputs of a table or flow-chart row share this watcher. The changed text is
            // matched by hash against the second input's current text to tell which input changed.
            // The first input writes one index before the question's own, and the second writes at
            // that index. With option id 5 and offset 10, the first blank lands at index 14 and
            // the second, question 6, at index 15. In the single form multipleFbAnswer is null, so
            // all changes take the first path.
            if (multipleFbAnswer != null && charSequence.hashCode() == multipleFbAnswer.getText().hashCode()) {
                int position = Integer.parseInt(questions.get(getAdapterPosition()).getOptions().get(0).getOptionId())+ sectionOffset;
                AnswerItem item = answerItems.get(position);
                item.setAnswer(String.valueOf(charSequence).trim());

            } else {
                int position = Integer.parseInt(questions.get(getAdapterPosition()).getOptions().get(0).getOptionId())+ sectionOffset;
                AnswerItem item = answerItems.get(position-1);
                item.setAnswer(String.valueOf(charSequence).trim());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    }

    private void bindSingleFb(final RecyclerView.ViewHolder holder, int position) {

        FbViewHolder holderSFB = (FbViewHolder) holder;

        holderSFB.questionText.setText(questions.get(position).getQuestionValue());

        // The number is the first option's id parsed as an int, e.g. "7" is shown as "7 ". A
        // non-numeric id throws here.
        int questionNo = Integer.parseInt(questions.get(position).getOptions().get(0).getOptionId());
        holderSFB.fbQuestionNo.setText(questionNo + " ");

        // With number 7 and an offset of 20, globalIndex is 27 and the saved answer is read from
        // index 26.
        globalIndex = questionNo + sectionOffset;
        // A null item leaves the input's text unchanged; a null or empty saved answer blanks it, as
        // the row may be reused from another question.
        if (answerItems.get(globalIndex - 1) != null) {
            if (answerItems.get(globalIndex - 1).getAnswer() != null && !answerItems.get(globalIndex - 1).getAnswer().isEmpty()) {
                holderSFB.answerInput.setText(answerItems.get(globalIndex - 1).getAnswer());
            } else {
                holderSFB.answerInput.setText("");
            }
        }
    }

    private void bindTabularFb(final RecyclerView.ViewHolder holder, int position) {

        String[] data = splitQuestionValue(position);

        FbViewHolder holderTF = (FbViewHolder) holder;
        // Missing cells are blanked because rows are reused. Parts after the third are not shown.
        if(data.length == 1) {
            holderTF.tabularText1.setText(data[0]);
            holderTF.tabularText2.setText("");
            holderTF.tabularText3.setText("");
        } else if(data.length == 2){
            holderTF.tabularText1.setText(data[0]);
            holderTF.tabularText2.setText(data[1]);
            holderTF.tabularText3.setText("");
        } else {
            holderTF.tabularText1.setText(data[0]);
            holderTF.tabularText2.setText(data[1]);
            holderTF.tabularText3.setText(data[2]);
        }

        int questionNo = Integer.parseInt(questions.get(position).getOptions().get(0).getOptionId());
        holderTF.questionNo.setText(questionNo+"");

        // One option means one blank. More than one adds a second blank numbered one higher, whose
        // answer sits at globalIndex itself.
        if(((Question) questionSet.getQuestions().get(position)).getOptions().size() == 1){
            globalIndex = questionNo + sectionOffset;

            holderTF.multipleFbQuestionNo.setVisibility(View.GONE);
            holderTF.multipleFbAnswer.setVisibility(View.GONE);

            holderTF.questionNo.setText(questionNo+"");

            // An unanswered blank is set to a single space rather than emptied. That setText also
            // fires the holder's watcher, which stores the text trimmed.
            if (answerItems.get(globalIndex - 1) != null && answerItems.get(globalIndex - 1).getAnswer() != null && !answerItems.get(globalIndex - 1).getAnswer().isEmpty()) {
                holderTF.tabularAnswer.setText(answerItems.get(globalIndex - 1).getAnswer());
            } else {
                holderTF.tabularAnswer.setText(" ");
            }
        }else{
            globalIndex = questionNo + sectionOffset;
            holderTF.multipleFbQuestionNo.setVisibility(View.VISIBLE);
            holderTF.multipleFbAnswer.setVisibility(View.VISIBLE);
            holderTF.questionNo.setText(questionNo+"");
            holderTF.multipleFbQuestionNo.setText((questionNo + 1)+"");

            if (answerItems.get(globalIndex - 1) != null && answerItems.get(globalIndex - 1).getAnswer() != null && !answerItems.get(globalIndex - 1).getAnswer().isEmpty()) {
                holderTF.tabularAnswer.setText(answerItems.get(globalIndex - 1).getAnswer());
            } else {
                holderTF.tabularAnswer.setText(" ");
            }

            // For number 9 and offset 0, the first blank reads index 8 and the second, shown as
            // 10, reads index 9.
            if (answerItems.get(globalIndex) != null && answerItems.get(globalIndex).getAnswer() != null && !answerItems.get(globalIndex).getAnswer().isEmpty()) {
                holderTF.multipleFbAnswer.setText(answerItems.get(globalIndex).getAnswer());
            } else {
                holderTF.multipleFbAnswer.setText(" ");
            }
        }
    }


    private void bindFlowChart(final RecyclerView.ViewHolder holder, int position) {

        FbViewHolder holderTF = (FbViewHolder) holder;

        holderTF.flowChartText.setText((questions.get(position).getQuestionValue()));

        int questionNo = Integer.parseInt(questions.get(position).getOptions().get(0).getOptionId());
        holderTF.questionNo.setText(questionNo+"");

        // The icon is hidden only on the last step and made visible on every other, since a reused
        // row may have had it hidden.
        if(position == questions.size()-1) {
            holderTF.flowChartIcon.setVisibility(View.GONE);
        } else {
            holderTF.flowChartIcon.setVisibility(View.VISIBLE);
        }

        // Blanks work as in bindTabularFb: one option gives one input read from globalIndex - 1,
        // and more add a second read from globalIndex.
        if(((Question) questionSet.getQuestions().get(position)).getOptions().size() == 1){
            globalIndex = questionNo + sectionOffset;

            holderTF.multipleFbQuestionNo.setVisibility(View.GONE);
            holderTF.multipleFbAnswer.setVisibility(View.GONE);

            holderTF.questionNo.setText(questionNo+"");

            if (answerItems.get(globalIndex - 1) != null && answerItems.get(globalIndex - 1).getAnswer() != null && !answerItems.get(globalIndex - 1).getAnswer().isEmpty()) {
                holderTF.tabularAnswer.setText(answerItems.get(globalIndex - 1).getAnswer());
            } else {
                holderTF.tabularAnswer.setText(" ");
            }
        }else{
            globalIndex = questionNo + sectionOffset;
            holderTF.multipleFbQuestionNo.setVisibility(View.VISIBLE);
            holderTF.multipleFbAnswer.setVisibility(View.VISIBLE);
            holderTF.questionNo.setText(questionNo+"");
            holderTF.multipleFbQuestionNo.setText((questionNo + 1)+"");

            if (answerItems.get(globalIndex - 1) != null && answerItems.get(globalIndex - 1).getAnswer() != null && !answerItems.get(globalIndex - 1).getAnswer().isEmpty()) {
                holderTF.tabularAnswer.setText(answerItems.get(globalIndex - 1).getAnswer());
            } else {
                holderTF.tabularAnswer.setText(" ");
            }

            if (answerItems.get(globalIndex) != null && answerItems.get(globalIndex).getAnswer() != null && !answerItems.get(globalIndex).getAnswer().isEmpty()) {
                holderTF.multipleFbAnswer.setText(answerItems.get(globalIndex).getAnswer());
            } else {
                holderTF.multipleFbAnswer.setText(" ");
            }
        }
    }

    private void bindSingleFbOptions(RecyclerView.ViewHolder holder, int position) {
        FbViewHolder holderSFBO = (FbViewHolder) holder;
        // Option rows only display the option's value. The input and number are hidden, and
        // nothing here reads or writes answerItems.
        holderSFBO.answerInput.setVisibility(View.GONE);
        holderSFBO.fbQuestionNo.setVisibility(View.GONE);
        holderSFBO.questionText.setText(options.get(position).getOptionValue());
    }

}
