/*
 * Holds the mutable static state the whole process reads: the loaded catalog, the rate converter,
 * the keypad calculator, user preferences and the number formats built from them. No
 * synchronization guards these fields. Because they outlive any one activity, tests reset them
 * before and after each run.
 */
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
    public static String decryptKey = "";
    public static String filesDir = "";
    public static CurrencyCatalog itemStore = new CurrencyCatalog();
    /**
     * Replaced with fresh instances by AppUtils.initSettings.
     */
    public static CurrencyConverter converter = new CurrencyConverter();
    public static Calculator calculator = new Calculator();
    // -----------------------------------------------------------------------------------------------------------------
    public static int decimalPlaces = 2;
    public static boolean useGrouping = true;
    // places of the relative-rate column
    public static int maxDigits = 4;
    public static float offRate = 0.20f;
    public static float taxRate = 0.05f;
    public static float tipRate = 0.1f;
    /**
     * A SimpleDateFormat pattern of the kind AppUtils.formatTimestamp takes.
     */
    public static String dateTimePattern = "yyyy-MM-dd - HH:mm a";
    public static String language = "default";
    public static int keyboardMode = 1;
    // converted amounts, rebuilt by AppUtils.updateDecimalFormat
    public static DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    // relative rates
    public static DecimalFormat defaultFormat = new DecimalFormat("0.####");
    // the value after "=" on the formula line
    public static DecimalFormat numberFormat = new DecimalFormat("0.########");
    /**
     * With verbose on, the app reports failed ad loads as toasts, which AdsTest checks.
     */
    public static boolean verbose = false;
    public static boolean debugEnabled = false;
    // -----------------------------------------------------------------------------------------------------------------

}
