// Stand-in for the chart library's data entry (obfuscated b.c.a.a.g.q): one point of a data set.
package b.c.a.a.g;

public class q {

    private final float x;
    private final float y;

    public q(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The entry's x value. */
    public float e() {
        return x;
    }

    /** The entry's y value. */
    public float c() {
        return y;
    }
}
