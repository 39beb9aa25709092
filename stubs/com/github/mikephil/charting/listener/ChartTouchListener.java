// Stand-in for the MPAndroidChart library (not served; no drawing): the gesture type that
// OnChartGestureListener names.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
    }
}
