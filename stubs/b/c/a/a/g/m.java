// Stand-in for the chart library's special kind of entry (obfuscated b.c.a.a.g.m), which
// ChartMarkerView skips; the line chart stand-in never creates one.
package b.c.a.a.g;

public class m extends q {

    public m(float x, float y) {
        super(x, y);
    }
}
