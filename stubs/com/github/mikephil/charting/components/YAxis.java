// Stand-in for MPAndroidChart v2's YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
