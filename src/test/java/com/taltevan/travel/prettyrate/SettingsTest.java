/*
 * Changes the tax ratio, the decimal digits and grouping in the settings dialog. It checks that
 * they reach the main screen only once the dialog closes, are saved to preferences, and are read
 * again by a later start. With 12345 typed in USD, JPY shows 1234500: no decimals and no commas.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.NumberPicker;

import app.core.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: settings open from the drawer, save to app_setting, and take effect; a new start reads them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void ratioDigitsAndSeparatorAreSavedAndUsed() {
        seedRates();
        start();
        keys("1234");
        drawerItem(R.string.app_setting);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("5.0%", text(settings.findViewById(R.id.linerSetRateTax), R.id.txtRateTax));

        tap(settings.findViewById(R.id.linerSetRateTax));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) picker.findViewById(R.id.pickerInteger)).setValue(8);
        ((NumberPicker) picker.findViewById(R.id.pickerDecimal)).setValue(5);
        // Integer 8 and decimal 5 make 8.5%, which is saved as 0.085.
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("8.5%", text(settings.findViewById(R.id.linerSetRateTax), R.id.txtRateTax));

        tap(settings.findViewById(R.id.linerSetDecimalDigits));
        // Item 0 of the digits list is zero decimal places.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("0", text(settings.findViewById(R.id.linerSetDecimalDigits), R.id.txtDecimalDigits));
        tap(settings.findViewById(R.id.swNumberWithCommas));

        // The tax value still shows the old 5 while the dialog is open; the main screen takes the
        // new value on close.
        assertEquals("5", text(R.id.txtTaxVal));
        tap(find(settings.findViewById(R.id.tbarSetting), "<"));
        assertFalse(settings.isShowing());
        assertEquals("8.5", text(R.id.txtTaxVal));
        keys("5");
        assertEquals("1234500", moneyValue("JPY"));
        assertEquals(0.085f, prefs().getFloat("tax_rate", 0), 0);
        assertEquals(0, prefs().getInt("digits_val", -1));
        assertFalse(prefs().getBoolean("number_commas", true));

        // a new process starts with the defaults in memory and reads the saved settings
        Settings.decimalPlaces = 2;
        Settings.useGrouping = true;
        Settings.taxRate = 0.05f;
        // Since the static fields were reset to their defaults, 8.5 and the number format can only
        // come from the saved preferences.
        start();
        assertEquals("8.5", text(R.id.txtTaxVal));
        keys("12345");
        assertEquals("1234500", moneyValue("JPY"));
    }
}
