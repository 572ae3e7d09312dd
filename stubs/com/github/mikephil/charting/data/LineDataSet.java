// Stand-in for MPAndroidChart v2's LineDataSet: the entries of one line and its style settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The fill, circle-hole, value-text and dashed-line settings are stored, but the chart never draws
 * them.
 */
public class LineDataSet implements ILineDataSet {
    private final List<Entry> yVals;
    private final String label;
    private int color = Color.rgb(140, 234, 255), circleColor = color, fillColor = color, fillAlpha = 85;
    private float lineWidth = 2.5f, circleRadius = 8f, valueTextSize = 17f;
    private boolean drawCircleHole = true, drawFilled;
    private float[] dashedLine, dashedHighlightLine;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<>() : yVals;
        this.label = label;
    }

    @Override public int getEntryCount() { return yVals.size(); }

    @Override public Entry getEntryForIndex(int index) { return yVals.get(index); }

    @Override public String getLabel() { return label; }

    @Override public int getColor() { return color; }

    @Override public float getLineWidth() { return lineWidth; }

    @Override public int getCircleColor(int index) { return circleColor; }

    @Override public float getCircleRadius() { return circleRadius; }

    public void setColor(int color) { this.color = color; }

    public void setCircleColor(int color) { this.circleColor = color; }

    public void setFillColor(int color) { this.fillColor = color; }

    public void setFillAlpha(int alpha) { this.fillAlpha = alpha; }

    /**
     * The value is kept in dp as given, whereas the library converts the line width and circle
     * radius to pixels.
     */
    public void setLineWidth(float width) { this.lineWidth = Math.max(0.2f, Math.min(10f, width)); }

    public void setCircleRadius(float radius) { if (radius >= 1f) this.circleRadius = radius; }

    public void setDrawCircleHole(boolean enabled) { this.drawCircleHole = enabled; }

    public void setValueTextSize(float size) { this.valueTextSize = size; }

    public void setDrawFilled(boolean filled) { this.drawFilled = filled; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashedLine = new float[] {lineLength, spaceLength, phase};
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        dashedHighlightLine = new float[] {lineLength, spaceLength, phase};
    }
}
