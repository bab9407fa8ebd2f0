// Stand-in for the chart library's x axis (obfuscated b.c.a.a.f.j); the LineChart stand-in draws its
// labels along the bottom.
package b.c.a.a.f;

public class j extends b.c.a.a.f.a_2 {

    /** Where the x axis labels go. */
    public enum a_2 {
        BOTTOM
    }

    public a_2 position = a_2.BOTTOM;

    public void a(a_2 position) {
        this.position = position;
    }

    /** An axis setting the stand-in does not draw; does nothing. */
    public void l(float value) {
    }

    /** An axis setting the stand-in does not draw; does nothing. */
    public void k(float value) {
    }
}
