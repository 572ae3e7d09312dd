/*
 * Drives one side of a matching exercise: questionMode chooses between listing questions with
 * answer slots and listing the answer options still to place. Each question row has an
 * AnswerStatus in matchItems at the same index: state 1 means the slot is waiting for an answer,
 * and filled means an answer is placed. Tapping an empty slot marks it as waiting. Tapping an
 * option then writes that option's text into the first waiting slot, asks the activity to refresh
 * that row, and removes the option from answerTexts. Both instances must share one matchItems
 * list, because the option side finds the waiting slot by reading states the question side sets.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.VocublaryPracticeTestActivity;
import com.fenlelio.ieltsprep.responsemodel.Question;

import java.util.ArrayList;
import java.util.List;

import app.core.PreferenceStore;

import app.model.AnswerStatus;

public class MatchTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Question> questions;
    private VocublaryPracticeTestActivity activity;
    private Boolean isQuestionMode;
    /**
     * Used in option mode; in question mode it stays null and questions is used, so getItemCount
     * counts whichever was given.
     */
    private ArrayList<String> answerTexts;
    private ArrayList<AnswerStatus> matchItems;
    private RecyclerView.ViewHolder currentHolder;
    private boolean showHeader = true;
    /**
     * Index of the slot last marked as waiting, or -1 before any selection.
     */
    private int selectedPosition = -1;

    public MatchTypeAdapter(VocublaryPracticeTestActivity a, List<Question> questions, boolean questionMode, ArrayList<AnswerStatus> matchItems) {
        this.questions = questions;
        this.activity = a;
        this.isQuestionMode = questionMode;
        this.matchItems = matchItems;
    }

    public MatchTypeAdapter(VocublaryPracticeTestActivity a, ArrayList<String> answerTexts, boolean questionMode, ArrayList<AnswerStatus> matchItems) {
        this.answerTexts = answerTexts;
        this.activity = a;
        this.isQuestionMode = questionMode;
        this.matchItems = matchItems;
    }

    @Override
    public int getItemCount() {
        if(questions != null) {
            return questions.size();
        } else {
            return answerTexts.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stored so that bindQuestionHolder can cast it; it is the same holder passed in on this
        // call.
        currentHolder = holder;
        if(isQuestionMode) {
            bindQuestionHolder(holder, position);
        } else {
            bindOptionHolder(holder, position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(isQuestionMode) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_type_question_item, parent, false);
            holder = new MatchQuestionHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_type_option_item, parent, false);
            holder = new MatchOptionHolder(view);

        }

        return holder;
    }

    private void bindOptionHolder(RecyclerView.ViewHolder holder, int position) {
        // Visibility is set in both branches because holders are reused, so a holder hidden at
        // position 0 must be shown again elsewhere.
        if (position == 0 && PreferenceStore.isHideText()) {
            //Hide first option
            ((MatchOptionHolder) holder).answerView.setVisibility(View.INVISIBLE);
        } else {
            ((MatchOptionHolder) holder).answerView.setVisibility(View.VISIBLE);
        }
        ((MatchOptionHolder) holder).answerView.setText(answerTexts.get(position));
    }

    private void bindQuestionHolder(RecyclerView.ViewHolder holder, int position) {
        Question q = questions.get(position);
        // matchItems needs at least as many entries as questions, matched by index.
        AnswerStatus status = matchItems.get(position);
        int state = status.getState();

        MatchQuestionHolder questionHolder = (MatchQuestionHolder) currentHolder;
        questionHolder.questionView.setText(q.getAnswerExplanation());

        // An unfilled slot shows the selected view in state 1 and the plain answer view in any
        // other state. A filled slot hides both and shows its answer text with the deselect icon.
        if (status.isFilled() == false) {
            questionHolder.filledView.setVisibility(View.GONE);
            questionHolder.deselectIcon.setVisibility(View.INVISIBLE);
            if(state == 1) {
                //show selected view
                questionHolder.selectedView.setVisibility(View.VISIBLE);
                questionHolder.answerView.setVisibility(View.GONE);

            } else {
                //show answer view
                questionHolder.answerView.setVisibility(View.VISIBLE);
                questionHolder.selectedView.setVisibility(View.GONE);
            }
        } else {
            // show filled view with deselect icon
            // hide answer view || hide selected view
            questionHolder.filledView.setVisibility(View.VISIBLE);
            questionHolder.deselectIcon.setVisibility(View.VISIBLE);
            questionHolder.selectedView.setVisibility(View.GONE);
            questionHolder.answerView.setVisibility(View.GONE);
            questionHolder.filledView.setText(status.getAnswerText());
        }
    }

    class MatchQuestionHolder extends RecyclerView.ViewHolder {

        private TextView questionView;
        private TextView answerView;
        private TextView selectedView;
        private TextView filledView;
        private ImageView deselectIcon;

        MatchQuestionHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            setListeners();
        }

        private void bindViews(View itemView) {
            questionView = itemView.findViewById(R.id.match_type_question_text_view);
            answerView = itemView.findViewById(R.id.match_type_answer_view);
            selectedView = itemView.findViewById(R.id.match_type_answer_view_selected);
            filledView = itemView.findViewById(R.id.match_type_answer_view_filled);
            deselectIcon = itemView.findViewById(R.id.deselectIcon);
        }

        private void setListeners() {
            answerView.setOnClickListener(new MatchQuestionClickListener());
            selectedView.setOnClickListener(new  MatchQuestionClickListener());
            filledView.setOnClickListener(new MatchQuestionClickListener());
            deselectIcon.setOnClickListener(new MatchQuestionClickListener());
        }

        private class MatchQuestionClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                int position = getAdapterPosition();

                // Taps on filledView match no branch.
                if (viewId == R.id.match_type_answer_view) {
                    // A tap on an empty slot makes it the waiting one. For example, tapping row 0
                    // and then row 2 leaves row 2 in state 1 and returns row 0 to state 0.
                    if(!matchItems.get(position).isFilled()) {
                        //AnswerView is clicked
                        selectItem(position, selectedPosition);
                        // Only a selection moves selectedPosition, so the next selectItem clears
                        // the row that is waiting.
                        selectedPosition = position;
                    }
                } else if (viewId == R.id.deselectIcon) {
                    // Only a filled slot can be cleared, and its answer goes back to the option
                    // list.
                    if (matchItems.get(position).isFilled()) clearAnswerAndNotify(position);
                } else if (viewId == R.id.match_type_answer_view_selected) {
                    //SelectedView is clicked
                    if (!matchItems.get(position).isFilled()) resetItem(position);
                }
            }

            private void clearAnswerAndNotify(int position) {
                resetItem(position);
                //activity ---> notify answer list
                String answerItemText = matchItems.get(position).getAnswerText();
                activity.notifyAnswerListAdapter(answerItemText);

            }

            private void resetItem (int position) {
                setFilled(false, position);
                setState(0, position);
                notifyItemChanged(position);
            }

            /**
             * The new slot is set first and the old one is cleared afterwards, which is why
             * deselectItemAtPosition skips the case where both positions are equal.
             */
            private void selectItem(int position, int oldPosition) {
                setFilled(false, position);
                setState(1, position);
                // call notifyItemChanged() on this position to show change
                notifyItemChanged(position);
                deselectItemAtPosition(position, oldPosition);
            }

            private void deselectItemAtPosition(int position, int oldPosition) {
                //positions don't match
                if(oldPosition > -1 && !matchItems.get(oldPosition).isFilled() && position != oldPosition) {
                    setFilled(false, oldPosition);
                    setState(0, oldPosition);
                    notifyItemChanged(oldPosition);
                }
            }

        }
    }

    class MatchOptionHolder extends RecyclerView.ViewHolder {

        private TextView answerView;

        MatchOptionHolder(View itemView) {
            super(itemView);
            answerView = itemView.findViewById(R.id.match_type_answer_view);
            answerView.setOnClickListener(new MatchOptionClickListener());
        }

        private class MatchOptionClickListener implements View.OnClickListener {
            /**
             * Carries the target slot from onClick into assignAnswer.
             */
            int selectionIndex  = 0;
            @Override
            public void onClick(View v) {
                // With no slot in state 1 the tap is ignored, so an option can be placed only
                // after a slot has been tapped.
                selectionIndex = findFirstCorrectIndex();
                if (selectionIndex > -1) assignAnswer(getAdapterPosition());
            }

            private int findFirstCorrectIndex() {
                int index  = 0;
                for (AnswerStatus status: matchItems) {
                    if (status.getState() == 1) return index;
                    index++;
                }
                return -1;
            }


            /**
             * The text is read before the remove, because removal shifts later options down, e.g.
             * removing index 1 from [a, b, c] leaves [a, c]. The activity then refreshes the slot
             * at selectionIndex and the option list.
             */
            private void assignAnswer(int optionIndex) {
                setState(0, selectionIndex);
                setFilled(true, selectionIndex);
                setAnswerText(answerTexts.get(optionIndex), selectionIndex);

                activity.notifyAdapter(selectionIndex);
                answerTexts.remove(optionIndex);
                activity.notifyAnswerListAdapter(null);
            }
        }
    }

    private void setAnswerText(String s, int index) {
        matchItems.get(index).setAnswerText(s);
    }

    private void setState(int state, int position) {
        matchItems.get(position).setState(state);
    }

    private void setFilled(boolean filled, int position) {
        matchItems.get(position).setFilled(filled);
    }


}
