/*
 * Renders practice tests as list rows and routes taps to the section screen that hosts the list.
 * The section code passed in chooses which activity type the context is cast to for use as the
 * listener. The same code is checked again while binding to decide which completion, coming-soon,
 * lock and previous-attempt views show. A tap records an analytics start event and sets preference
 * flags, then calls the listener with the row position. A long press asks the listener to speak
 * the test name, and the previous-attempts link opens a history screen for writing or speaking.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.ListeningPracticeTestListActivity;
import com.fenlelio.ieltsprep.activity.OneGoTestListActivity;
import com.fenlelio.ieltsprep.activity.ReadingPracticeTestListActivity;
import com.fenlelio.ieltsprep.activity.SpeakingPracticeTestListActivity;
import com.fenlelio.ieltsprep.activity.SpeakingPreviousAttemptTestListActivity;
import com.fenlelio.ieltsprep.activity.WritingPracticeTestListActivity;
import com.fenlelio.ieltsprep.activity.WritingPreviousAttemptTestListActivity;

import java.util.ArrayList;

import app.core.AnalyticsEvents;
import app.core.AppState;
import app.core.PreferenceStore;
import app.listener.SectionTextListener;
import app.model.PracticeTestRecord;

public class PracticeTestListAdapter extends RecyclerView.Adapter<PracticeTestListAdapter.TestViewHolder> {
    private final Context context;
    private final ArrayList<PracticeTestRecord> tests;

    private final String sectionCode;
    /**
     * Set once in the constructor from the section code and shared by all view holders for their
     * tap and long-press callbacks.
     */
    private final SectionTextListener sectionListener;

    public PracticeTestListAdapter(Context context, ArrayList<PracticeTestRecord> tests, String testSectionCode) {
        this.context = context;
        this.tests = tests;
        this.sectionCode = testSectionCode;
        // The context must be the activity that matches the code; for example "8" needs a
        // ReadingPracticeTestListActivity. A mismatch throws ClassCastException here, when the
        // adapter is built.
        switch (testSectionCode) {
            case "8":
                sectionListener = (ReadingPracticeTestListActivity) context;
                break;
            case "1":
                sectionListener = (ListeningPracticeTestListActivity) context;
                break;
            case "10":
                sectionListener = (OneGoTestListActivity) context;
                break;
            case "2":
                sectionListener = (SpeakingPracticeTestListActivity) context;
                break;
            // Any code not listed falls through to the writing list activity, including "9", which
            // the bind and click logic treats as writing.
            default:
                sectionListener = (WritingPracticeTestListActivity) context;
                break;
        }
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_test_list_item, parent, false);
        return new TestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TestViewHolder holder, int position) {
        // Alternate rows slide in from opposite sides: positions 0 and 2 use the left animation,
        // and 1 and 3 use the right one. The animation starts on every bind, so it replays when a
        // row scrolls back into view.
        int key = position % 2 == 0 ? R.anim.recycler_view_item_in_from_left : R.anim.recycler_view_item_in_from_right;
        Animation animation = AnimationUtils.loadAnimation(AppState.getContext(), key);
        holder.parentLayout.startAnimation(animation);
        final PracticeTestRecord record = tests.get(position);

        holder.testNameView.setText(record.getTestName());

        record.getTestDetailsId();

        // For codes "9" and "2", the previous-attempts link and its divider start hidden and are
        // shown below only for a completed, available test.
        if ((sectionCode.equals("9")) || (sectionCode.equals("2"))) {
            holder.lineView.setVisibility(View.GONE);
            holder.previousTestLayout.setVisibility(View.GONE);
        }

        // Section "9" never takes this branch. A completed writing test falls to the final else,
        // which shows the previous-attempts link while its completion label stays invisible.
        // Section "2" takes this branch and shows both.
        if (record.isCompleted() && record.getAvailability() == 1 && !sectionCode.equals("9")) {
            holder.completedView.setVisibility(View.VISIBLE);
            holder.completedView.setText(R.string.test_completed_text);
            if ((sectionCode.equals("9")) || (sectionCode.equals("2"))) {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.previousTestLayout.setVisibility(View.VISIBLE);

            }
        } else if (record.getAvailability() == 0) {
            // Availability 0 puts the coming-soon text in the completion label, even for a
            // completed test, because the branch above requires availability 1.
            holder.completedView.setText(R.string.comingsoon);
            holder.completedView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the row. The text is reset so
            // that a recycled row which showed coming soon does not keep that text.
            holder.completedView.setVisibility(View.INVISIBLE);
            holder.completedView.setText(R.string.test_completed_text);
            if ((sectionCode.equals("9")) || (sectionCode.equals("2"))) {
                if (record.isCompleted() && record.getAvailability() == 1) {
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.previousTestLayout.setVisibility(View.VISIBLE);

                }
            }
        }

        // A locked test shows only the lock, which overrides every visibility set above.
        if (!record.isUnlocked()) {
            holder.lockView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.completedView.setVisibility(View.GONE);
            holder.previousTestLayout.setVisibility(View.GONE);
        } else {
            holder.lockView.setVisibility(View.GONE);
        }

        // These section overrides run last, so they win over the completion and lock logic.
        // Speaking never shows the completion label, and section "10" hides the label, the divider
        // and the previous-attempts link entirely.
        if (sectionCode.equals("2")) {
            holder.completedView.setVisibility(View.GONE);
        }

        if(sectionCode.equals("10")){
            holder.completedView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.previousTestLayout.setVisibility(View.GONE);
        }

        // The listener is set again on each bind so it uses the record at the current position.
        // For sections other than "9" and "2" it does nothing.
        holder.previousAttemptsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sectionCode.equals("9")) {
                    Intent writingIntent = new Intent(context, WritingPreviousAttemptTestListActivity.class);
                    // Both branches pass the same three extras, and the section code in them is
                    // read from the record, not from the adapter.
                    writingIntent.putExtra("TEST_DETAILS_ID", record.getTestDetailsId());
                    writingIntent.putExtra("KEY_TEST_SECTION_CODE", record.getTestSectionCode());
                    writingIntent.putExtra("TEST_NAME", record.getTestName());
                    context.startActivity(writingIntent);
                } else if ((sectionCode.equals("2"))) {
                    Intent speaking_academicIntent = new Intent(context, SpeakingPreviousAttemptTestListActivity.class);
                    speaking_academicIntent.putExtra("TEST_DETAILS_ID", record.getTestDetailsId());
                    speaking_academicIntent.putExtra("KEY_TEST_SECTION_CODE", record.getTestSectionCode());
                    speaking_academicIntent.putExtra("TEST_NAME", record.getTestName());
                    context.startActivity(speaking_academicIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }

    class TestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView testNameView;
        private final TextView completedView;
        private final LinearLayout parentLayout;
        private final LinearLayout lockView;
        private final TextView previousAttemptsView;
        private final TextView reAttemptsView;
        private final View lineView;
        private final RelativeLayout previousTestLayout;

        TestViewHolder(View itemView) {
            super(itemView);
            testNameView = itemView.findViewById(R.id.textViewTestName);
            completedView = itemView.findViewById(R.id.textViewCompleted);
            parentLayout = itemView.findViewById(R.id.parentLayoutView);
            lockView = itemView.findViewById(R.id.testLockImageView);
            previousAttemptsView = itemView.findViewById(R.id.previous_attempts);
            reAttemptsView = itemView.findViewById(R.id.re_attempts);
            lineView = itemView.findViewById(R.id.line_view);
            previousTestLayout = itemView.findViewById(R.id.previousTestLayout);
            // The holder handles taps itself. The long press returns true, which consumes the
            // event so the tap handler does not also fire.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(view -> speakTestName(view));
        }

        private boolean speakTestName(View view) {
            sectionListener.textToSpeechTask(testNameView.getText().toString(), "");
            return true;
        }

        @Override
        public void onClick(View view) {
            // Test numbers are one-based: the row at adapter position 0 is reported as test 1.
            int testno = getAdapterPosition() + 1;
            String testSection, testCategory;

            if (sectionCode.equals("1")) {
                testSection = "Listening";
                testCategory = "";
            } else if (sectionCode.equals("2")) {
                testSection = "Speaking";
                testCategory = "";
            } else if (sectionCode.equals("8")) {
                testSection = "Reading";
                // For reading, full tests and writing, the category comes from the stored test
                // type: any nonzero value means Academic and 0 means General Training. Listening
                // and speaking send an empty category.
                testCategory = PreferenceStore.getTestType() != 0 ? "Academic" : "General Training";
            } else if (sectionCode.equals("10")) {
                testSection = "OneGoTest";
                testCategory = PreferenceStore.getTestType() != 0 ? "Academic" : "General Training";
            } else {
                testSection = "Writing";
                testCategory = PreferenceStore.getTestType() != 0 ? "Academic" : "General Training";
            }

            // A full test ("10") stores its test number in preferences. Any other section clears
            // the one-go and full-test-live flags before the listener is called.
            if(sectionCode.equals("10")) {
                AnalyticsEvents.trackFullPracticeTestStarted(context, testSection, testCategory, testno);
                PreferenceStore.setTestNumber(testno);
            }
            else {
                AnalyticsEvents.trackPracticeTestStarted(context, testSection, testCategory, testno);
                PreferenceStore.setOneGoTest(false);
                PreferenceStore.setIsFullTestLive(false);
            }

            // The listener receives the view, the live adapter position and no extra data.
            sectionListener.onSectionItemClick(view, getAdapterPosition(), null);
        }
    }
}
