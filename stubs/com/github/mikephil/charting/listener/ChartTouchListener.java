// Stand-in for the MPAndroidChart library (not served; no drawing): the kinds of chart gesture.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE,
        DRAG,
        X_ZOOM
    }
}
