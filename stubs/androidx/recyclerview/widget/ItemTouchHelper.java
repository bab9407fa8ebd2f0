// Stand-in for AndroidX RecyclerView's ItemTouchHelper: drags rows of a
// RecyclerView. A long press on a row starts a drag where the callback allows it; each row the finger
// passes is reported to the callback as a move, one row at a time; lifting the finger ends the drag.
// There is no swiping here: the app turns it off.
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_DRAG = 2;

    public abstract static class Callback {

        // the drag directions and the swipe directions in one int
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // Drag flags sit 8 bits above swipe flags here; AndroidX puts swipe flags at 8 and
            // drag flags at 16, with both also ORed into the low byte.
            return dragFlags << 8 | swipeFlags;
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        // the dragged row passes over target
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        // the dragged row (null when idle) and the state; the row is lifted
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null && actionState == ACTION_STATE_DRAG) {
                viewHolder.itemView.setElevation(8 * viewHolder.itemView.getResources().getDisplayMetrics().density);
            }
        }

        // the drag of the row has ended; the row is put down
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Elevation goes to 0 here, where AndroidX restores the elevation the row had before
            // the drag.
            viewHolder.itemView.setElevation(0);
        }
    }

    private final Callback callback;
    private final Runnable longPress = this::startDrag;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder pressed;
    private RecyclerView.ViewHolder dragged;
    private float downX;
    private float downY;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A null list is not taken here; AndroidX's attachToRecyclerView(null) detaches the
        // helper.
        int touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        pressed = rowAt(downY);
                        if (pressed != null && callback.isLongPressDragEnabled()) {
                            rv.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                            rv.removeCallbacks(longPress);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        rv.removeCallbacks(longPress);
                        break;
                }
                return dragged != null;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_MOVE) {
                    dragTo(event.getY());
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    endDrag();
                }
            }
        });
    }

    private void startDrag() {
        if (callback.getMovementFlags(recyclerView, pressed) >> 8 != 0) {
            dragged = pressed;
            callback.onSelectedChanged(dragged, ACTION_STATE_DRAG);
        }
    }

    // Moves the dragged row a row at a time while the finger is past the middle of the next row.
    private void dragTo(float y) {
        // The dragged row does not follow the finger here, and the list does not scroll near its
        // edges, as both do in AndroidX; a row changes place only when onMove moves it.
        while (true) {
            int position = dragged.getAdapterPosition();
            RecyclerView.ViewHolder below = recyclerView.findViewHolderForAdapterPosition(position + 1);
            RecyclerView.ViewHolder above = recyclerView.findViewHolderForAdapterPosition(position - 1);
            RecyclerView.ViewHolder target = below != null && y > bounds(below).centerY() ? below
                    : above != null && y < bounds(above).centerY() ? above : null;
            // There are no canDropOver or onMoved calls here, unlike in AndroidX.
            if (target == null || !callback.onMove(recyclerView, dragged, target)
                    || dragged.getAdapterPosition() == position) {
                return;
            }
        }
    }

    private void endDrag() {
        RecyclerView.ViewHolder holder = dragged;
        dragged = null;
        pressed = null;
        callback.onSelectedChanged(null, ACTION_STATE_IDLE);
        callback.clearView(recyclerView, holder);
    }

    // the row under the finger, or null
    private RecyclerView.ViewHolder rowAt(float y) {
        RecyclerView.ViewHolder holder;
        for (int i = 0; (holder = recyclerView.findViewHolderForAdapterPosition(i)) != null; i++) {
            Rect r = bounds(holder);
            if (y >= r.top && y < r.bottom) {
                return holder;
            }
        }
        return null;
    }

    // a row's bounds in the RecyclerView's coordinates
    private Rect bounds(RecyclerView.ViewHolder holder) {
        View row = holder.itemView;
        Rect r = new Rect(0, 0, row.getWidth(), row.getHeight());
        recyclerView.offsetDescendantRectToMyCoords(row, r);
        return r;
    }
}
