// Stand-in for AndroidX ConstraintLayout: a framework ViewGroup that places each child by the edges
// its top and bottom are tied to (the layout's own edges or another child's), with margins. Tied at top
// and bottom, a child of height 0dp spans between the two, any other child is centred between them;
// tied at the top only it sits below that edge, at the bottom only above it. Width 0dp tied at start
// and end fills the width; a child tied at the end only sits at the right; any other at the left.
// A size of 0dp without ties at both ends is taken as wrap_content.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {
    private static final int UNSET = -1;
    private static final int PARENT = 0;

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the whole size it is offered even under wrap_content, where AndroidX's
        // ConstraintLayout shrinks to fit its children.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).placing = UNSET;
        }
        // GONE children are measured and placed like any other here, so ties to them use their
        // full size; AndroidX treats a gone view as a point of no size.
        for (int i = 0; i < getChildCount(); i++) {
            place(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
    }

    // Measures the child and works out its place, placing first the children it is tied to.
    private void place(View child, int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp.placing != UNSET) {
            return;
        }
        lp.placing = 1;
        int width = getMeasuredWidth();

        int widthSpec;
        if (lp.width == 0 && lp.startToStart != UNSET && lp.endToEnd != UNSET) {
            int w = width - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
            widthSpec = MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY);
        } else {
            widthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin,
                    lp.width == 0 ? LayoutParams.WRAP_CONTENT : lp.width);
        }

        boolean hasTop = lp.topToTop != UNSET || lp.topToBottom != UNSET;
        boolean hasBottom = lp.bottomToTop != UNSET || lp.bottomToBottom != UNSET;
        int top = lp.topMargin + (lp.topToTop != UNSET ? edge(lp.topToTop, false, widthMeasureSpec, heightMeasureSpec)
                : hasTop ? edge(lp.topToBottom, true, widthMeasureSpec, heightMeasureSpec) : 0);
        int bottom = -lp.bottomMargin + (lp.bottomToTop != UNSET ? edge(lp.bottomToTop, false, widthMeasureSpec, heightMeasureSpec)
                : hasBottom ? edge(lp.bottomToBottom, true, widthMeasureSpec, heightMeasureSpec) : 0);

        int heightSpec;
        if (lp.height == 0 && hasTop && hasBottom) {
            heightSpec = MeasureSpec.makeMeasureSpec(Math.max(bottom - top, 0), MeasureSpec.EXACTLY);
        } else {
            heightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin,
                    lp.height == 0 ? LayoutParams.WRAP_CONTENT : lp.height);
        }
        child.measure(widthSpec, heightSpec);
        int h = child.getMeasuredHeight();

        if (hasTop && hasBottom) {
            lp.y = top + (bottom - top - h) / 2;
        } else if (hasTop) {
            lp.y = top;
        } else if (hasBottom) {
            lp.y = bottom - h;
        } else {
            lp.y = getPaddingTop() + lp.topMargin;
        }
        // A child tied at both start and end sits at the left here, where AndroidX centres it
        // between the two.
        if (lp.endToEnd != UNSET && lp.startToStart == UNSET) {
            lp.x = width - getPaddingRight() - lp.rightMargin - child.getMeasuredWidth();
        } else {
            lp.x = getPaddingLeft() + lp.leftMargin;
        }
        lp.placing = 2;
    }

    // The y of the top or bottom edge of the layout (PARENT) or of the child with that id.
    private int edge(int id, boolean bottomEdge, int widthMeasureSpec, int heightMeasureSpec) {
        View other = null;
        for (int i = 0; i < getChildCount() && id != PARENT; i++) {
            if (getChildAt(i).getId() == id) {
                other = getChildAt(i);
            }
        }
        LayoutParams lp = other == null ? null : (LayoutParams) other.getLayoutParams();
        if (lp == null || lp.placing == 1) {
            // the layout itself (also for an unknown id or a loop of ties)
            return bottomEdge ? getMeasuredHeight() - getPaddingBottom() : getPaddingTop();
        }
        place(other, widthMeasureSpec, heightMeasureSpec);
        return bottomEdge ? lp.y + other.getMeasuredHeight() : lp.y;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // A child's ties: the id of the view each edge is tied to, PARENT for the layout, UNSET for none.
    static class LayoutParams extends ViewGroup.MarginLayoutParams {
        int topToTop = UNSET;
        int topToBottom = UNSET;
        int bottomToTop = UNSET;
        int bottomToBottom = UNSET;
        int startToStart = UNSET;
        int endToEnd = UNSET;
        // worked out by onMeasure: UNSET, 1 while being placed, 2 when placed; then its place
        int placing = UNSET;
        int x;
        int y;

        /**
         * Only these six ties are read; AndroidX's toEndOf, toStartOf, Left, Right, baseline, bias
         * and ratio attributes have no effect here.
         */
        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            topToTop = tie(context, attrs, "layout_constraintTop_toTopOf");
            topToBottom = tie(context, attrs, "layout_constraintTop_toBottomOf");
            bottomToTop = tie(context, attrs, "layout_constraintBottom_toTopOf");
            bottomToBottom = tie(context, attrs, "layout_constraintBottom_toBottomOf");
            startToStart = tie(context, attrs, "layout_constraintStart_toStartOf");
            endToEnd = tie(context, attrs, "layout_constraintEnd_toEndOf");
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        // The ties and margins of another child's params (ConstraintSet.applyTo).
        void copyTies(LayoutParams from) {
            topToTop = from.topToTop;
            topToBottom = from.topToBottom;
            bottomToTop = from.bottomToTop;
            bottomToBottom = from.bottomToBottom;
            startToStart = from.startToStart;
            endToEnd = from.endToEnd;
            setMargins(from.leftMargin, from.topMargin, from.rightMargin, from.bottomMargin);
        }

        // An app attribute of the layout: a view id, or 0 for "parent".
        private static int tie(Context context, AttributeSet attrs, String name) {
            int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            int id = a.getResourceId(0, UNSET);
            if (id == UNSET) {
                id = a.getInt(0, UNSET);
            }
            a.recycle();
            return id;
        }
    }
}
