// Stand-in for MPAndroidChart's AxisBase: whether the LineChart stand-in draws the axis labels and
// the formatter that makes them. Its other settings are not drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {

    public boolean enabled = true;
    public IAxisValueFormatter formatter;

    /** The stand-in draws no limit lines; does nothing. */
    public void removeAllLimitLines() {
    }

    /** The stand-in draws no grid lines; does nothing. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    /** The formatter of the axis labels. */
    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The stand-in draws no limit lines; does nothing. */
    public void setDrawLimitLinesBehindData(boolean value) {
    }

    /** Draw this axis's labels or not. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
