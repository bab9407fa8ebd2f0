// Stand-in for Material's BottomSheetBehavior: the state of a BottomSheetDialog's sheet (got with
// from(sheet)), told to its callback when it changes. The sheet here is always shown in full and is
// not dragged, so it starts expanded and nothing hides it.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private final View sheet;
    private int state = STATE_EXPANDED;
    private BottomSheetCallback callback;

    BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
    }

    // the behavior of a BottomSheetDialog's sheet, the parent of the dialog's content
    public static BottomSheetBehavior from(View view) {
        // The behavior is read from the view's tag, so a view with no tag gives null here, where
        // Material's from throws IllegalArgumentException.
        return (BottomSheetBehavior) view.getTag();
    }

    // Nothing drags the sheet away in this stand-in, so there is nothing to allow or forbid.
    public void setHideable(boolean hideable) {
    }

    public void setState(int state) {
        if (state != this.state) {
            this.state = state;
            if (callback != null) {
                callback.onStateChanged(sheet, state);
            }
        }
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }
}
