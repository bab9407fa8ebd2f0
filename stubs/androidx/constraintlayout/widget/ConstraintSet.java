// Stand-in for AndroidX ConstraintLayout's ConstraintSet: the ties of a layout's children, by id,
// read from a layout resource, edited, and put on the children of a ConstraintLayout.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    private final Map<Integer, ConstraintLayout.LayoutParams> ties = new HashMap<>();

    public void clone(Context context, int layoutRes) {
        ties.clear();
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, null);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ties.put(child.getId(), (ConstraintLayout.LayoutParams) child.getLayoutParams());
        }
    }

    public void clear(int viewId, int side) {
        // An unknown id throws here; AndroidX's clear skips it.
        ConstraintLayout.LayoutParams lp = ties.get(viewId);
        if (side == TOP) {
            lp.topToTop = -1;
            lp.topToBottom = -1;
            lp.topMargin = 0;
        } else if (side == BOTTOM) {
            lp.bottomToTop = -1;
            lp.bottomToBottom = -1;
            lp.bottomMargin = 0;
        }
    }

    // Ties startSide of the view startId to endSide of the view endId (0: the layout itself).
    public void connect(int startId, int startSide, int endId, int endSide, int margin) {
        // An unknown id throws here; AndroidX's connect adds an entry for it.
        ConstraintLayout.LayoutParams lp = ties.get(startId);
        // Only TOP and BOTTOM take effect; AndroidX also connects start, end, left, right and
        // baseline.
        if (startSide == TOP) {
            lp.topToTop = endSide == TOP ? endId : -1;
            lp.topToBottom = endSide == BOTTOM ? endId : -1;
            lp.topMargin = margin;
        } else if (startSide == BOTTOM) {
            lp.bottomToTop = endSide == TOP ? endId : -1;
            lp.bottomToBottom = endSide == BOTTOM ? endId : -1;
            lp.bottomMargin = margin;
        }
    }

    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ConstraintLayout.LayoutParams from = ties.get(child.getId());
            if (from != null) {
                ((ConstraintLayout.LayoutParams) child.getLayoutParams()).copyTies(from);
            }
        }
        layout.requestLayout();
    }
}
