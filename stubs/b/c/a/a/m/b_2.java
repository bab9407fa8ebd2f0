// Stand-in for the chart library's touch handling (obfuscated b.c.a.a.m.b_2); only its gesture
// enum is used.
package b.c.a.a.m;

public final class b_2 {

    private b_2() {
    }

    /** The gesture a touch turned out to be. */
    public enum a_2 {
        NONE, DRAG, SINGLE_TAP
    }
}
