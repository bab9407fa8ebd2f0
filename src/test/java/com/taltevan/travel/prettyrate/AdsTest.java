/*
 * Starts the app with verbose on, opens settings from the drawer and then the group editor. It
 * checks that each dialog holds its ad view and that the failed load shows as a toast with code 3,
 * the ad library's no-fill code. The toast is reset between the two dialogs so the second check
 * can't pass on the first dialog's toast.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import app.core.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: settings and the editor request an ad; with verbose on, the app reports the stand-in's no-fill. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    @Test
    public void settingsAndEditorRequestAnAdAndReportNoFill() {
        // Set after AppTest's reset, which turns verbose off for every test.
        Settings.verbose = true; // what the history screen's hidden tap sequence turns on
        start();
        drawerItem(R.string.app_setting);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotNull(settings.findViewById(R.id.adView));
        assertEquals("onAdFailedToLoad:code=3", ShadowToast.getTextOfLatestToast());
        settings.dismiss();
        // Idling lets the dismissal finish before the next tap.
        idle();

        ShadowToast.reset();
        tap(R.id.btnEditGroup);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.adView_edit));
        assertEquals("onAdFailedToLoad:code=3", ShadowToast.getTextOfLatestToast());
    }
}
