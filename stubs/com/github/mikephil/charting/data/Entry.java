// Stand-in for MPAndroidChart v2's Entry: a value at an x index.
package com.github.mikephil.charting.data;

public class Entry {
    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() { return mVal; }

    public int getXIndex() { return mXIndex; }

    @Override public String toString() { return "Entry, xIndex: " + mXIndex + " val: " + mVal; }
}
