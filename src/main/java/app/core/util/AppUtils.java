/*
 * Static helpers used across the app: reading string resources by name, checking connectivity,
 * formatting and rounding numbers and dates, converting pixels, and saving and loading
 * Java-serialized objects. updateDecimalFormat, getSelectedLabel and initSettings read or replace
 * fields of Settings directly, so they see whatever the process last stored there. The resource,
 * network and file helpers catch every failure and log it through Logger.logDebug. They then
 * return a neutral result ("", false or null) instead of throwing.
 */
package app.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.currency.cache.Calculator;
import app.currency.model.CatalogEntry;
import app.currency.model.CurrencyConverter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    // -----------------------------------------------------------------------------------------------------------------

    /**
     * The string resource of that name, or "" when there is none.
     */
    public static String getStringResourceByName(Context context, String name) {
        try {
            // getIdentifier returns 0 when no string resource has that name, so 0 falls through to
            // "" instead of calling getString with an invalid id.
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (id != 0) return context.getResources().getString(id);
        } catch (Exception ex) {
            Logger.logDebug("getStringResourceByName: ", ex);
        }
        return "";
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when no network is active; the null check turns that
            // into false instead of an exception.
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception ex) {
            Logger.logDebug("isNetworkConnected: ", ex);
        }
        return false;
    }

    // -----------------------------------------------------------------------------------------------------------------

    /**
     * Exactly places decimals, rounded half up: formatDecimal(3.14159, 2) gives "3.14".
     */
    public static String formatDecimal(double value, int places) {
        // The pattern is built per call, e.g. places 3 gives "%.3f". The default locale picks the
        // decimal separator, so some locales show a comma.
        return String.format(Locale.getDefault(), "%." + places + "f", value);
    }

    /**
     * No trailing zeros: 5.0 gives "5", 8.3 gives "8.3".
     */
    public static String formatNumber(double value) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 8.30 becomes
        // 8.3 and not a long binary expansion. toPlainString writes a large value such as 1e20 as
        // plain digits instead of an exponent, which Calculator relies on when it puts a result
        // back into an expression.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * Rounded half up to places decimals. NaN and the infinities are returned as they are.
     */
    public static double roundDecimal(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        // Rounding the decimal string rather than the binary value makes 2.345 give 2.35, although
        // the double 2.345 lies slightly below that midpoint.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rebuilds Settings.decimalFormat from Settings.decimalPlaces and Settings.useGrouping, e.g.
     * 2 places with grouping give "#,##0.00".
     */
    public static void updateDecimalFormat() {
        // The "#,##0" prefix turns grouping on. With 0 places the point is left out entirely, so
        // 1234567.6 shows as "1234568" with no trailing separator.
        StringBuilder pattern = new StringBuilder(Settings.useGrouping ? "#,##0" : "0");
        if (Settings.decimalPlaces > 0) {
            pattern.append('.');
            for (int i = 0; i < Settings.decimalPlaces; i++) pattern.append('0');
        }
        // The field is replaced rather than changed, so code holding the old DecimalFormat keeps
        // using it until it reads the field again.
        Settings.decimalFormat = new DecimalFormat(pattern.toString());
    }

    public static String formatTimestamp(long unixSeconds, String pattern) {
        // unixSeconds is multiplied by 1000 because Date counts milliseconds. A fresh formatter
        // per call means no SimpleDateFormat, which is not thread-safe, is shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(unixSeconds * 1000L));
    }

    public static long minutesBetween(Date from, Date to) {
        // Integer division drops partial minutes toward zero: 119 seconds apart gives 1, and a to
        // earlier than from gives a negative count.
        return (to.getTime() - from.getTime()) / 60000L;
    }

    /**
     * Eight random letters and digits, appended to an address so that no cache answers it.
     */
    public static String getRandomString() {
        // Each of the eight characters is drawn uniformly from the 36 in RANDOM_CHARS.
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        return sb.toString();
    }

    public static int pxToDp(Context context, int px) {
        // px is divided as a float by the density and then rounded, e.g. 300 px at density 2.0
        // gives 150 and 5 px at density 3.0 gives 2.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    // -----------------------------------------------------------------------------------------------------------------

    /**
     * The path of the app's files folder, or of its sub-folder sub (created) when sub is not empty.
     */
    public static String getFilesSubdir(Context context, String sub) {
        // sub must not be null, since its length is read. An empty sub returns the files folder
        // itself and creates nothing.
        File dir = context.getFilesDir();
        if (sub.length() > 0) {
            dir = new File(dir, sub);
            // mkdirs also creates missing parents and leaves an existing folder as it is.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static void writeObjectToFile(String path, Object object) {
        // The object must be Serializable. Any failure, such as a non-serializable object or an
        // unwritable path, is only logged, so the caller gets no signal.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
        } catch (Exception ex) {
            Logger.logDebug("writeObjectToFile: ", ex);
        }
    }

    /**
     * The object serialized at path, or null on any failure.
     */
    public static Object readObjectFromFile(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            // Callers must cast the result and be ready for null from a missing, empty or
            // non-serialized file.
            return in.readObject();
        } catch (Exception ex) {
            Logger.logDebug("readObjectFromFile: ", ex);
        }
        return null;
    }

    // -----------------------------------------------------------------------------------------------------------------

    /**
     * The name of the current group (the one whose code is Settings.itemStore.version), "" when none.
     */
    public static String getSelectedLabel() {
        // The first group whose code matches wins. Settings.itemStore must already be loaded for
        // the answer to be non-empty.
        for (CatalogEntry group : Settings.itemStore.groups) {
            if (group.code.equals(Settings.itemStore.version)) return group.name;
        }
        return "";
    }

    public static String getCountryCode(Context context) {
        // Only the first locale in the configuration's list is used, and its country may be "".
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /**
     * Fresh rate and calculator stores for this run of the activity.
     */
    public static void initSettings(Context context) {
        // Both stores are replaced, so a listener set on the previous calculator is gone.
        // setListener must be called again before any key reaches the new calculator.
        Settings.converter = new CurrencyConverter();
        Settings.calculator = new Calculator();
    }

    /**
     * A 16-character key built from the package name.
     */
    public static String buildKey16(Context context) {
        // The package name is doubled until it has at least 16 characters, and the last 16 are
        // kept. A 10-character name becomes 20 characters and loses its first 4.
        StringBuilder key = new StringBuilder(context.getPackageName());
        while (key.length() < 16) key.append(key);
        return key.substring(key.length() - 16);
    }

    public static void configureTestDevices(Context context) {
        // Registers the emulator's id as a test device, so ad requests made on an emulator get
        // test ads. This holds for all later requests in the process.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Collections.singletonList(AdRequest.DEVICE_ID_EMULATOR)).build());
    }

    // -----------------------------------------------------------------------------------------------------------------

    // The code's hidden strings stay hidden: this decodes nothing and returns its input unchanged.
    public static String decryptWithKey(String text) {
        return text;
    }

    // The hidden resources stay hidden: this decrypts nothing and returns its input unchanged.
    public static String decryptAes(String text, String key) {
        return text;
    }

    // The history address stays hidden: this returns decryptWithKey of its argument, unchanged.
    public static String buildHistoryUrl(String text) {
        return decryptWithKey(text);
    }

}
