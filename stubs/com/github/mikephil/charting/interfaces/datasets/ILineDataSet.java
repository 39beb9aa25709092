// Stand-in for the MPAndroidChart library (not served; no drawing): a line data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    int getEntryCount();
}
