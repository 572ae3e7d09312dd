// Stand-in for MPAndroidChart v2's AxisBase: grid and range settings of an axis.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true, mGridDashed;
    protected Float mAxisMinValue, mAxisMaxValue;

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public void disableGridDashedLine() { mGridDashed = false; }

    public void setAxisMinValue(float min) { mAxisMinValue = min; }

    public void setAxisMaxValue(float max) { mAxisMaxValue = max; }

    /** The set minimum, or null for "from the data". */
    public Float getAxisMinValue() { return mAxisMinValue; }

    /** The set maximum, or null for "from the data". */
    public Float getAxisMaxValue() { return mAxisMaxValue; }
}
