/*
 * Picks the help item and the rate item from the drawer and reads the next intent Robolectric
 * recorded as started. Each must be an ACTION_VIEW carrying its fixed address.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: once the drawer has closed, online help opens the browser and rate-the-app the store. */
@RunWith(RobolectricTestRunner.class)
public class DrawerExtrasTest extends AppTest {

    @Test
    public void helpAndStoreItemsStartTheirPagesOnDrawerClose() {
        start();
        drawerItem(R.string.menu_online_help);
        // getNextStartedActivity removes the intent it returns, so the second read below sees only
        // the store intent.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://help.example/currency-converter/online-help", help.getDataString());

        drawerItem(R.string.menu_rate_app);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.taltevan.travel.prettyrate", store.getDataString());
    }
}
