// Stand-in for AndroidX RecyclerView: a framework ScrollView holding a vertical LinearLayout with one
// row per item of the adapter, each made by the adapter as a holder and bound (no recycling). The
// adapter's notify calls keep the rows and the holders' positions in step; item decorations give each
// row extra margins (their offsets) and may draw under the rows.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndroidX's RecyclerView, a ViewGroup that lays out only the rows in view and recycles the
 * rest, this stub scrolls as a ScrollView and keeps one bound view for every item.
 */
public class RecyclerView extends ScrollView {
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final State state = new State(this);
    private final OverScroller flingScroller;
    private Adapter<?> adapter;
    private OnItemTouchListener touchTaker;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flingScroller = new OverScroller(context);
        rows = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                for (ItemDecoration decoration : decorations) {
                    decoration.onDraw(canvas, RecyclerView.this, state);
                }
                super.dispatchDraw(canvas);
            }
        };
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null adapter throws here, where AndroidX accepts null to empty the list.
     */
    public void setAdapter(Adapter<?> adapter) {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        rows.removeAllViews();
        this.adapter = adapter;
        adapter.recyclerView = this;
        dataSetChanged();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        layoutManager.recyclerView = this;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        applyDecorations();
        rows.invalidate();
    }

    // null when no row has that position
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    // For the drag helper (ItemTouchHelper): a listener that may take over the touches on the list.
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    // The list flings on its own scroller, moved frame by frame (the ScrollView's one is moved only
    // when the list is drawn, and until it stops the ScrollView takes every touch).
    @Override
    public void fling(int velocityY) {
        int maxY = Math.max(0, rows.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        flingScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
        postOnAnimation(this::flingStep);
    }

    private void flingStep() {
        if (flingScroller.computeScrollOffset()) {
            scrollTo(0, flingScroller.getCurrY());
            postOnAnimation(this::flingStep);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            flingScroller.forceFinished(true);
        }
        for (int i = 0; i < touchListeners.size() && touchTaker == null; i++) {
            if (touchListeners.get(i).onInterceptTouchEvent(this, event)) {
                touchTaker = touchListeners.get(i);
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (touchTaker == null) {
            return super.dispatchTouchEvent(event);
        }
        OnItemTouchListener taker = touchTaker;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchTaker = null;
        }
        taker.onTouchEvent(this, event);
        return true;
    }

    // The first (or last) position whose row is at least partly in view, NO_POSITION if none.
    int findVisiblePosition(boolean first) {
        int top = getScrollY() - rows.getTop();
        int bottom = top + getHeight();
        int found = NO_POSITION;
        for (ViewHolder holder : holders) {
            if (holder.itemView.getBottom() > top && holder.itemView.getTop() < bottom) {
                if (first) {
                    return holder.position;
                }
                found = holder.position;
            }
        }
        return found;
    }

    private void dataSetChanged() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeRow(holders.size() - 1);
        }
        while (holders.size() < count) {
            // The view type is always 0 here; AndroidX passes getItemViewType(position), which
            // this adapter lacks.
            ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            rows.addView(holder.itemView);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
            holder.margins.set(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            holder.position = holders.size();
            holders.add(holder);
        }
        for (ViewHolder holder : holders) {
            adapter.bind(holder, holder.position);
        }
        applyDecorations();
    }

    private void itemMoved(int from, int to) {
        ViewHolder holder = holders.remove(from);
        holders.add(to, holder);
        rows.removeViewAt(from);
        rows.addView(holder.itemView, to);
        numberRows();
    }

    private void itemRemoved(int position) {
        removeRow(position);
        numberRows();
    }

    private void itemRangeChanged(int start, int count) {
        for (int i = start; i < start + count && i < holders.size(); i++) {
            adapter.bind(holders.get(i), i);
        }
    }

    private void removeRow(int position) {
        holders.remove(position).position = NO_POSITION;
        rows.removeViewAt(position);
    }

    private void numberRows() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
        applyDecorations();
    }

    // Each row's margins: its own ones plus the offsets of every decoration.
    private void applyDecorations() {
        Rect offsets = new Rect();
        for (ViewHolder holder : holders) {
            Rect sum = new Rect(holder.margins);
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, holder.itemView, this, state);
                sum.left += offsets.left;
                sum.top += offsets.top;
                sum.right += offsets.right;
                sum.bottom += offsets.bottom;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
            if (lp.leftMargin != sum.left || lp.topMargin != sum.top || lp.rightMargin != sum.right || lp.bottomMargin != sum.bottom) {
                lp.setMargins(sum.left, sum.top, sum.right, sum.bottom);
                holder.itemView.setLayoutParams(lp);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private final Rect margins = new Rect();
        private int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.dataSetChanged();
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            if (recyclerView != null) {
                recyclerView.itemMoved(fromPosition, toPosition);
            }
        }

        public final void notifyItemRemoved(int position) {
            if (recyclerView != null) {
                recyclerView.itemRemoved(position);
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (recyclerView != null) {
                recyclerView.itemRangeChanged(positionStart, itemCount);
            }
        }

        @SuppressWarnings("unchecked")
        private void bind(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }
    }

    // extra room around each row, and drawing under the rows
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        // the canvas is that of the rows, in the rows' own coordinates
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    public static class State {
        private final RecyclerView recyclerView;

        State(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        // the number of items shown
        public int getItemCount() {
            return recyclerView.holders.size();
        }
    }

    // For the drag helper (ItemTouchHelper). A listener whose onInterceptTouchEvent returns true takes that
    // event and the rest of the gesture: they go to its onTouchEvent and the rows get a cancel.
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }
}
