// Stand-in for the MPAndroidChart library (not served; no drawing): a highlighted value.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
