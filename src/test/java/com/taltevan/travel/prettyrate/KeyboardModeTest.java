/*
 * Toggles the keypad between docked and pop-up with the mode button. The keypad counts as on
 * screen when its bottom edge lies within the root layout. In pop-up mode, a tap on a non-base row
 * shows the keypad, while = or a tap on the base row hides it. Docked mode keeps it shown through
 * both.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.taltevan.travel.prettyrate.ui.MainActivity.KeyboardState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the keyboard-mode button toggles docked and pop-up; pop-up follows row taps and =. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardModeTest extends AppTest {

    boolean keypadOnScreen() {
        // A keypad moved below the root layout has its bottom edge past the root's height and
        // fails this check.
        return activity.findViewById(R.id.fmaKeyboard).getBottom() <= activity.findViewById(R.id.constraintLayRoot).getHeight();
    }

    void tapRow(String code) {
        tap(moneyRow(code).findViewById(R.id.linerSwipeCurrencyData));
    }

    @Test
    public void modeButtonTogglesDockedAndPopUp() {
        seedRates();
        start();
        assertTrue(keypadOnScreen());
        tap(R.id.btnSwitchKbMode);
        assertFalse(keypadOnScreen());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtKBpop).getVisibility());

        tapRow("EUR");
        assertTrue(keypadOnScreen());
        keys("=");
        assertFalse(keypadOnScreen());
        tapRow("JPY");
        assertTrue(keypadOnScreen());
        tapRow("JPY");   // the base row again hides it
        assertFalse(keypadOnScreen());

        tap(R.id.btnSwitchKbMode);
        assertTrue(keypadOnScreen());
        assertEquals(KeyboardState.Docked, activity.keyboardState);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtKBpop).getVisibility());
        tapRow("EUR");
        keys("=");
        assertTrue(keypadOnScreen());
    }
}
