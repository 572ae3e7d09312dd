/*
 * Feeds an AdapterView with circular progress cells, each showing a heading, a percentage label
 * and a ProgressBar set to the same value. Each getView call inflates a new cell and ignores the
 * recycled view.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.ProgressItem;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;

public class ProgressCircleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ProgressItem> items;

    public ProgressCircleAdapter(Context context, ArrayList<ProgressItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override @SuppressLint({"InflateParams", "SetTextI18n"})
    public View getView(int position, View v, ViewGroup parent) {
        // Inflating with a null parent means the parent's layout params are not applied to the
        // cell root; the lint warning for this is suppressed.
        View row = inflater.inflate(R.layout.content_progress_circular, null);
        TextView percentText = row.findViewById(R.id.completedProgress);
        ProgressBar progressbar = row.findViewById(R.id.circularProgressbar);
        TextView heading = row.findViewById(R.id.heading);

        ProgressItem item = items.get(position);

        heading.setText(item.getHeading());

        // Values above 95 snap to a full circle, so 96 shows "100%" while 95 shows "95%".
        if (item.getProgress() > 95) {
            progressbar.setProgress(100);
            percentText.setText("100%");
        } else {
            progressbar.setProgress(item.getProgress());
            percentText.setText(item.getProgress() + "%");
        }

        return row;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
