/*
 * Loads currency metadata from an encrypted raw resource into one static list shared by all
 * callers, and then answers lookups against that list by code. loadCurrencies fills the list, and
 * decodeFlag turns each entry's Base64 flag into a Bitmap. The find methods scan the list in order
 * and return the first entry whose MoneyID equals the code. Until loadCurrencies succeeds, the
 * list is empty, so findFlag returns null and findRegion and findSymbol return "".
 */
package app.currency.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.taltevan.travel.prettyrate.R;
import com.taltevan.travel.prettyrate.struct.clsCurrencyInfo;
import com.taltevan.travel.prettyrate.struct.clsCurrencyInfoRemote;

import app.core.util.AppUtils;
import app.core.util.Settings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CurrencyCache {

    // -----------------------------------------------------------------------------------------------------------------
    public static List<clsCurrencyInfo> currencies;

    static {
        // Created once when the class loads. loadCurrencies clears and refills this same instance,
        // so it never replaces it.
        currencies = new ArrayList();
    }
    // -----------------------------------------------------------------------------------------------------------------

    public static Bitmap decodeFlag(String strIn) {
        try {
            // Flags are stored as Base64 text. Any decode failure
            // returns null, so a currency may end up with no flag bitmap.
            byte[] decodedBytes = Base64.decode(strIn, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception ignored) {}
        return null;
    }

    // -----------------------------------------------------------------------------------------------------------------

    public static boolean loadCurrencies(Context cont) {
        try (InputStream isSource = cont.getResources().openRawResource(R.raw.cinfo)) {
            // The buffer is sized from available() and filled by a single read call. A read that
            // returns 0 or -1 makes the method return false before anything is decrypted.
            byte[] theData = new byte[isSource.available()];
            if (isSource.read(theData) <= 0) return false;
            // The raw resource is encrypted and is decrypted with Settings.decryptKey. An
            // empty result counts as failure.
            String finData = AppUtils.decryptAes(new String(theData), Settings.decryptKey);
            if (finData.length() <= 0) return false;
            // --------
            CurrencyCache.currencies.clear();
            // The JSON is expected to be an array of clsCurrencyInfoRemote objects. Only MoneyID,
            // RegnClassify, Symbol and FlagB64 are copied from each one.
            Gson gson = new Gson();
            clsCurrencyInfoRemote[] cisTemp = gson.fromJson(finData, clsCurrencyInfoRemote[].class);
            // The list was already cleared above, so a null or zero-length array returns false and
            // leaves the cache empty.
            if (cisTemp == null) return false;
            if (cisTemp.length == 0) return false;
            for (int i = 0; i < cisTemp.length; i++) {
                clsCurrencyInfo ci = new clsCurrencyInfo();
                ci.MoneyID = cisTemp[i].MoneyID;
                ci.RegnClassify = cisTemp[i].RegnClassify;
                ci.Symbol = cisTemp[i].Symbol;
                // decodeFlag may return null, and such an entry is still added without a flag.
                ci.bmpFlag = decodeFlag(cisTemp[i].FlagB64);
                currencies.add(ci);
            }
            return true;
        } catch (Exception ignored) {}
        // Any exception from parsing, decrypting or the copy loop ends here. Entries added before
        // the failure stay in the list.
        return false;
    }


    public static Bitmap findFlag(String code) {
        for (clsCurrencyInfo czInfo : currencies) {
            if (czInfo.MoneyID.equals(code)) return czInfo.bmpFlag;
        }
        return null;
    }

    public static String findRegion(String code) {
        for (clsCurrencyInfo czInfo : currencies) {
            if (czInfo.MoneyID.equals(code)) return czInfo.RegnClassify;
        }
        // An unknown code gives an empty string rather than null, so callers can show the result
        // directly.
        return "";
    }

    public static String findSymbol(String code) {
        for (clsCurrencyInfo czInfo : currencies) {
            if (czInfo.MoneyID.equals(code)) return czInfo.Symbol;
        }
        return "";
    }

}
