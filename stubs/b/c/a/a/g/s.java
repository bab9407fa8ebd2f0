// Stand-in for the chart library's line data set (obfuscated b.c.a.a.g.s): the entries and how the
// LineChart stand-in draws them.
package b.c.a.a.g;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

public class s {

    /** How the points are joined. */
    public enum a_2 {
        LINEAR
    }

    public final List<q> entries;
    public final String label;

    public int lineColor = Color.BLACK;
    public float lineWidth = 1f;
    public a_2 mode = a_2.LINEAR;
    public boolean drawFilled = false;
    public Drawable fillDrawable;
    public int highlightColor = Color.BLACK;
    public float highlightLineWidth = 1f;

    public s(List<q> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Line color. */
    public void i(int color) {
        lineColor = color;
    }

    /** Line width. */
    public void h(float width) {
        lineWidth = width;
    }

    /** A decoration of the points; the stand-in draws none, so this does nothing. */
    public void e(boolean enabled) {
    }

    /** A decoration of the points; the stand-in draws none, so this does nothing. */
    public void j(boolean enabled) {
    }

    /** How the points are joined. */
    public void a(a_2 mode) {
        this.mode = mode;
    }

    /** Fill the area under the line with the fill drawable. */
    public void c(boolean filled) {
        drawFilled = filled;
    }

    /** The drawable that fills the area under the line. */
    public void a(Drawable drawable) {
        fillDrawable = drawable;
    }

    /** Color of the highlight line. */
    public void j(int color) {
        highlightColor = color;
    }

    /** Width of the highlight line. */
    public void g(float width) {
        highlightLineWidth = width;
    }
}
