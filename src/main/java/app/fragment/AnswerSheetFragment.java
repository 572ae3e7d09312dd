/*
 * Shows a list of answers in a RecyclerView and returns that list to the host activity through
 * AnswerListener, both when the submit button is tapped and when the fragment is destroyed. The
 * answer list and a show-answers flag come from the arguments. When the flag is set, the tvAns
 * text is hidden and the button reads as hide answers.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AnswerSheetAdapter;
import app.listener.AnswerListener;
import app.model.AnswerItem;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;

public class AnswerSheetFragment extends Fragment implements View.OnClickListener {

    private RecyclerView answerRecycler;
    private AnswerListener listener;
    private ArrayList<AnswerItem> answers;
    /**
     * Passed to the adapter; it also decides the button label and whether tvAns is visible.
     */
    private boolean showAnswers = false;
    private Context context;
    private TextView answerText;

    private void readArguments() {
        if (getArguments() != null) {
            answers = getArguments().getParcelableArrayList("ANSWER_LIST");
        }

        showAnswers = getArguments().getBoolean("SHOW_ANSWER_FRAGMENT");
        if (showAnswers) {
            answerText.setVisibility(View.GONE);
        } else {
            answerText.setVisibility(View.VISIBLE);
        }
    }

    private void setupRecycler() {
        answerRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Built after readArguments, so answers and showAnswers are already set when the adapter
        // receives them.
        AnswerSheetAdapter adapter = new AnswerSheetAdapter(context, answers, showAnswers);
        answerRecycler.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The context must implement AnswerListener, or this cast throws ClassCastException.
        listener = (AnswerListener) context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonSubmitAnswer) {
            listener.onAnswerSubmit(answers);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.answer_sheet_fragment_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The current list goes back to the host on destroy as well as on submit.
        listener.onAnswerFragmentDestroy(answers);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button submitButton = view.findViewById(R.id.buttonSubmitAnswer);
        answerRecycler = view.findViewById(R.id.recyclerViewAnswerSheet);
        answerText = view.findViewById(R.id.tvAns);
        // Runs after the views are found, because readArguments changes answerText's visibility.
        // It runs before setupRecycler, because the adapter needs the list and the flag.
        readArguments();
        if (showAnswers) {
            submitButton.setText(context.getString(R.string.hide_answers));
        }
        setupRecycler();
        submitButton.setOnClickListener(this);
    }
}
