// Stand-in for AndroidX AppCompat's ActionBarDrawerToggle: a drawer listener that puts a menu button
// on the toolbar, which opens the drawer.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;

    // The two string ids (the button's spoken descriptions) are not used by this stand-in.
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    // the menu button on the toolbar
    public void syncState() {
        toolbar.setNavigationText("\u2630");
        // The button only opens the drawer, where AndroidX's toggle also closes a drawer that is
        // open.
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));
    }
}
