// Stand-in for the chart library's axis (obfuscated b.c.a.a.f.a_2): whether the LineChart stand-in
// draws the axis labels and the formatter that makes them. Its other settings are not drawn.
package b.c.a.a.f;

import b.c.a.a.i.e;

public class a_2 {

    public boolean enabled = true;
    public e formatter;

    /** An axis setting the stand-in does not draw; does nothing. */
    public void I() {
    }

    /** A grid-line setting the stand-in does not draw; does nothing. */
    public void b(float lineLength, float spaceLength, float phase) {
    }

    /** The formatter of the axis labels. */
    public void a(e formatter) {
        this.formatter = formatter;
    }

    /** An axis setting the stand-in does not draw; does nothing. */
    public void f(boolean value) {
    }

    /** Draw this axis's labels or not. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }
}
