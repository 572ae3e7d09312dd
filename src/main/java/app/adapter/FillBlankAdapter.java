/*
 * Renders one fill-in-the-blank question in a RecyclerView in one of two ways, chosen by which
 * constructor is used. In text mode the trimmed question text is split into one cell per
 * character: each "_" becomes an editable blank and every other character a read-only label. In
 * options mode each option of the QuestionItem becomes a selectable button. Typed text and option
 * taps are written straight into the AnswerModel at answerIndex in the activity's answer list.
 * Binding goes through shared fields: onBindViewHolder stores the holder in currentHolder, and the
 * bind methods read it together with the view type that getItemViewType last stored.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.VocublaryPracticeTestActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.fragment.QuestionCardFragment;
import app.model.AnswerModel;
import app.model.QuestionItem;

public class FillBlankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final int                      answerIndex;
    private final VocublaryPracticeTestActivity activity;
    /**
     * Set to true only by the options constructor; it switches both getItemCount and
     * onBindViewHolder from characters to options.
     */
    private       boolean                  useOptions      = false;
    /**
     * The holder being bound right now. The bind methods write to this field, not to the holder
     * parameter they receive.
     */
    private       AnswerHolder             currentHolder;
    /**
     * Type returned by the latest getItemViewType call; bindTextItem reads it to decide between
     * blank and label.
     */
    private       int                      itemViewType;
    /**
     * Position of the selected option, or -1 for none. onClick uses it to rebind the option that
     * was selected before.
     */
    private       int                      selectedPosition     = -1;
    private       QuestionCardFragment     fragment;
    private       QuestionItem             questionItem;
    private final AnswerModel              answerModel;


    private ArrayList<String> characters; // characters of the question text, "_" marks a blank

    public FillBlankAdapter(QuestionCardFragment fragment, QuestionItem questionItem, String text, VocublaryPracticeTestActivity activity, int currentFragmentPosition, AnswerModel answerModel)
    {
        this.fragment      = fragment;
        this.questionItem  = questionItem;
        this.answerIndex   = currentFragmentPosition;
        this.activity      = activity;
        this.answerModel   = answerModel;



        // Trimming comes before splitting, so " a_b " gives the cells [a, _, b] and no edge
        // spaces.
        setCharacters(text.trim().toCharArray());

    }

    private void setCharacters(char[] chars)
    {
        characters = new ArrayList<>();
        for(char character : chars)
        {
            characters.add(String.valueOf(character));
        }
    }

    private void bindTextItem(RecyclerView.ViewHolder holder, int position)
    {

        // Type 1 is a blank cell; every other type binds as a plain character label.
        if (itemViewType == 1)

        {
            if(this.answerModel != null)
            {
                     // Keys are positions in the characters list. For "a_b" the blank's answer is
                     // stored under key 1.
                     HashMap<Integer,String> hashMap = answerModel.getBlankAnswers();
                    if (hashMap.containsKey(position))
                    {
                        // setText fires this holder's watcher, so onTextChanged stores the same
                        // trimmed text again and marks the answer attempted.
                        currentHolder.inputField.setText(hashMap.get(position));
                    }
                    else
                    {
                        // No saved answer: clear text left from a recycled blank without
                        // writing into the answer model.
                        currentHolder.inputField.removeTextChangedListener(currentHolder);
                        currentHolder.inputField.setText("");
                        currentHolder.inputField.addTextChangedListener(currentHolder);
                    }
            }
            // edit text


        }else {
            currentHolder.displayText.setText(characters.get(position));
        }


    }

    private void bindOptionItem(RecyclerView.ViewHolder holder, int position)
    {
        // The option's label fills the button. Its selected state is restored only when the model
        // is attempted and its selected index is this position.
        if (questionItem.getOptions().get(position) != null)
        {
            currentHolder.optionButton.setText(questionItem.getOptions().get(position).getLabel());
            if(answerModel != null && answerModel.isAttempted())
            {
                if (position == answerModel.getSelectedIndex())
                {
                    currentHolder.optionButton.setSelected(true);
                    // Restores selectedPosition from the saved answer, so the next tap can clear
                    // the highlight on this option.
                    selectedPosition = position;
                }else
                {
                    currentHolder.optionButton.setSelected(false);
                }

            }else
            {
                currentHolder.optionButton.setSelected(false);
            }

        }
    }

    @Override
    public int getItemCount()
    {
        // In options mode characters stays null, so the option list alone gives the count.
        int size = useOptions ? questionItem.getOptions().size() : characters.size();
        return size;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 3 means options mode (characters is null) or a position past the text. Example: for
        // "a_b", positions 0, 1 and 2 give 0, 1 and 0.
        int itemType = 3;
        if(characters != null && position < characters.size())
        {
            itemType = characters.get(position).equals("_") ? 1 : 0;
        }

        itemViewType = itemType;
        return itemType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Every view type is built as an AnswerHolder, so this cast covers all three layouts.
        currentHolder = (AnswerHolder) holder;


        if (useOptions)
        {
            bindOptionItem(holder, position);
        }
        else
        {
            bindTextItem(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = null;
        // Type 1 inflates the edit-text cell, type 0 the text cell, and type 3 the option card
        // holding optionButton.
        if (viewType == 1)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_text_view_item, parent, false);
        }
        else if (viewType == 0)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_view_item, parent, false);
        }else
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_card_adapter_item, parent, false);
        }
        return new AnswerHolder(view);
    }

    public class AnswerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextWatcher
    {
        public Button optionButton;
        private EditText  inputField;
        private TextView  displayText;

        AnswerHolder(@NonNull View itemView)
        {
            super(itemView);
            inputField = itemView.findViewById(R.id.editText);
            displayText = itemView.findViewById(R.id.textView);
            optionButton = itemView.findViewById(R.id.optionText);


            if (optionButton != null)
            {
                optionButton.setOnClickListener(this);
            }

            if (inputField != null)
            {
                inputField.addTextChangedListener(this);
            }
        }

        @Override
        public void onClick(View v)
        {
            // Position of this option in the adapter; it becomes the saved selected index.
            int index = getAdapterPosition();
            boolean tmpSelected   = true;
            String  answerOptions = "";
            int     adapterPosition;


            //tapping the selected option again deselects it
            if (optionButton.isSelected())
            {
                optionButton.setSelected(false);
                tmpSelected = false;
                adapterPosition = -1;
                answerOptions = "";

            }
            else  //when option is selected
            {
                optionButton.setSelected(true);
                tmpSelected = true;
                answerOptions = optionButton.getText().toString();

                // Rebinds the option that was selected before, so bindOptionItem can redraw its
                // state.
                if (selectedPosition > -1)
                {
                    notifyItemChanged(selectedPosition);
                }

                adapterPosition = index;
                selectedPosition = index;
            }


            //save the selected answer
            AnswerModel answerModel = activity.getAnswerModelList().get(answerIndex);
            // A deselect saves index -1, not attempted and an empty answer. A select saves the
            // tapped index, attempted and the button's label.
            answerModel.setSelectedIndex(adapterPosition);
            answerModel.setAttempted(tmpSelected);
            answerModel.setUserAnswer(answerOptions);
            activity.getAnswerModelList().set(answerIndex, answerModel);
            // Rebinds the tapped option so bindOptionItem applies the new state.
            notifyItemChanged(index);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            HashMap<Integer,String> hashMap;
            // Writes into the activity's list entry, not the adapter's answerModel field. The
            // value is keyed by this blank's adapter position, and the answer counts as attempted
            // even when the text is empty.
            if (activity.getAnswerModelList().get(answerIndex) != null)
            {
                hashMap = activity.getAnswerModelList().get(answerIndex).getBlankAnswers();
                hashMap.put(getAdapterPosition(), s.toString().trim());
                activity.getAnswerModelList().get(answerIndex).setAttempted(true);
                activity.getAnswerModelList().get(answerIndex).setBlankAnswers(hashMap);

            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    }


    public FillBlankAdapter(QuestionCardFragment fragment, QuestionItem questionItem, VocublaryPracticeTestActivity activity, int answerIndex, AnswerModel answerModel)
    {
        this.fragment       = fragment;
        this.questionItem   = questionItem;
        this.answerIndex    = answerIndex;
        this.activity       = activity;
        this.answerModel    = answerModel;
        // characters is never set here, so getItemViewType returns 3 for every option and each row
        // inflates the option card.
        useOptions          = true;
    }
}
