// Stand-in for the MPAndroidChart library (not served; no drawing): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public void setDrawZeroLine(boolean enabled) {
    }
}
