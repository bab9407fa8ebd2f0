/*
 * Swipes a main row open with built MotionEvents, opens its chart dialog and checks the currency
 * pair it shows, the swap and the pair picker sheet, then that the chart stays empty. The picker
 * is a DialogFragment found by its tag. Its first list holds every group's codes once, in group
 * order, and its All tab lists the codes alphabetically. The helpers dispatch events straight to
 * one view, so a gesture acts on that view alone.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Job 9: a swiped row's chart button opens the history of its pair; swap and the picker set the sides. */
@RunWith(RobolectricTestRunner.class)
public class RateHistoryTest extends AppTest {

    @Test
    public void chartButtonShowsThePairSwapsAndPicksWithNoHistoryArriving() {
        seedRates();
        start();
        View row = moneyRow("EUR");
        swipeLeft(row);
        // An open row has its data strip moved left, so a negative translationX is read as open.
        assertTrue(row.findViewById(R.id.linerSwipeCurrencyData).getTranslationX() < 0);
        // a tap closes the row; swiped again, the last opened row opens and stays open
        long down = SystemClock.uptimeMillis();
        // A quick down and up at x = 20, far from the swiped right edge, makes a tap that closes
        // the row.
        touch(row, down, down, MotionEvent.ACTION_DOWN, 20, row.getHeight() / 2f);
        touch(row, down, down + 50, MotionEvent.ACTION_UP, 20, row.getHeight() / 2f);
        assertEquals(0, row.findViewById(R.id.linerSwipeCurrencyData).getTranslationX(), 0);
        swipeLeft(row);
        assertTrue(row.findViewById(R.id.linerSwipeCurrencyData).getTranslationX() < 0);
        tap(row.findViewById(R.id.btnChart));
        View history = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("EUR", text(history, R.id.txtSrcMID));
        // The swiped row's currency is the source, and USD is the destination.
        assertEquals("USD", text(history, R.id.txtDestMID));

        tap(history.findViewById(R.id.linerSwapMoney));
        assertEquals("USD", text(history, R.id.txtSrcMID));
        assertEquals("EUR", text(history, R.id.txtDestMID));

        tap(history.findViewById(R.id.linerSrcMoney));
        DialogFragment picker = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("select_mid_dialog_fragment");
        Dialog sheet = picker.getDialog();
        RecyclerView list = sheet.findViewById(R.id.rcvSelectM);
        Set<String> groupCodes = new LinkedHashSet<>();
        // A LinkedHashSet keeps the first-seen order and drops codes that several groups share,
        // which is what the picker's list is compared with.
        Settings.itemStore.groups.forEach(group -> groupCodes.addAll(group.aliases));
        assertEquals(new ArrayList<>(groupCodes), codes(list));

        tap(find(sheet.getWindow().getDecorView(), activity.getString(R.string.tab_all_rates)));
        assertEquals(Arrays.asList("AUD", "CAD", "CNY", "EUR", "GBP", "JPY", "RUB", "USD"), codes(list));
        // Choosing CAD closes the sheet and replaces only the source side.
        tap(row(list, R.id.txtSelectMID, "CAD"));
        assertFalse(sheet.isShowing());
        assertEquals("CAD", text(history, R.id.txtSrcMID));
        assertEquals("EUR", text(history, R.id.txtDestMID));

        // The history address is hidden: the download fails quietly, leaving no rate, highs or lows.
        assertEquals(View.INVISIBLE, history.findViewById(R.id.pgBarRetrive).getVisibility());
        assertEquals("", text(history, R.id.txtDestRate));
        assertEquals("", text(history, R.id.txtHigh));
    }

    /** The codes the picker's rows show, in order. */
    static List<String> codes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; list.findViewHolderForAdapterPosition(i) != null; i++) {
            codes.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.txtSelectMID));
        }
        return codes;
    }

    /** A finger drag from the row's right edge to the left, as MotionEvents dispatched to the row. */
    static void swipeLeft(View row) {
        long down = SystemClock.uptimeMillis();
        // Starts 10 px inside the right edge and moves a twelfth of the width per step. On a 360
        // px row, x starts at 350, each step is 30 px, and after ten steps the finger ends at 50.
        float x = row.getWidth() - 10, y = row.getHeight() / 2f, step = row.getWidth() / 12f;
        touch(row, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) touch(row, down, down + 10 * i, MotionEvent.ACTION_MOVE, x - step * i, y);
        touch(row, down, down + 120, MotionEvent.ACTION_UP, x - step * 10, y);
        idle();
    }

    static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // dispatchTouchEvent has finished with the event by the time it returns, so recycling it
        // here is in order.
        event.recycle();
    }
}
