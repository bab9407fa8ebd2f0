/*
 * Sends back presses as key-down and key-up pairs and checks their effect through the drawer state
 * and the toast count. The first back only closes the open drawer, and the second shows the exit
 * warning without finishing the activity.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.KeyEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 11: back closes an open drawer; on the main screen the first back warns (a second would exit). */
@RunWith(RobolectricTestRunner.class)
public class BackTest extends AppTest {

    @Test
    public void backClosesTheDrawerThenWarnsBeforeExiting() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        openDrawer();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Baseline taken after start-up, so the later checks count only the toasts that the backs
        // cause.
        int toasts = ShadowToast.shownToastCount();

        back();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Must hold before the next back: a second warned back within 2 s calls System.exit.
        assertEquals(toasts, ShadowToast.shownToastCount());

        back();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.app_dbpress_exit), ShadowToast.getTextOfLatestToast());
        // The warning alone must not finish the activity; only a further back within the window
        // would exit.
        assertFalse(activity.isFinishing());
    }

    private void back() {
        // Down and up are both sent, as a real key press delivers them, and idle() is then called
        // so the caller's assertions read state after queued work.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
