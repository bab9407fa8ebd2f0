/*
 * Builds a ChartMarkerView under Robolectric with two date labels and checks what refreshContent
 * puts in its date and value views. The expected strings show x choosing a label by its whole part
 * and y shown with two decimals. An x past the last label leaves the date empty.
 */
package app.currency.cache;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.Entry;
import com.taltevan.travel.prettyrate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The chart marker shows the picked entry's date label and value. */
@RunWith(RobolectricTestRunner.class)
public class ChartMarkerViewTest {

    @Test
    public void refreshShowsTheLabelOfTheEntryAndNoneOutsideTheLabels() {
        ChartMarkerView marker = new ChartMarkerView(RuntimeEnvironment.getApplication(),
                R.layout.lay_chart_maker, Arrays.asList("1/01", "1/02"));
        // x 1.6 falls on index 1, "1/02"; y 3.14159 shows as "3.14"; the highlight argument is
        // null.
        marker.refreshContent(new Entry(1.6f, 3.14159f), null);
        assertEquals("1/02", marker.dateText.getText().toString());
        assertEquals("3.14", marker.valueText.getText().toString());
        marker.refreshContent(new Entry(2f, 1f), null);
        assertEquals("", marker.dateText.getText().toString());
        assertEquals("1.00", marker.valueText.getText().toString());
    }
}
