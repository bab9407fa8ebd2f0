// Stand-in for MPAndroidChart's ChartTouchListener; only its gesture enum is used.
package com.github.mikephil.charting.listener;

public final class ChartTouchListener {

    private ChartTouchListener() {
    }

    /** The gesture a touch turned out to be. */
    public enum ChartGesture {
        /**
         * The library's enum also has zoom, double-tap, long-press and fling gestures.
         */
        NONE, DRAG, SINGLE_TAP
    }
}
