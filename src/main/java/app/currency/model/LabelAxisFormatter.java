/*
 * Chart axis formatter that maps an x value to a text label by truncating it to an index into the
 * given list.
 */
package app.currency.model;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class LabelAxisFormatter implements IAxisValueFormatter {

    public List<String> labels;

    public LabelAxisFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Values outside 0 to size-1 give an empty label. With three labels, 2.7 gives "" while
        // 1.5 gives labels.get(1). An empty list always gives "".
        if ( value < 0 || value > labels.size() - 1 ) return "";
        int idx = (int) value;
        return labels.get(idx);
    }

}
