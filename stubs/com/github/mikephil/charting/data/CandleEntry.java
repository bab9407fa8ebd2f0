// Stand-in for MPAndroidChart's CandleEntry, a kind of entry that ChartMarkerView skips; the line chart
// stand-in never creates one.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    /**
     * The library's CandleEntry is built from x, high, low, open and close, not from x and y.
     */
    public CandleEntry(float x, float y) {
        super(x, y);
    }
}
