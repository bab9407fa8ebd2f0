// Stand-in for MPAndroidChart's LineDataSet: the entries and how the LineChart stand-in draws them.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet {

    /** How the points are joined. */
    public enum Mode {
        /**
         * The library's Mode also has stepped and Bezier modes.
         */
        LINEAR
    }

    public final List<Entry> entries;
    public final String label;

    public int lineColor = Color.BLACK;
    public float lineWidth = 1f;
    public Mode mode = Mode.LINEAR;
    public boolean drawFilled = false;
    public Drawable fillDrawable;
    public int highlightColor = Color.BLACK;
    public float highlightLineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        lineColor = color;
    }

    public void setLineWidth(float width) {
        // The width is kept as given here, but the library caps it at 10 and turns dp into pixels.
        lineWidth = width;
    }

    /** The stand-in draws no circles at the points; does nothing. */
    public void setDrawCircles(boolean enabled) {
    }

    /** The stand-in draws no values at the points; does nothing. */
    public void setDrawValues(boolean enabled) {
    }

    /** How the points are joined. */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Fill the area under the line with the fill drawable. */
    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    /** The drawable that fills the area under the line. */
    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    /** Color of the highlight line. */
    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    /** Width of the highlight line. */
    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }
}
