// Stand-in for the MPAndroidChart library (not served; no drawing): the chart's description.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

public class Description extends ComponentBase {
    public void setText(String text) {
    }

    public void setTextAlign(Paint.Align align) {
    }

    public void setPosition(float x, float y) {
    }
}
