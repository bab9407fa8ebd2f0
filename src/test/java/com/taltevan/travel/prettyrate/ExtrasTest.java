/*
 * Switches the extra column between tax, tip and off through the side bar. It checks each row's
 * extra text, which shows the percentage and the amount in that row's currency. The side bar has
 * to be slid in with btnSideSwip before each choice, and choosing closes it again. The ratios come
 * from shared preferences: the defaults show as 5, 10 and 20, and saved values of 0.08, 0.15 and
 * 0.3 show as 8, 15 and 30.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the side bar's tax / tip / off show each row's extra column; and the ratio each one uses. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest extends AppTest {

    String extra(String code) {
        return text(moneyRow(code), R.id.txtCustomValue);
    }

    /** Whether the side bar has slid in over the keys. */
    boolean sideBarIn() {
        View bar = activity.findViewById(R.id.linerSideBar);
        // The width check matters because an unlaid bar of width 0 with translation 0 would equal
        // -0 and count as slid in.
        return bar.getWidth() > 0 && bar.getTranslationX() == -bar.getWidth();
    }

    @Test
    public void taxShowsTheExtraColumnAndTurnsOff() {
        seedRates();
        start();
        assertEquals("5", text(R.id.txtTaxVal));
        assertEquals("10", text(R.id.txtTipVal));
        assertEquals("20", text(R.id.txtOffVal));
        keys("200");
        assertEquals("", extra("EUR"));

        tap(R.id.btnSideSwip);
        assertEquals(true, sideBarIn());
        tap(R.id.btnTax);
        assertEquals(false, sideBarIn());
        // 200 USD at 5% is 10.00. EUR at 100 gives 5.00, and JPY at 20,000 gives 1,000.00.
        assertEquals("5% = 10.00", extra("USD"));
        assertEquals("5% = 5.00", extra("EUR"));
        assertEquals("5% = 1,000.00", extra("JPY"));

        tap(R.id.btnSideSwip);
        // Choosing tax again while its column is shown turns the column off.
        tap(R.id.btnTax);
        assertEquals("", extra("USD"));
        assertEquals("", extra("JPY"));
    }

    @Test
    public void eachChargeUsesItsOwnSavedRatio() {
        seedRates();
        // Written before start() so that the activity loads these ratios when it starts.
        prefs().edit().putFloat("tax_rate", 0.08f).putFloat("tip_rate", 0.15f).putFloat("off_rate", 0.3f).commit();
        start();
        assertEquals("8", text(R.id.txtTaxVal));
        assertEquals("15", text(R.id.txtTipVal));
        assertEquals("30", text(R.id.txtOffVal));
        keys("200");
        tap(R.id.btnSideSwip);
        tap(R.id.btnTax);
        assertEquals("8% = 8.00", extra("EUR"));
        tap(R.id.btnSideSwip);
        tap(R.id.btnTip);
        assertEquals("15% = 15.00", extra("EUR"));
        assertEquals("15% = 30.00", extra("USD"));
        tap(R.id.btnSideSwip);
        tap(R.id.btnOth);
        assertEquals("30% = 30.00", extra("EUR"));
        assertEquals("30% = 6,000.00", extra("JPY"));
    }
}
