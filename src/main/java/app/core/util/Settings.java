package app.core.util;

import app.currency.cache.Calculator;
import app.currency.model.CurrencyCatalog;
import app.currency.model.CurrencyConverter;

import java.text.DecimalFormat;

/**
 * Process-wide settings and stores. The defaults agree with the preference defaults that
 * MainActivity.onCreate reads from "app_setting".
 */
public class Settings {

    // -----------------------------------------------------------------------------------------------------------------
    public static String title = "";
    public static String subtitle = "";
    public static CurrencyCatalog itemStore = new CurrencyCatalog();
    public static CurrencyConverter primaryStore = new CurrencyConverter();
    public static Calculator secondaryStore = new Calculator();
    // -----------------------------------------------------------------------------------------------------------------
    public static int decimalPlaces = 2;
    public static boolean useGrouping = true;
    // places of the relative-rate column
    public static int maxDigits = 4;
    public static float ratioSmall = 0.20f;   // off
    public static float ratioMedium = 0.05f;  // tax
    public static float ratioLarge = 0.1f;    // tip
    public static String dateTimePattern = "yyyy-MM-dd - HH:mm a";
    public static String defaultTheme = "default";
    public static int defaultMode = 1;
    // converted amounts, rebuilt by AppUtils.updateDecimalFormat
    public static DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    // relative rates
    public static DecimalFormat defaultFormat = new DecimalFormat("0.####");
    // the value after "=" on the formula line
    public static DecimalFormat numberFormat = new DecimalFormat("0.########");
    public static boolean verbose = false;
    public static boolean debugEnabled = false;
    // -----------------------------------------------------------------------------------------------------------------

}
