/*
 * Checks that an axis value picks the label at its whole-number index and that values outside the
 * labels get "".
 */
package app.currency.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** The chart's x labels: the label of the value's whole part, "" outside the labels. */
public class LabelAxisFormatterTest {

    @Test
    public void labelsInRangeAndEmptyOutside() {
        LabelAxisFormatter formatter = new LabelAxisFormatter(Arrays.asList("1/01", "1/02", "1/03"));
        assertEquals("1/01", formatter.getFormattedValue(0f, null));
        assertEquals("1/02", formatter.getFormattedValue(1.7f, null));
        assertEquals("1/03", formatter.getFormattedValue(2f, null));
        // 2.5 lies past the last index 2 and gives "" even though its whole part has a label, so
        // the range is checked on the value itself.
        assertEquals("", formatter.getFormattedValue(-0.5f, null));
        assertEquals("", formatter.getFormattedValue(2.5f, null));
    }
}
