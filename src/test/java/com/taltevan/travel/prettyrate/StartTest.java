/*
 * Robolectric tests of the first and later starts of the app's currency groups. With no saved
 * file, start() must write a catalog of four groups to curr_list.txt in the activity's files
 * directory and show the first group. With a catalog already in that file, start() must show the
 * saved groups instead of the defaults. start(), the activity and the row and title helpers come
 * from AppTest. Each test prepares the file or CurrencyCache before it calls start().
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.core.util.AppUtils;
import app.core.util.Settings;
import app.currency.cache.CurrencyCache;
import app.currency.model.CatalogEntry;
import app.currency.model.CurrencyCatalog;

import com.taltevan.travel.prettyrate.struct.clsCurrencyInfo;
import com.taltevan.travel.prettyrate.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

/** Job 1: the first start writes the default groups, later starts read them back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstStartWritesDefaultGroupsAndShowsTheFirst() {
        start();
        File file = new File(activity.getFilesDir(), "curr_list.txt");
        // The file holds a serialized CurrencyCatalog, so the cast fails on any other object; a
        // missing or unreadable file is caught by the null check below.
        CurrencyCatalog saved = (CurrencyCatalog) AppUtils.readObjectFromFile(file.getPath());
        assertNotNull(saved);
        assertEquals(4, saved.groups.size());
        assertEquals("Global", saved.groups.get(0).name);
        assertEquals("America", saved.groups.get(1).name);
        assertEquals("Europe", saved.groups.get(2).name);
        assertEquals("Asia", saved.groups.get(3).name);
        assertTrue(titleIs("Global"));
        assertEquals("US Dollar", text(moneyRow("USD"), R.id.txtMoneyName).trim());
        assertNotNull(moneyRow("RUB"));
        assertEquals(MainActivity.KeyboardState.Docked, activity.keyboardState);
    }

    @Test
    @Config(qualifiers = "nl-rNL")
    public void aDutchDeviceFindsTheEuroAlreadyInGlobal() {
        // the device's currency joins Global only when CurrencyCache knows it
        for (String code : new String[]{"EUR", "NZD"}) {
            clsCurrencyInfo info = new clsCurrencyInfo();
            info.MoneyID = code;
            CurrencyCache.currencies.add(info);
        }
        start();
        // EUR comes second because the nl-NL device uses it and CurrencyCache knows it. NZD is
        // also in the cache but is absent, so being known alone does not add a currency.
        assertEquals(Arrays.asList("USD", "EUR", "JPY", "GBP", "AUD", "CNY", "RUB"), Settings.itemStore.groups.get(0).aliases);
    }

    @Test
    public void laterStartReadsTheSavedGroups() {
        CurrencyCatalog catalog = new CurrencyCatalog();
        CatalogEntry trip = new CatalogEntry();
        trip.code = "trip";
        trip.name = "Trip";
        trip.aliases.add("CHF");
        trip.aliases.add("SEK");
        trip.region = "CHF";
        catalog.groups.add(trip);
        catalog.version = "trip";
        // The catalog is written before start(), so the path comes from the application context
        // rather than from the activity.
        File dir = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
        AppUtils.writeObjectToFile(new File(dir, "curr_list.txt").getPath(), catalog);

        start();
        assertTrue(titleIs("Trip"));
        assertNotNull(moneyRow("SEK"));
        // Exactly one group shows that the saved catalog is used as it stands, and the default
        // groups are not merged into it.
        assertEquals(1, Settings.itemStore.groups.size());
        assertTrue(moneyRow("USD") == null);
    }
}
