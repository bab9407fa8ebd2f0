// Stand-in for Material's TabLayout: the child views of its layout are the tabs, in order, in a row
// that scrolls sideways when they don't fit (a framework HorizontalScrollView). The first tab starts
// selected; a tap on a tab selects it and tells the listeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends FrameLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setFillViewport(true);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        super.addView(scroll, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // The views of the layout go into the row of tabs, with room around them.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Any child view becomes a tab here, but Material's TabLayout accepts only TabItem
        // children and throws for any other view.
        Tab tab = new Tab(tabs.size());
        tabs.add(tab);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        child.setPadding(padding, padding, padding, padding);
        if (child instanceof TextView) {
            ((TextView) child).setGravity(Gravity.CENTER);
        }
        strip.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        child.setOnClickListener(v -> select(tab));
        showSelected();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(Tab tab) {
        Tab old = tabs.get(selected);
        if (tab == old) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selected = tab.getPosition();
        showSelected();
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabUnselected(old);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab);
        }
    }

    // the selected tab in full, the others faded
    private void showSelected() {
        // The fading stands in for Material's indicator line under the selected tab, which is not
        // drawn here.
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == selected);
            strip.getChildAt(i).setAlpha(i == selected ? 1f : 0.6f);
        }
    }
}
