// Stand-in for MPAndroidChart v2's LineData: the x labels and the line data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<ILineDataSet> dataSets;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals == null ? new ArrayList<>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    public List<String> getXVals() { return xVals; }

    public List<ILineDataSet> getDataSets() { return dataSets; }
}
