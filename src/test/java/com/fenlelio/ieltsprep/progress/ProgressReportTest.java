/*
 * Drives one Academic reading practice test from Home to a submitted score, then opens the
 * progress report from Profile and checks that the Reading chart holds that score. The test is
 * left with Done, and the report opens only once the test screen is finishing, so the result has
 * already been handed in. The report's rows are then searched by heading rather than read at a
 * fixed position to find the Reading chart.
 */
package com.fenlelio.ieltsprep.progress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Screens;
import app.ServerRule;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.ProfileActivity;
import com.fenlelio.ieltsprep.activity.ProgressReportActivity;
import com.fenlelio.ieltsprep.activity.ReadingPracticeTestActivity;
import com.fenlelio.ieltsprep.activity.ReadingPracticeTestListActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The progress report from Profile: the saved scores of the practice tests as charts. */
@RunWith(RobolectricTestRunner.class)
public class ProgressReportTest {

    @Rule
    public final ServerRule host = new ServerRule();

    @Test
    public void aScoredReadingTestIsChartedInTheReport() throws Exception {
        Activity home = Screens.home(host.server, "Asha Rao", "asha@example.com", "Secret123");
        // Home tile 2 and then tile 1 open the reading hub; these are the same two taps that
        // PracticeTestTest.section makes.
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 2);
        Screens.item(home, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        Activity hub = Screens.next();
        Screens.item(hub, R.id.recyclerViewHomeFragmentCommonWidget, 1);
        Screens.click(hub, R.id.acadmicButton);
        Screens.item(Screens.next(ReadingPracticeTestListActivity.class), R.id.recyclerViewPracticeTestList, 0);
        Activity instructions = Screens.loaded(Screens.next());
        Screens.click(instructions, R.id.buttonStart);
        Activity test = Screens.next(ReadingPracticeTestActivity.class);
        ServerRule.await(() -> Screens.find(test, R.id.okButton) != null);
        Screens.click(test, R.id.okButton);
        Screens.click(test, R.id.readingViewQuestionButton);
        Screens.item(test, R.id.readingQuestionRecyclerView, 0);
        RecyclerView questions = (RecyclerView) Screens.find(test, R.id.readingQuestionRecyclerView);
        ((TextView) questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.answerTextItem)).setText("farmers");
        Screens.click(test, R.id.submitButton);
        Screens.expect(test, "View answer sheet");
        Screens.click(test, R.id.buttonDone);
        ServerRule.await(test::isFinishing);

        // The home screen is still alive under the finished test, and its drawer row at index 1
        // opens Profile.
        Screens.drawerRow(home, 1);
        Screens.item(Screens.next(ProfileActivity.class), R.id.recyclerProfileViewList, 0);
        Activity report = Screens.next(ProgressReportActivity.class);
        Screens.expect(report, "Reading");
        RecyclerView charts = report.findViewById(R.id.progressRecyclerView);
        String reading = null;
        // Only rows attached as children are visited, and a Reading row whose chart has no data is
        // skipped. If several rows match, the last one wins; if none does, reading stays null.
        for (int i = 0; i < charts.getChildCount(); i++) {
            View row = charts.getChildAt(i);
            LineData data = ((LineChart) row.findViewById(R.id.lineChart)).getData();
            if ("Reading".equals(((TextView) row.findViewById(R.id.heading)).getText().toString()) && data != null) {
                reading = data.getXVals() + " " + data.getDataSets().get(0).getEntryForIndex(0).getVal();
            }
        }
        // Traced: the x labels print as [Test 1] and the first entry's value prints as 1.0, joined
        // with a space.
        assertEquals("[Test 1] 1.0", reading);
    }
}
