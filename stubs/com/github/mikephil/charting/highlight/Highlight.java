// Stand-in for MPAndroidChart's Highlight: the entry picked on the chart.
package com.github.mikephil.charting.highlight;

public class Highlight {

    public final float x;
    public final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
