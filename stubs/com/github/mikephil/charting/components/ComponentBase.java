// Stand-in for the MPAndroidChart library (not served; no drawing): the enabled flag and text style shared by
// description, legend and axes.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
