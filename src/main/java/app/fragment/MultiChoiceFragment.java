package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;

import app.adapter.QuizOptionAdapter2;

import app.model.OptionConfig;
import app.model.QuestionItem;
import app.model.QuizOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple-choice question screen. Option rows come from an OptionConfig; selections live in
 * optionStatus, where 1 marks a chosen row and 0 an unchosen one.
 */
public class MultiChoiceFragment extends BaseQuizFragment {
    // ==========================================
    // 1. CLASS FIELDS
    // ==========================================
    private RecyclerView recyclerView;
    private QuizOptionAdapter2 optionAdapter;
    private OptionConfig optionCreator;

    // ==========================================
    // 2. DATA PREPARATION (LOADING)
    // ==========================================

    /**
     * Retrieves the list of available options from the quiz data.
     * Handles null checks safely before accessing the options.
     */
    private List<QuizOption> loadOptions() {
        // Starts as an empty list, so a missing quizData or QuestionItem gives no rows.
        List<QuizOption> options = new ArrayList<>();
        if (quizData != null) {
            QuestionItem item = quizData.getQuestion();
            if (item != null) {
                options = item.getOptions();
            }
        }
        return options;
    }

    /**
     * Maps the question type of the quiz data to the option type used by OptionConfig.
     * <p>
     * Mappings:
     * 1:  1, 11
     * 2:  2, 22
     * 0:  Any other type
     */
    private int resolveQuestionType() {
        // Example: 11 gives 1, 22 gives 2, and 5 gives 0.
        switch (quizData.getItemType()) {
            case 1:
            case 11:
                return 1;
            case 2:
            case 22:
                return 2;
            default:
                return 0;
        }
    }

    // ==========================================
    // 3. FRAGMENT LIFECYCLE & FACTORY
    // ==========================================

    public static MultiChoiceFragment newInstance(Bundle args) {
        // When args is null, the fragment keeps no arguments at all.
        MultiChoiceFragment fragment = new MultiChoiceFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        // Stored in the view field because bindQuestion looks up the list inside it.
        this.view = inflater.inflate(R.layout.fragment_multi_choice, group, false);
        return this.view;
    }

    @Override
    protected void bindQuestion(@Nullable Bundle bundle) {
        // Init View
        recyclerView = view.findViewById(R.id.recyclerViewMultiChoiceOptionContainer);

        // Get Config (Restore from state if available, otherwise create new)
        if (bundle != null) {
            // Restored under the same key onSaveInstanceState writes. A rebuilt config is used
            // only when nothing was saved.
            optionCreator = bundle.getParcelable("OPTION_CREATOR");
        }
        if (optionCreator == null) {
            initOptionCreator();
        }

        // Setup Recycler
        setupRecycler();

        // Restore Data State
        if (bundle != null) {
            // Only on restore does the adapter need the current optionStatus pushed back in.
            optionAdapter.updateQuiz(optionStatus, optionCreator);
        }

        // Lock UI if already submitted
        if (submitted) {
            optionAdapter.setReadOnly(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("OPTION_CREATOR", optionCreator);
    }

    // ==========================================
    // 4. SETUP HELPERS
    // ==========================================

    /**
     * Initializes the OptionConfig with the question type, options list and question text.
     */
    private void initOptionCreator() {
        optionCreator = new OptionConfig();
        int qType = resolveQuestionType();

        optionCreator.setQuestionType(qType);
        List<QuizOption> options = loadOptions();
        optionCreator.setOptions(options);
        optionCreator.setHeader(quizData.getQuestion().getQuestionText());
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter is built on every bind. Listener and selections are attached before it
        // goes on the list.
        optionAdapter = new QuizOptionAdapter2(activity, optionCreator);

        // Setup Interaction Logic
        optionAdapter.setListener(new OptionEventHandler());
        optionAdapter.setSelections(optionStatus);

        recyclerView.setAdapter(optionAdapter);
    }

    // ==========================================
    // 5. USER INTERACTION & EVENTS
    // ==========================================

    @Override
    protected void onAnswerSubmitted() {
        super.checkAnswer(optionStatus);

        if (isAnswered()) {
            optionAdapter.setReadOnly(true);
        }
    }

    /**
     * Handles logic for Selection and Checkbox changes.
     */
    private class OptionEventHandler implements MultiChoiceListener {

        @Override
        public void onCheckedChange(int position, int type, boolean isChecked) {
            notifyChecked(position, type, isChecked);
        }

        @Override
        public void onOptionSelected(int position, int type) {
            // Only type 1 reaches single-select handling; other types are ignored here.
            if (type == 1) {
                notifySelected(position, type);
            }
        }

        /**
         * Logic for Multiple Choice (Checkbox)
         */
        private void notifyChecked(int position, int type, boolean isChecked) {
            // With no listener4, the tap changes nothing: no status update and no refresh.
            if (m_listener != null) {
                if (!isAnswered()) {
                    enableSubmit();
                }

                // Notify external listener
                m_listener.onCheckedChange(position, type, isChecked);

                // Update internal status
                if (optionStatus != null) {
                    // Writes at the tapped position, so position must be within optionStatus.
                    optionStatus.set(position, isChecked ? 1 : 0);
                }

                if (!isAnswered()) {
                    disableSubmit();
                }

                // Refresh Adapter
                optionAdapter.updateQuiz(optionStatus, optionCreator);
            }
        }

        /**
         * Logic for Single Choice (Radio Button behavior imitation)
         */
        private void notifySelected(int position, int type) {
            if (m_listener != null) {
                if (!isAnswered()) {
                    enableSubmit();
                }

                // Notify External Listener
                m_listener.onOptionSelected(position, type);

                // Logic: Select only the clicked one, deselect others
                selectOnly(position);

                // Refresh Adapter
                optionAdapter.updateQuiz(optionStatus, optionCreator);
            }
        }

        /**
         * Helper to manage the "Radio Button" effect in a list of checkboxes
         */
        private void selectOnly(int targetPosition) {
            // Example: with four rows and target 2 the status becomes [0, 0, 1, 0]. A target
            // outside the list clears every row.
            for (int i = 0; i < optionStatus.size(); i++) {
                if (targetPosition == i) {
                    optionStatus.set(i, 1); // Select
                } else {
                    optionStatus.set(i, 0); // Deselect others
                }
            }
        }
    }

    // ==========================================
    // 6. INTERFACES & CLASSES
    // ==========================================

    public interface MultiChoiceListener {
        void onCheckedChange(int position, int type, boolean isChecked);
        void onOptionSelected(int position, int type);
    }
}
