// Stand-in for the chart library's point (obfuscated b.c.a.a.p.g), used for the marker's offset.
package b.c.a.a.p;

public class g {

    public float x;
    public float y;

    public g(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
