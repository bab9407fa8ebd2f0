// Stand-in for MPAndroidChart's OnChartValueSelectedListener.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    /** An entry was picked. */
    void onValueSelected(Entry e, Highlight h);

    /** Nothing is picked; the LineChart stand-in always picks the nearest entry, so it never calls this. */
    void onNothingSelected();
}
