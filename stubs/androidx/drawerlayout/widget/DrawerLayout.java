// Stand-in for AndroidX DrawerLayout: a framework FrameLayout of the content and one drawer child
// (layout_gravity start), which is shown over the dimmed content while open. While open it takes taps
// beside the drawer, and closes; the back key is left to the activity. Listeners hear of an open or a
// close once the call that caused it has returned.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private static final int SCRIM_COLOR = 0x99000000;

    private final List<DrawerListener> listeners = new ArrayList<>();
    private View drawer;
    private boolean open;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            // Only a drawer at the start is found; one with end gravity stays part of the content,
            // unlike in AndroidX.
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (gravity & Gravity.START) == Gravity.START) {
                drawer = child;
                drawer.setVisibility(GONE);
            }
        }
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public boolean isDrawerOpen(int gravity) {
        // Gravity is ignored here, where AndroidX checks the drawer at that gravity.
        return open;
    }

    public void openDrawer(int gravity) {
        if (open) {
            return;
        }
        open = true;
        // The drawer is shown at once, where AndroidX slides it in.
        drawer.setVisibility(VISIBLE);
        post(() -> {
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerOpened(drawer);
            }
        });
    }

    public void closeDrawer(int gravity) {
        if (!open) {
            return;
        }
        open = false;
        drawer.setVisibility(GONE);
        post(() -> {
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerClosed(drawer);
            }
        });
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == drawer && open) {
            canvas.drawColor(SCRIM_COLOR);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (open && ev.getX() >= drawer.getRight()) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!open) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() >= drawer.getRight()) {
            closeDrawer(Gravity.START);
        }
        return true;
    }
}
