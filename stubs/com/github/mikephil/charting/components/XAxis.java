// Stand-in for MPAndroidChart's XAxis; the LineChart stand-in draws its labels along the bottom.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the x axis labels go. */
    public enum XAxisPosition {
        /**
         * The library's enum also has TOP, which is its default, along with inside and both-sided
         * positions.
         */
        BOTTOM
    }

    public XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** The stand-in labels five evenly spaced values; does nothing. */
    public void setGranularity(float granularity) {
    }

    /** An axis setting the stand-in does not draw, under the short name RateHistoryView calls; does nothing. */
    public void k(float value) {
    }
}
