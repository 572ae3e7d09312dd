/*
 * Shows a list of AnswerItem rows in one of two forms chosen by the editable flag: entry rows
 * whose text field writes typed answers back onto the items, or marking rows that compare each
 * answer with the accepted answers held in its path. Rows of type 1 are section titles in both
 * forms. getItemViewType passes each item's type to onCreateViewHolder, which picks a layout from
 * that type and the flag, and onBindViewHolder then fills the holder according to its class. The
 * items list is shared with the caller, so answers typed here show up there.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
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

import java.util.ArrayList;

import app.model.AnswerItem;

public class AnswerSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once at construction. When false, non-title rows are entry rows and titles are hidden.
     * When true, non-title rows are marking rows and titles are shown.
     */
    private boolean editable;
    private ArrayList<AnswerItem> items;
    private Context context;

    public AnswerSheetAdapter(Context context, ArrayList<AnswerItem> items, boolean editable) {
        this.context = context;
        this.items = items;
        this.editable = editable;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Type 1 always gets a title row. Every other type is decided by editable alone, so all
        // types other than 1 share one layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.answer_sheet_row_item, parent, false);
            holder = new TitleViewHolder(view);
        } else if (!editable) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.answer_sheet_question, parent, false);
            holder = new QuestionViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.answer_sheet_item, parent, false);
            holder = new AnswerItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnswerItem item = items.get(position);

        if (holder instanceof  TitleViewHolder) {
            TitleViewHolder holder1 = (TitleViewHolder) holder;
            // The title is shown only in the marking form, with each underscore turned into a
            // hyphen, e.g. "Section_1" becomes "Section-1". In the entry form the row stays but
            // its text is hidden.
            if(editable) {
                holder1.titleText.setText(item.getTitle().replace("_", "-"));
            } else {
                holder1.titleText.setVisibility(View.GONE);
            }
        }
        else if (!(holder instanceof QuestionViewHolder)) {
            AnswerItemViewHolder holder1 = (AnswerItemViewHolder) holder;
            String correcMatches[];
            // Accepted answers in the path are separated by '/', except for group "Practice Test
            // 4" with test id "18", whose path uses '#'. The group is trimmed before the check,
            // but the test id must equal "18" exactly.
            if (item.getGroup() != null && !item.getGroup().isEmpty() && item.getGroup().trim().equals("Practice Test 4") && item.getTestId().equals("18")) {
                correcMatches = item.getPath().split("#");
            } else {
                correcMatches = item.getPath().split("/");
            }

            // Stops at the first accepted answer (trimmed) that equals the answer, ignoring case.
            // A row is marked wrong only when the last one misses. For path "colour/color" and
            // answer "Color", index 0 misses and index 1 matches, so the row is correct. For
            // "red", index 1 is the last, so the row is wrong. A null answer never matches.
            for (int i = 0, cLength = correcMatches.length; i < cLength; i++) {
                String correctAnswer = correcMatches[i].trim();
                if (correctAnswer.equalsIgnoreCase(item.getAnswer())) {
                    holder1.questionNo.setText(item.getNumber() + ". ");
                    holder1.correctAnswerText.setText(item.getAnswer());
                    holder1.correctImage.setVisibility(View.VISIBLE);
                    holder1.wrongImage.setVisibility(View.GONE);
                    holder1.wrongAnswerLayout.setVisibility(View.GONE);
                    // Text colour is set only on API 23 and later, where getColor takes a theme.
                    // Below that, the text keeps whatever colour the view already had.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder1.correctAnswerText.setTextColor(context.getResources().getColor(R.color.tw__composer_black, null));
                    }
                    break;
                } else if (i== correcMatches.length-1) {
                    holder1.questionNo.setText(item.getNumber() + ". ");
                    holder1.correctAnswerText.setText(item.getAnswer());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder1.correctAnswerText.setTextColor(context.getResources().getColor(R.color.tw__composer_red, null));
                    }
                    holder1.correctImage.setVisibility(View.GONE);
                    holder1.wrongImage.setVisibility(View.VISIBLE);
                    holder1.wrongAnswerLayout.setVisibility(View.VISIBLE);
                    // The row shows the whole path with one trailing '/' removed, e.g. "a/b/" is
                    // shown as "a/b". split already drops the empty part that slash would leave,
                    // so it never reaches the loop.
                    String expectedAnswers = item.getPath();
                    if (item.getPath().endsWith("/")) {
                        expectedAnswers = item.getPath().substring(0, item.getPath().length() - 1);
                    }
                    holder1.wrongAnswerText.setText(expectedAnswers);
                    break;
                }
            }
        } else {
            QuestionViewHolder holder1 = (QuestionViewHolder) holder;
            // Backgrounds alternate by question number, not by position: even numbers get
            // light_brown_white, odd numbers get 0, which is transparent. Both branches set a
            // background because rows are reused.
            if (item.getNumber()%2 == 0) {
                holder1.questionNo.setBackgroundColor(context.getResources().getColor(R.color.light_brown_white));
                holder1.answerInput.setBackgroundColor(context.getResources().getColor(R.color.light_brown_white));
            } else {
                holder1.questionNo.setBackgroundColor(0);
                holder1.answerInput.setBackgroundColor(0);
            }
            holder1.questionNo.setText(String.valueOf(item.getNumber()));
            // Setting the text fires the holder's watcher, which writes the trimmed text back onto
            // the item at this holder's position.
            holder1.answerInput.setText(item.getAnswer());
            holder1.answerInput.setTag(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Entry row. The holder watches its own EditText and copies each change, trimmed, onto the
     * item at its current adapter position.
     */
    private class QuestionViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
        private TextView questionNo = null;
        private EditText answerInput = null;

        QuestionViewHolder(@NonNull View view) {
            super(view);

            answerInput = view.findViewById(R.id.editTextAnswer);
            questionNo = view.findViewById(R.id.questionNo);

            answerInput.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The position is read on every change rather than captured once, because one holder
            // serves many positions over its life.
            items.get(getAdapterPosition()).setAnswer(String.valueOf(charSequence).trim());
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        TitleViewHolder(@NonNull View view) {
            super(view);

            titleText = view.findViewById(R.id.textViewSetTitle);
        }
    }

    private class AnswerItemViewHolder extends RecyclerView.ViewHolder {
        private TextView questionNo = null, correctAnswerText = null, wrongAnswerText = null;
        private LinearLayout  wrongAnswerLayout;
        private ImageView correctImage, wrongImage;

        AnswerItemViewHolder(@NonNull View view) {
            super(view);

            correctImage = view.findViewById(R.id.aNSCorrectAnswerImageView);
            wrongImage = view.findViewById(R.id.aNSWrongAnswerImageView);
            questionNo = view.findViewById(R.id.aNSIQuestionNo);
            correctAnswerText = view.findViewById(R.id.aNSICorrectAnswerTextView);
            wrongAnswerText = view.findViewById(R.id.aNSIWrongAnswerTextView);
            wrongAnswerLayout = view.findViewById(R.id.aNSWrongAnswerLinearLayout);
        }
    }
}
