// Stand-in for the chart library's axis value formatter (obfuscated b.c.a.a.i.e): turns an axis
// value into its label.
package b.c.a.a.i;

import b.c.a.a.f.a_2;

public interface e {

    String a(float value, a_2 axis);
}
