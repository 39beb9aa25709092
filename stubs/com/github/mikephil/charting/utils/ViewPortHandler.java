// Stand-in for the MPAndroidChart library (not served; no drawing): the chart's zoom limits.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;

    public void setMinMaxScaleX(float min, float max) {
        mMinScaleX = min;
        mMaxScaleX = max;
    }

    public void setMaximumScaleX(float max) {
        mMaxScaleX = max;
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }

    public float getMaxScaleX() {
        return mMaxScaleX;
    }
}
