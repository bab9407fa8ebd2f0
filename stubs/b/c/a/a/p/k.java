// Stand-in for the chart library's utilities (obfuscated b.c.a.a.p.k): the platform's SDK level.
package b.c.a.a.p;

import android.os.Build;

public final class k {

    private k() {
    }

    public static int e() {
        return Build.VERSION.SDK_INT;
    }
}
