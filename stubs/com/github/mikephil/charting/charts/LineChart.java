// Stand-in for MPAndroidChart v2's LineChart: a View that holds the data and settings and draws the lines plainly (no touch, zoom or labels).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Only lines and circles are drawn. The touch, zoom, legend, grid, text-size and description
 * settings are stored but change nothing on screen, and the right axis is never read.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "Description";
    private boolean touchEnabled = true, doubleTapToZoomEnabled = true, scaleEnabled = true;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setDescription(String desc) { description = desc == null ? "" : desc; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() { return data; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the view stays blank, where the library prints a no-data message.
        if (data == null || getWidth() == 0 || getHeight() == 0) return;
        float xMin = xAxis.getAxisMinValue() != null ? xAxis.getAxisMinValue() : 0f;
        float xMax = xAxis.getAxisMaxValue() != null ? xAxis.getAxisMaxValue() : Math.max(1, data.getXVals().size() - 1);
        float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                yMin = Math.min(yMin, set.getEntryForIndex(i).getVal());
                yMax = Math.max(yMax, set.getEntryForIndex(i).getVal());
            }
        }
        if (yMin > yMax) return;
        if (axisLeft.getAxisMinValue() != null) yMin = axisLeft.getAxisMinValue();
        if (axisLeft.getAxisMaxValue() != null) yMax = axisLeft.getAxisMaxValue();
        if (yMax <= yMin) yMax = yMin + 1;
        float pad = 16f * getResources().getDisplayMetrics().density;
        float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        for (ILineDataSet set : data.getDataSets()) {
            float prevX = 0, prevY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = pad + w * (e.getXIndex() - xMin) / (xMax - xMin);
                float y = pad + h * (1f - (e.getVal() - yMin) / (yMax - yMin));
                if (i > 0) {
                    paint.setColor(set.getColor());
                    paint.setStrokeWidth(set.getLineWidth());
                    canvas.drawLine(prevX, prevY, x, y, paint);
                }
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                prevX = x;
                prevY = y;
            }
        }
    }
}
