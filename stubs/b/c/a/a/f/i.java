// Stand-in for the chart library's marker view (obfuscated b.c.a.a.f.i): a view built from a layout
// that the LineChart stand-in draws over the highlighted entry.
package b.c.a.a.f;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import b.c.a.a.g.q;
import b.c.a.a.j.d;
import b.c.a.a.p.g;

import com.github.mikephil.charting.charts.LineChart;

public class i extends RelativeLayout {

    public LineChart chartView;

    public i(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Refreshes the marker for the picked entry: measures and lays it out at its natural size. */
    public void a(q e, d highlight) {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Where the marker's top left corner goes, relative to the entry's point. */
    public g getOffset() {
        return new g(0, 0);
    }

    public void setChartView(LineChart chart) {
        this.chartView = chart;
    }
}
