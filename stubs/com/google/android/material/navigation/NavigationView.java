// Stand-in for Material's NavigationView: the menu named by its layout's app:menu, inflated into a
// framework Menu (that of a PopupMenu, never shown), shown as a scrolling column of rows: each item,
// and for an item with a submenu its title as a header with the submenu's items below. invalidate()
// shows the menu's items anew. A tap on a row runs that item's own click listener and, where it does
// not consume the tap, the navigation listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;

public class NavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final PopupMenu popupMenu;
    private final LinearLayout rows;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // taps on the drawer stay in the drawer
        setClickable(true);
        popupMenu = new PopupMenu(context, this);
        popupMenu.setOnMenuItemClickListener(item -> listener != null && listener.onNavigationItemSelected(item));
        // Only app:menu is read here, but Material's view also takes a header layout, icon tints
        // and other attributes.
        int menuAttr = getResources().getIdentifier("menu", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{menuAttr});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        if (menuRes != 0) {
            popupMenu.inflate(menuRes);
        }
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        addView(scroll);
        showItems();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public Menu getMenu() {
        return popupMenu.getMenu();
    }

    /**
     * Menu changes show only after invalidate() here, but Material's view follows changes to its
     * menu on its own.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        // null while the framework's constructor runs
        if (rows != null) {
            showItems();
        }
    }

    private void showItems() {
        rows.removeAllViews();
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            if (item.hasSubMenu()) {
                rows.addView(row(item.getTitle(), 14, Color.GRAY));
                Menu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    if (subMenu.getItem(j).isVisible()) {
                        rows.addView(itemRow(subMenu.getItem(j)));
                    }
                }
            } else {
                rows.addView(itemRow(item));
            }
        }
    }

    /**
     * Rows show the title only, but Material's NavigationView also shows each item's icon and
     * marks the checked item.
     */
    private TextView itemRow(MenuItem item) {
        TextView row = row(item.getTitle(), 16, Color.BLACK);
        // invoke(): the item's own listener, then (not consumed) the menu's, which is the popup's above
        row.setOnClickListener(v -> ((MenuItemImpl) item).invoke());
        return row;
    }

    private TextView row(CharSequence text, int textSizeSp, int color) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        row.setTextColor(color);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
