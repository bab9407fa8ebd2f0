/*
 * Checks AppUtils's number helpers and Settings' shared DecimalFormats under a US locale. Settings
 * is process-wide, so each test's changes are undone afterward and later tests see two places with
 * grouping again.
 */
package app.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

/** The number formats of AppUtils and Settings. */
public class NumberFormatTest {

    private final Locale locale = Locale.getDefault();

    @Before
    public void english() {
        // US fixes "." as the decimal separator and "," for grouping, which the expected strings
        // assume.
        Locale.setDefault(Locale.US);
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        Settings.decimalPlaces = 2;
        Settings.useGrouping = true;
        // Rebuilding after restoring places and grouping brings decimalFormat back to "#,##0.00".
        AppUtils.updateDecimalFormat();
    }

    @Test
    public void decimalsRoundingAndNumbersWithoutTrailingZeros() {
        assertEquals("3.14", AppUtils.formatDecimal(3.14159, 2));
        assertEquals("100", AppUtils.formatNumber(100.0));
        assertEquals("8.3", AppUtils.formatNumber(8.30));
        assertEquals(2.35, AppUtils.roundDecimal(2.345, 2), 0);  // half up on the decimal value
        assertTrue(Double.isNaN(AppUtils.roundDecimal(Double.NaN, 2)));
        assertEquals("0.1235", Settings.defaultFormat.format(0.123456));
        assertEquals("0.33333333", Settings.numberFormat.format(1 / 3.0));
    }

    @Test
    public void decimalFormatFollowsPlacesAndGrouping() {
        Settings.decimalPlaces = 3;
        Settings.useGrouping = true;
        AppUtils.updateDecimalFormat();
        // 1234567.125 is exact in binary, so three places show it without rounding.
        assertEquals("1,234,567.125", Settings.decimalFormat.format(1234567.125));
        Settings.decimalPlaces = 0;
        Settings.useGrouping = false;
        AppUtils.updateDecimalFormat();
        assertEquals("1234568", Settings.decimalFormat.format(1234567.6));
    }
}
