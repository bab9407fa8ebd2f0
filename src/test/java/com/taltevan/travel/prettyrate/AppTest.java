/*
 * Base for the Robolectric tests that drive MainActivity. Before each test it resets the
 * process-wide Settings and caches and makes AsyncTasks run inline. Its helpers seed stored rates,
 * launch the activity, tap views, key in calculator input, and find text, rows and drawer items on
 * screen. Each action helper ends by idling the main looper, so the assertions after it see the
 * screen once posted work has run. seedRates must run before start for the activity to find the
 * rates.
 */
package com.taltevan.travel.prettyrate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.util.Logger;
import app.core.util.Settings;
import app.currency.cache.CurrencyCache;
import app.currency.model.CurrencyCatalog;

import com.taltevan.travel.prettyrate.ui.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

/**
 * What the job tests share: a clean process state, rates seeded as a device keeps them, the app
 * started from its launcher intent, and ways to find and tap what the screen shows.
 */
public abstract class AppTest {

    // Rates against USD, stored the way MainActivity.loadSavedRates reads them.
    public static final String LAST_RATE = "{\"Base\":\"USD\",\"GmtUnixUTime\":\"1700000000\",\"MsgCode\":\"0\","
            + "\"MsgText\":\"\",\"Rate\":{\"USD\":1,\"EUR\":0.5,\"JPY\":100,\"GBP\":0.25,\"AUD\":2,\"CNY\":5,"
            + "\"RUB\":80,\"CAD\":1.25}}";

    /**
     * Set by start; every instance helper that looks up views needs it.
     */
    public MainActivity activity;

    @Before
    public void resetProcess() {
        // Settings is process-wide: each test starts as a fresh process would.
        Settings.decryptKey = "";
        Settings.filesDir = "";
        Settings.itemStore = new CurrencyCatalog();
        CurrencyCache.currencies.clear();
        Settings.verbose = false;
        // Logging is turned off for every test.
        Logger.enabled = false;
        // AsyncTasks run at once, their results posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; "app_setting" is the file MainActivity reads its preferences
        // from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", 0);
    }

    public static void seedRates() {
        // commit writes synchronously, so the rates are stored before the activity is built.
        prefs().edit().putString("last_rate", LAST_RATE).commit();
    }

    public MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent gives the activity the intent a home-screen start would. setup takes
        // it through create, start and resume until it is visible.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the main-looper tasks due within the next two seconds of simulated time, including
        // AsyncTask results posted there.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    public static void tap(View view) {
        // performClick calls the click listener directly; idling then lets the work it posts
        // finish.
        view.performClick();
        idle();
    }

    public void tap(int id) {
        tap(activity.findViewById(id));
    }

    public void keys(String keys) {
        for (char key : keys.toCharArray()) {
            // A character's position in KEY_CHARS is the index of its button in KEY_IDS, so both
            // must keep the same order. A character missing from KEY_CHARS gives -1 and an index
            // exception.
            tap(KEY_IDS[KEY_CHARS.indexOf(key)]);
        }
    }

    /**
     * c is the clear key and b the backspace key, as in Calculator.
     */
    public static final String KEY_CHARS = "0123456789.+-*/()cb=";
    public static final int[] KEY_IDS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
            R.id.btn7, R.id.btn8, R.id.btn9, R.id.btnDot, R.id.btnAdd, R.id.btnSub, R.id.btnMul, R.id.btnDiv,
            R.id.btnLParentheses, R.id.btnRParentheses, R.id.btnClear, R.id.btnBack, R.id.fmaEqual};

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a text view under root shows exactly text. */
    public static boolean shows(View root, String text) {
        // Searches depth first and stops at the first match; only exact text counts.
        if (root instanceof TextView) return ((TextView) root).getText().toString().equals(text);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Whether the main toolbar shows title. */
    public boolean titleIs(String title) {
        return shows(activity.findViewById(R.id.toolbar_main), title);
    }

    /** The row of a list whose text view codeId shows code, or null. */
    public static View row(RecyclerView list, int codeId, String code) {
        // Positions are walked from 0 until one has no view holder. Only rows laid out at that
        // moment are searched, and the search ends at the first gap.
        for (int i = 0; list.findViewHolderForAdapterPosition(i) != null; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, codeId).equals(code)) return row;
        }
        return null;
    }

    /** The money row of the main list that shows code. */
    public View moneyRow(String code) {
        // Rows are matched by the currency code they show.
        return row((RecyclerView) activity.findViewById(R.id.rcvMoneys), R.id.txtMoneyResultMID, code);
    }

    public String moneyValue(String code) {
        return text(moneyRow(code), R.id.txtMoneyResultValue);
    }

    /** The view under root that shows exactly text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the drawer with the toolbar's menu button. */
    public void openDrawer() {
        // The button is found by the character it shows, since find searches by text.
        tap(find(activity.findViewById(R.id.toolbar_main), "\u2630"));
    }

    /** Opens the drawer and taps its item titled titleId. */
    public void drawerItem(int titleId) {
        openDrawer();
        // The title comes from resources, so the match follows the app's current language.
        tap(find(activity.findViewById(R.id.navMain), activity.getString(titleId)));
    }
}
