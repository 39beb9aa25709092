// Stand-in for the MPAndroidChart library (not served; no drawing): the settings shared by
// description, legend and axes, which only matter for drawing.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
