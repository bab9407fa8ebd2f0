/*
 * Opens the group editor dialog from the main screen and works its list and its add screen through
 * taps, long-press drags and search text, reading the results back from RecyclerView rows. The
 * editor and addScreen fields hold the latest dialogs, so openEditor must run before
 * openAddScreen. Results are checked at three levels: the editor list, the main list after the
 * editor closes, and the first group's aliases read back from curr_list.txt.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.core.util.AppUtils;
import app.currency.model.CurrencyCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 7: the group editor; then its rules: merging the add screen's choices, moving rows, searching. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditorTest extends AppTest {

    /**
     * Each is the latest dialog at the moment of opening; the helpers below read them, so they are
     * null until openEditor or openAddScreen runs.
     */
    Dialog editor;
    Dialog addScreen;

    static List<String> codes(RecyclerView list, int codeId) {
        List<String> codes = new ArrayList<>();
        // Walks adapter positions until one has no bound view holder, so only laid-out rows are
        // collected; a list taller than its view would be cut short.
        for (int i = 0; list.findViewHolderForAdapterPosition(i) != null; i++) {
            codes.add(text(list.findViewHolderForAdapterPosition(i).itemView, codeId));
        }
        return codes;
    }

    void openEditor(String rates) {
        // The rates are stored under last_rate before start() so that the started activity loads
        // them.
        prefs().edit().putString("last_rate", rates).commit();
        start();
        tap(R.id.btnEditGroup);
        editor = ShadowDialog.getLatestDialog();
    }

    List<String> editorCodes() {
        return codes(editor.findViewById(R.id.rcvFavEdit), R.id.txtMID);
    }

    void openAddScreen() {
        tap(editor.findViewById(R.id.btnFavAdd));
        addScreen = ShadowDialog.getLatestDialog();
    }

    List<String> addCodes() {
        return codes(addScreen.findViewById(R.id.rcvFavAdd), R.id.txtFavAddMID);
    }

    void heart(String code) {
        tap(row(addScreen.findViewById(R.id.rcvFavAdd), R.id.txtFavAddMID, code).findViewById(R.id.imgFavAddChecked));
    }

    static void close(Dialog dialog, int toolbarId) {
        tap(find(dialog.findViewById(toolbarId), "<"));
    }

    /** Long-presses row from of the editor's list, drags it over the rows up to row to, and lets go. */
    void drag(int from, int to) {
        RecyclerView list = editor.findViewById(R.id.rcvFavEdit);
        View start = list.findViewHolderForAdapterPosition(from).itemView;
        View end = list.findViewHolderForAdapterPosition(to).itemView;
        // The drop point is one pixel past the target row's middle, below it when moving down and
        // above it when moving up. With 100 px rows, drag(0, 2) drops at y = 251.
        float y = end.getTop() + end.getHeight() / 2f + (to > from ? 1 : -1);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60, start.getTop() + start.getHeight() / 2f, 0));
        // Advances the looper past the long-press timeout so the press turns into a long press and
        // the drag starts before the move arrives.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 60, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 60, y, 0));
        idle();
    }

    List<String> savedGlobal() {
        File file = new File(activity.getFilesDir(), "curr_list.txt");
        // Reads the saved catalog back from disk, so the check covers what was written rather than
        // the list in memory.
        return ((CurrencyCatalog) AppUtils.readObjectFromFile(file.getPath())).groups.get(0).aliases;
    }

    List<String> mainCodes() {
        return codes(activity.findViewById(R.id.rcvMoneys), R.id.txtMoneyResultMID);
    }

    @Test
    public void editorDeletesDragsAddsAndSavesOnClose() {
        openEditor(LAST_RATE);
        assertEquals(Arrays.asList("USD", "EUR", "JPY", "GBP", "AUD", "CNY", "RUB"), editorCodes());

        openAddScreen();
        // The add screen opens on a tab with 19 rows; the All tab then lists eight codes, sorted
        // alphabetically.
        assertEquals(19, addCodes().size());
        tap(find(addScreen.findViewById(R.id.tabFavCountryKind), "All"));
        assertEquals(Arrays.asList("AUD", "CAD", "CNY", "EUR", "GBP", "JPY", "RUB", "USD"), addCodes());
        heart("CAD");
        close(addScreen, R.id.tbarFavAdd);
        assertEquals(Arrays.asList("USD", "EUR", "JPY", "GBP", "AUD", "CNY", "RUB", "CAD"), editorCodes());

        tap(row(editor.findViewById(R.id.rcvFavEdit), R.id.txtMID, "JPY").findViewById(R.id.btnDelete));
        assertEquals(Arrays.asList("USD", "EUR", "GBP", "AUD", "CNY", "RUB", "CAD"), editorCodes());
        drag(0, 2);
        // drag(0, 2) moves USD from the top to position 2, and EUR and GBP shift up by one.
        assertEquals(Arrays.asList("EUR", "GBP", "USD", "AUD", "CNY", "RUB", "CAD"), editorCodes());
        // the add screen starts from the edited list: the delete and the move stay
        openAddScreen();
        heart("CHF");
        close(addScreen, R.id.tbarFavAdd);
        List<String> edited = Arrays.asList("EUR", "GBP", "USD", "AUD", "CNY", "RUB", "CAD", "CHF");
        assertEquals(edited, editorCodes());

        close(editor, R.id.tbarFavEdit);
        // Closing the editor pushes the edited order to both the main list and the saved file.
        assertEquals(edited, mainCodes());
        assertEquals(edited, savedGlobal());
    }

    @Test
    public void addScreenChoicesKeepOldOrderAndAppendNewOnes() {
        openEditor(LAST_RATE);
        openAddScreen();
        heart("EUR");   // off
        heart("GBP");   // off, then on again: keeps its old place
        heart("GBP");
        heart("CHF");
        heart("CAD");
        close(addScreen, R.id.tbarFavAdd);
        // EUR, turned off, is dropped; GBP, turned off and on again, keeps its place; CHF and CAD
        // are appended in the order they were hearted.
        assertEquals(Arrays.asList("USD", "JPY", "GBP", "AUD", "CNY", "RUB", "CHF", "CAD"), editorCodes());
    }

    @Test
    public void dragMovesOneRowDownAndOneUpAndCloseSavesTheOrder() {
        openEditor(LAST_RATE);
        // A one-step move down, then 3 to 2 as a one-step move up, so both drop directions are
        // covered.
        drag(1, 2);
        assertEquals(Arrays.asList("USD", "JPY", "EUR", "GBP", "AUD", "CNY", "RUB"), editorCodes());
        drag(3, 2);
        List<String> moved = Arrays.asList("USD", "JPY", "GBP", "EUR", "AUD", "CNY", "RUB");
        assertEquals(moved, editorCodes());
        close(editor, R.id.tbarFavEdit);
        assertEquals(moved, savedGlobal());
        assertEquals(moved, mainCodes());
    }

    @Test
    public void searchMatchesShortQueriesByCodeFirstThenNamesAndAreas() {
        // Adds RON and SEK to the saved rates by splicing them in right after the CAD entry.
        openEditor(LAST_RATE.replace("\"CAD\":1.25", "\"CAD\":1.25,\"RON\":4.6,\"SEK\":10.5"));
        openAddScreen();
        EditText search = addScreen.findViewById(R.id.searchView);
        search.setText("ron");      // codes only: not the Swedish Krona
        assertEquals(Arrays.asList("RON"), addCodes());
        search.setText("yen");      // no code has it: the names
        assertEquals(Arrays.asList("JPY"), addCodes());
        search.setText("dollar");
        assertEquals(Arrays.asList("AUD", "CAD", "USD"), addCodes());
        search.setText("china");    // the area label of the Chinese Yuan
        assertEquals(Arrays.asList("CNY"), addCodes());
    }
}
