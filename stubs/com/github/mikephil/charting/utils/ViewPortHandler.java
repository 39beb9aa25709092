// Stand-in for the MPAndroidChart library (not served; no drawing): the chart's zoom limits, which
// only matter for drawing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    public void setMinMaxScaleX(float min, float max) {
    }

    public void setMaximumScaleX(float max) {
    }
}
