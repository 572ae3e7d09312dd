// Stand-in for MPAndroidChart v2's ILineDataSet: what the chart reads from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    float getLineWidth();

    int getCircleColor(int index);

    float getCircleRadius();
}
