package app.currency.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** The chart's x labels: the label of the value's whole part, "" outside the labels. */
public class LabelAxisFormatterTest {

    @Test
    public void labelsInRangeAndEmptyOutside() {
        LabelAxisFormatter formatter = new LabelAxisFormatter(Arrays.asList("1/01", "1/02", "1/03"));
        assertEquals("1/01", formatter.a(0f, null));
        assertEquals("1/02", formatter.a(1.7f, null));
        assertEquals("1/03", formatter.a(2f, null));
        assertEquals("", formatter.a(-0.5f, null));
        assertEquals("", formatter.a(2.5f, null));
    }
}
