// Stand-in for AndroidSwipeLayout's SwipeLayout: a row of two children, the bottom view (first
// child, at the right edge) under the surface (second child). A swipe to the left slides the surface
// aside by the bottom view's width so the bottom view shows; a swipe to the right slides it back.
// Opening and closing are immediate (no animation).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /** How the bottom view shows; the stand-in only knows LayDown (it stays put under the surface). */
    public enum ShowMode {
        LayDown
    }

    /** Told of the row's state changes. */
    public interface SwipeListener {
        /** The surface moved: its left offset (zero or negative) and top offset (always zero). */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        /** The row is open. */
        void onOpen(SwipeLayout layout);

        /** The row starts to open. */
        void onStartOpen(SwipeLayout layout);

        /** The row starts to close. */
        void onStartClose(SwipeLayout layout);

        /** The row is closed. */
        void onClose(SwipeLayout layout);

        /** The finger left a drag, with the drag's velocity in pixels per second. */
        void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.LayDown;
    private boolean clickToClose = false;
    private boolean open = false;

    private final int touchSlop;
    private float downX, downY;
    private float startOffset;
    private boolean dragging = false;
    private boolean tapToClose = false;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    /** When set, a tap on the open surface closes the row instead of clicking the surface. */
    public void setClickToClose(boolean enabled) {
        clickToClose = enabled;
    }

    /** Adds a listener. */
    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Removes every listener. */
    public void removeAllSwipeListener() {
        listeners.clear();
    }

    /** Opens the row. */
    public void open() {
        setOpen(true);
    }

    /** Closes the row. */
    public void close() {
        setOpen(false);
    }

    /** Closes the row; the stand-in never animates, so smooth makes no difference. */
    public void close(boolean smooth) {
        setOpen(false);
    }

    // ---------------------------------------------------------------- state and layout

    private View bottomView() {
        return getChildAt(0);
    }

    private View surfaceView() {
        return getChildAt(1);
    }

    private int openOffset() {
        return -bottomView().getWidth();
    }

    private void setOpen(boolean toOpen) {
        boolean changed = open != toOpen;
        if (changed) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                if (toOpen) l.onStartOpen(this);
                else l.onStartClose(this);
            }
        }
        open = toOpen;
        setSurfaceOffset(toOpen ? openOffset() : 0);
        if (changed) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                if (toOpen) l.onOpen(this);
                else l.onClose(this);
            }
        }
    }

    private void setSurfaceOffset(float offset) {
        surfaceView().setTranslationX(offset);
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onUpdate(this, (int) offset, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // the bottom view keeps its own width at the right edge
        View bottom = bottomView();
        int right = getWidth() - getPaddingRight();
        bottom.layout(right - bottom.getMeasuredWidth(), bottom.getTop(), right, bottom.getBottom());
        if (!dragging) surfaceView().setTranslationX(open ? openOffset() : 0);
    }

    // ---------------------------------------------------------------- touch

    private boolean onSurface(MotionEvent ev) {
        View surface = surfaceView();
        float x = ev.getX() - surface.getTranslationX();
        return x >= surface.getLeft() && x < surface.getRight()
                && ev.getY() >= surface.getTop() && ev.getY() < surface.getBottom();
    }

    /** Starts a drag when the move is past the slop and clearly horizontal. */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
            dragging = true;
            tapToClose = false;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = surfaceView().getTranslationX();
                dragging = false;
                tapToClose = open && clickToClose && onSurface(ev);
                if (velocityTracker != null) velocityTracker.clear();
                // a tap on the open surface closes the row, so the surface gets no touch
                return tapToClose;
            case MotionEvent.ACTION_MOVE:
                return startsDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached when no child took the touch (or the open surface was tapped)
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsDrag(ev)) {
                    float offset = startOffset + ev.getX() - downX;
                    setSurfaceOffset(Math.max(openOffset(), Math.min(0, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    for (SwipeListener l : new ArrayList<>(listeners)) {
                        l.onHandRelease(this, velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                    }
                    // open when the surface was dragged past half the bottom view's width
                    dragging = false;
                    // Only where the surface stands decides here; the library's SwipeLayout also
                    // opens or closes on a fast enough fling, whatever the position.
                    setOpen(surfaceView().getTranslationX() < openOffset() / 2f);
                } else if (tapToClose && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setOpen(false);
                }
                tapToClose = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }
}
