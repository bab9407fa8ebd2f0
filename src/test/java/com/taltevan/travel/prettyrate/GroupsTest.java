/*
 * Works the drawer's group items through their dialogs and checks the title, the main rows, the
 * drawer menu and the catalog saved in curr_list.txt after each step. Four groups exist at start,
 * with Global first. A new group is appended as the fifth and opens the editor on itself. Deleting
 * a group switches the title to the first group that remains.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import app.core.util.AppUtils;
import app.core.util.Settings;
import app.currency.model.CurrencyCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 6: the drawer's groups switch the list; add group asks a name; delete group removes one. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends AppTest {

    /** Drawer, "Add group", the name typed, OK. */
    void addGroup(String name) {
        drawerItem(R.string.menu_add_group);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(name);
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    CurrencyCatalog saved() {
        return (CurrencyCatalog) AppUtils.readObjectFromFile(new File(activity.getFilesDir(), "curr_list.txt").getPath());
    }

    @Test
    public void drawerSwitchesAddsAndDeletesGroups() {
        start();
        openDrawer();
        tap(find(activity.findViewById(R.id.navMain), "America"));
        assertTrue(titleIs("America"));
        assertNotNull(moneyRow("CAD"));
        assertNull(moneyRow("EUR"));

        addGroup("Trip");
        assertTrue(titleIs("Trip"));
        assertEquals("Trip", saved().groups.get(4).name);
        assertNotNull(find(activity.findViewById(R.id.navMain), "Trip"));
        // The editor opens titled with the new name, and it is dismissed here before the next
        // drawer item is used.
        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        assertNotNull(find(editor.findViewById(R.id.tbarFavEdit), "Trip"));
        editor.dismiss();
        idle();

        drawerItem(R.string.menu_delete_group);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 4 is Trip, the fifth entry in the delete list.
        shadowOf(choice).clickOnItem(4);
        tap(choice.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(titleIs("Global"));
        assertNotNull(moneyRow("EUR"));
        assertNull(find(activity.findViewById(R.id.navMain), "Trip"));
        assertEquals(4, saved().groups.size());

        // OK on the preselected first choice deletes the first group
        drawerItem(R.string.menu_delete_group);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(titleIs("America"));
        assertEquals(3, saved().groups.size());
        assertEquals("America", saved().groups.get(0).name);
    }

    @Test
    public void addGroupRefusesEmptyTooLongAndExistingNames() {
        start();
        // Each refused name must show its toast, keep four groups in memory and the Global title,
        // and leave the ask dialog as the latest dialog, so no editor opened.
        String[][] cases = {{"", "No group name entered"},
                {"x".repeat(51), "The name is too long (at most 50 characters)"},
                {"Europe", "A group with this name already exists"}};
        for (String[] refused : cases) {
            addGroup(refused[0]);
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
            assertEquals(4, Settings.itemStore.groups.size());
            assertTrue(titleIs("Global"));
            assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        }
        assertEquals(4, saved().groups.size());
        // 50 characters is the limit and is accepted, while 51 was refused above.
        addGroup("x".repeat(50));
        assertEquals(5, Settings.itemStore.groups.size());
    }
}
