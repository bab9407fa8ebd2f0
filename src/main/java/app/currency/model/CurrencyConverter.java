/*
 * Holds a map from currency code to rate and derives cross rates as the ratio of two rates. For
 * example, with EUR=0.9 and JPY=150, getRate("EUR","JPY") is 150/0.9 ≈ 166.67, and convert of 10
 * EUR gives about 1666.67.
 */
package app.currency.model;

import java.util.HashMap;
import java.util.Map;

public class CurrencyConverter {

    // -----------------------------------------------------------------------------------------------------------------
    public Map<String, Double> rates;
    public String baseCode;
    public String updateTime;
    // -----------------------------------------------------------------------------------------------------------------

    public CurrencyConverter() {
        rates = new HashMap<>();
    }

    // -----------------------------------------------------------------------------------------------------------------

    public Double getRate(String fromCode, String toCode) {
        try {
            // A missing code gives 0 instead of throwing, so callers cannot tell an absent rate
            // from a real zero.
            if (!(rates.containsKey(fromCode) && rates.containsKey(toCode))) return 0D;
            Double fromRate = rates.get(fromCode);
            Double toRate = rates.get(toCode);
            // A null map value fails on unboxing and is caught, giving 0. A fromRate of 0 does not
            // throw: double division gives Infinity, or NaN when toRate is also 0.
            return (toRate/fromRate);
        } catch (Exception ignored) {}
        return 0D;
    }

    public Double convert(String fromCode, String toCode, Double value) {
        try {
            if (!(rates.containsKey(fromCode) && rates.containsKey(toCode))) return 0D;
            Double fromRate = rates.get(fromCode);
            Double toRate = rates.get(toCode);
            Double xRate = toRate/fromRate;
            // A null value fails on unboxing and falls through to the catch, giving 0.
            return value * xRate;
        } catch (Exception ignored) {}
        return 0D;
    }

}
