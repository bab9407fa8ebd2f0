/*
 * Seeds a converter with rates quoted per one USD and checks how it derives a cross rate. The rate
 * divides the target's rate by the source's, and an unknown code on either side gives 0.
 */
package app.currency.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Rates quoted against one base give cross rates; a code without a rate gives 0. */
public class CurrencyConverterTest {

    @Test
    public void crossRatesThroughTheBaseAndZeroForAnUnknownCode() {
        CurrencyConverter converter = new CurrencyConverter();
        converter.baseCode = "USD";
        converter.rates.put("USD", 1.0);
        converter.rates.put("EUR", 0.5);
        converter.rates.put("JPY", 100.0);
        // JPY per EUR is 100 / 0.5 = 200, and the reverse is 0.5 / 100 = 0.005, so 10 EUR converts
        // to 2000 JPY.
        assertEquals(200.0, converter.getRate("EUR", "JPY"), 1e-9);
        assertEquals(0.005, converter.getRate("JPY", "EUR"), 1e-12);
        assertEquals(2000.0, converter.convert("EUR", "JPY", 10.0), 1e-9);
        assertEquals(0.0, converter.getRate("EUR", "XXX"), 0);
        assertEquals(0.0, converter.convert("XXX", "USD", 5.0), 0);
    }
}
