/*
 * A chart marker popup that shows the x-axis label and the y value of the highlighted entry. The
 * constructor inflates the layout through super and looks up its two text views. The label list
 * maps an entry's x position to its label text.
 */
package app.currency.cache;

import android.content.Context;
import android.widget.TextView;

import app.core.util.AppUtils;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.taltevan.travel.prettyrate.R;

import java.util.List;

public class ChartMarkerView extends MarkerView {

    public TextView dateText;
    public TextView valueText;
    public List<String> labels;

    public ChartMarkerView(Context context, int layoutResource, List<String> labels) {
        super(context, layoutResource);
        this.dateText = findViewById(R.id.txtMakerDate);
        this.valueText = findViewById(R.id.txtMakerVal);
        this.labels = labels;

    }

    // called each time the marker is redrawn, updates its content
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Candle entries leave the texts unchanged; for others x is truncated to an index, so x
        // 3.7 shows labels[3], and an out-of-range index shows an empty label.
        if(!(e instanceof CandleEntry)) {

            final int index = (int) e.getX();
            final String label;
            if(index >= 0 && index < labels.size())
                label = labels.get(index);
            else
                label = "";
            dateText.setText(label);
            // The y value is shown with two decimals.
            valueText.setText(AppUtils.formatDecimal(e.getY(), 2));
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // A negative half width and a negative full height center the marker horizontally over the
        // point and place it just above.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
