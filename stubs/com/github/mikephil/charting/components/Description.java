// Stand-in for the MPAndroidChart library (not served; no drawing): the chart's description text.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

public class Description extends ComponentBase {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setTextAlign(Paint.Align align) {
    }

    public void setPosition(float x, float y) {
    }
}
