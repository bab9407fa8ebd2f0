// Stand-in for MPAndroidChart's LineData: the data sets a LineChart shows.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {

    public final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        // This is a fixed-size list, but the library's LineData can add and remove data sets.
        this.dataSets = Arrays.asList(dataSets);
    }
}
