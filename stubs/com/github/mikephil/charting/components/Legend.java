// Stand-in for the MPAndroidChart library (not served; no drawing): the chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {
        RIGHT_OF_CHART_INSIDE
    }

    public enum LegendForm {
        CIRCLE
    }

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setFormLineWidth(float width) {
    }
}
