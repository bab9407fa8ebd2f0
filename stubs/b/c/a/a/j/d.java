// Stand-in for the chart library's highlight (obfuscated b.c.a.a.j.d): the entry picked on the chart.
package b.c.a.a.j;

public class d {

    public final float x;
    public final float y;

    public d(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
