// Stand-in for MPAndroidChart v2's ComponentBase: the shared enabled flag and text size of chart parts.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public boolean isEnabled() { return mEnabled; }

    /** Text size in dp, kept within 6..24 as in the real class. */
    public void setTextSize(float size) { mTextSize = Math.max(6f, Math.min(24f, size)); }

    public float getTextSize() { return mTextSize; }
}
