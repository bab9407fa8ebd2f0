// Stand-in for the chart library's value-selection listener (obfuscated b.c.a.a.m.d).
package b.c.a.a.m;

import b.c.a.a.g.q;

public interface d {

    /** An entry was picked. */
    void a(q e, b.c.a.a.j.d h);

    /** Nothing is picked; the LineChart stand-in always picks the nearest entry, so it never calls this. */
    void a();
}
