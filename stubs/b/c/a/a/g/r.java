// Stand-in for the chart library's line data (obfuscated b.c.a.a.g.r): the data sets a LineChart shows.
package b.c.a.a.g;

import java.util.Arrays;
import java.util.List;

public class r {

    public final List<s> dataSets;

    public r(s... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }
}
