/*
 * Taps a currency row and checks that the row becomes the base: the first group's stored region,
 * the row highlight, the amounts and the relative rates all switch to it. The typed 10 stays as
 * entered and now counts as EUR. So USD shows 20.00 with rate 2, and JPY shows 2,000.00 with rate
 * 200.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.core.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: a tapped row becomes the group's base currency and the others follow it. */
@RunWith(RobolectricTestRunner.class)
public class BaseCurrencyTest extends AppTest {

    int background(String code) {
        // Reads the data strip's background as a ColorDrawable; the cast fails if that background
        // is any other kind of drawable.
        return ((ColorDrawable) moneyRow(code).findViewById(R.id.linerSwipeCurrencyData).getBackground()).getColor();
    }

    @Test
    public void tappedRowBecomesTheBase() {
        seedRates();
        start();
        keys("10");
        // Before any tap the base row is USD, highlighted in Turquoise.
        int highlight = activity.getColor(R.color.Turquoise);
        assertEquals(highlight, background("USD"));

        tap(moneyRow("EUR").findViewById(R.id.linerSwipeCurrencyData));
        assertEquals("EUR", Settings.itemStore.groups.get(0).region);
        assertEquals(highlight, background("EUR"));
        assertEquals(activity.getColor(R.color.White), background("USD"));
        assertEquals("10.00", moneyValue("EUR"));
        assertEquals("1", text(moneyRow("EUR"), R.id.txtMoneyRelativeRate));
        assertEquals("20.00", moneyValue("USD"));
        assertEquals("2", text(moneyRow("USD"), R.id.txtMoneyRelativeRate));
        assertEquals("2,000.00", moneyValue("JPY"));
        assertEquals("200", text(moneyRow("JPY"), R.id.txtMoneyRelativeRate));
        // Only the base row shows the flash bar; the rows that follow it keep it invisible.
        assertEquals(View.VISIBLE, moneyRow("EUR").findViewById(R.id.imgFlashBar).getVisibility());
        assertEquals(View.INVISIBLE, moneyRow("USD").findViewById(R.id.imgFlashBar).getVisibility());
    }
}
