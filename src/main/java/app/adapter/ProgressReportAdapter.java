/*
 * Renders one card per group of score items as a line chart, with the heading chosen by position:
 * the first row is "Listening" and every later row is "Reading". onBindViewHolder stores the row's
 * group in the shared currentItems field, then either shows the empty-state image and text or
 * calls bindChart. bindChart reads that field, turns the items into x labels and indexed entries,
 * styles the data set and axes, and hands the result to the row's LineChart. Because bindChart
 * reads currentItems rather than a parameter, it must run only after onBindViewHolder has set that
 * field for the same position. The view holder starts with the chart and its captions hidden until
 * a non-empty group is bound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import app.model.ScoreItem;

public class ProgressReportAdapter extends RecyclerView.Adapter<ProgressReportAdapter.ProgressViewHolder> {
    private final Context context;
    /**
     * One inner list per row, in row order, so index 0 supplies the Listening card.
     */
    private final List<ArrayList<ScoreItem>> groups;
    /**
     * Group of the row being bound. It is overwritten at the start of every onBindViewHolder call
     * and read by bindChart during that call.
     */
    private ArrayList<ScoreItem> currentItems;

    public ProgressReportAdapter(FragmentActivity context, List<ArrayList<ScoreItem>> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Labels are built in list order, so label i lines up with the entry that toEntries gives x
     * index i.
     */
    private ArrayList<String> toLabels(ArrayList<ScoreItem> items) {
        ArrayList<String> labels = new ArrayList<>();
        for (ScoreItem item : items) {
            labels.add(String.valueOf(item.getLabel()));
        }
        return labels;
    }

    /**
     * Each score becomes the entry value, and its place in the list becomes the x index. For
     * example, scores 5.5, 6.0 and 7.0 become entries at indices 0, 1 and 2.
     */
    private ArrayList<Entry> toEntries(ArrayList<ScoreItem> items) {
        ArrayList<Entry> entries = new ArrayList<>();
        int index = 0;
        for (ScoreItem item : items) {
            entries.add(new Entry(item.getScore(), index));
            index++;
        }
        return entries;
    }

    /**
     * Builds a single dashed, filled line from currentItems, then fixes the axes: the left axis
     * starts at 0, the right axis is hidden, and the x range runs from -1 to 5. That range leaves
     * one empty slot before the first point, so indices 0 through 5 fall inside the visible range.
     */
    private void bindChart(ProgressViewHolder holder) {
        ArrayList<String> labels = toLabels(currentItems);
        ArrayList<Entry> entries = toEntries(currentItems);

        LineDataSet dataSet = new LineDataSet(entries, " ");
        dataSet.setFillAlpha(110);
        dataSet.enableDashedLine(10f, 5f, 0f);
        dataSet.enableDashedHighlightLine(10f, 5f, 0f);
        dataSet.setFillColor(Color.WHITE);
        dataSet.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        dataSet.setCircleColor(ContextCompat.getColor(context, R.color.colorAccent));
        dataSet.setLineWidth(2.0f);
        dataSet.setCircleRadius(6f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(9f);
        dataSet.setDrawFilled(true);
        // This later call replaces the 9f size set above, so point values are drawn at size 0.
        dataSet.setValueTextSize(0);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData data = new LineData(labels, dataSets);

        XAxis xAxis = holder.chart.getXAxis();
        ComponentBase axisRight = holder.chart.getAxisRight();
        YAxis axisLeft = holder.chart.getAxisLeft();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(14);
        // Only the left axis carries score marks.
        axisRight.setEnabled(false);

        axisLeft.disableGridDashedLine();
        axisLeft.setTextSize(14);
        axisLeft.setDrawGridLines(false);
        xAxis.setDrawGridLines(false);

        // A zero floor keeps the scale anchored at 0 rather than at the lowest score.
        axisLeft.setAxisMinValue(0f);
        xAxis.setAxisMinValue(-1f);
        xAxis.setAxisMaxValue(5f);



        // With touch, double-tap zoom and scaling off, the chart is display-only.
        holder.chart.setTouchEnabled(false);
        holder.chart.setDoubleTapToZoomEnabled(false);
        holder.chart.setScaleEnabled(false);

        // invalidate after setData makes the chart redraw with the new group.
        holder.chart.setData(data);
        holder.chart.invalidate();
    }

    private void hideEmptyState(ProgressViewHolder holder) {
        holder.noDataImage.setVisibility(View.GONE);
        holder.noDataText.setVisibility(View.GONE);
    }

    /**
     * Hides the chart and all of its captions, then shows the no-data image and text.
     */
    private void showEmptyState(ProgressViewHolder holder) {
        holder.xLabelText.setVisibility(View.GONE);
        holder.yMarksText.setVisibility(View.GONE);
        holder.chart.setVisibility(View.GONE);
        holder.lastAttemptText.setVisibility(View.GONE);
        holder.noDataImage.setVisibility(View.VISIBLE);
        holder.noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(ProgressViewHolder holder, int position) {
        currentItems = groups.get(position);

        if (position == 0) {
            holder.heading.setText("Listening");
        } else {
            holder.heading.setText("Reading");
        }
        // A null or empty group shows the empty state. Holders are recycled, so the else branch
        // has to re-show the views that an earlier empty bind may have hidden, and hide the
        // no-data views.
        if (currentItems == null || currentItems.isEmpty()) {
            showEmptyState(holder);
        } else {
            hideEmptyState(holder);
            bindChart(holder);
            holder.xLabelText.setVisibility(View.VISIBLE);
            holder.yMarksText.setVisibility(View.VISIBLE);
            holder.lastAttemptText.setVisibility(View.VISIBLE);
            holder.chart.setVisibility(View.VISIBLE);
            // A blank description and a disabled legend leave only the line and the axes visible.
            holder.chart.setDescription(" ");
            holder.chart.getLegend().setEnabled(false);
        }

    }

    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_progress_report_item, parent, false);
        return new ProgressViewHolder(row);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private final TextView yMarksText;
        private TextView noDataText;
        private ImageView noDataImage;
        private TextView xLabelText;
        private TextView lastAttemptText;
        private LineChart chart;
        private TextView heading;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.heading);
            chart = itemView.findViewById(R.id.lineChart);
            yMarksText = itemView.findViewById(R.id.textViewYMarks);
            xLabelText = itemView.findViewById(R.id.textViewXLabel);
            noDataText = itemView.findViewById(R.id.textViewNoData);
            lastAttemptText = itemView.findViewById(R.id.textViewLastAttempt);
            noDataImage = itemView.findViewById(R.id.imageViewNoData);

            // The chart views start hidden, and each bind then sets their visibility.
            xLabelText.setVisibility(View.GONE);
            yMarksText.setVisibility(View.GONE);
            lastAttemptText.setVisibility(View.GONE);
            chart.setVisibility(View.GONE);
        }
    }
}
