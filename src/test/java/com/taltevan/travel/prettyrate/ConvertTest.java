/*
 * Types expressions on the keypad and checks the formula line and each row's converted amount. It
 * then enters a division by zero, which warns in a dialog and resets the formula and all rows.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** Job 2: the keypad's expression is converted into every row; a bad one warns and clears. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest extends AppTest {

    @Test
    public void keysConvertIntoEveryRowAndBadExpressionWarnsThenClears() {
        seedRates();
        start();
        keys("(9-1)/4*255b+0.5");
        // The b key removes the last typed character, so typing 255b leaves 25 in the formula.
        assertEquals("(9-1)/4*25+0.5", text(R.id.txtFormula));
        // (9-1)/4*25+0.5 is 2*25+0.5 = 50.5, and the USD row already shows it before = is pressed.
        assertEquals("50.50", moneyValue("USD"));
        keys("=");
        assertEquals("(9-1)/4*25+0.5 = 50.5", text(R.id.txtFormula));
        // At 0.5 EUR per USD, 50.5 gives 25.25; at 100 JPY per USD it gives 5,050.00, with
        // grouping.
        assertEquals("25.25", moneyValue("EUR"));
        assertEquals("0.5", text(moneyRow("EUR"), R.id.txtMoneyRelativeRate));
        assertEquals("5,050.00", moneyValue("JPY"));
        assertEquals("100", text(moneyRow("JPY"), R.id.txtMoneyRelativeRate));

        keys("5/0");
        assertEquals("5/0", text(R.id.txtFormula));
        keys("=");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This expression cannot be calculated", shadowOf(warning).getMessage().toString());
        assertEquals("", text(R.id.txtFormula));
        assertEquals("0.00", moneyValue("USD"));
        assertEquals("0.00", moneyValue("JPY"));

        keys("7");
        // A key after the reset starts a fresh expression: 7 USD becomes 3.50 EUR.
        assertEquals("3.50", moneyValue("EUR"));
        keys("c");
        assertEquals("", text(R.id.txtFormula));
        assertEquals("0.00", moneyValue("EUR"));
    }
}
