// Stand-in for Material's BottomSheetDialog: a framework Dialog, as wide as the screen, that shows its
// content at the bottom inside a sheet (a FrameLayout that carries the sheet's BottomSheetBehavior).
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BottomSheetDialog extends Dialog {

    public BottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout sheet = new FrameLayout(getContext());
        sheet.setTag(new BottomSheetBehavior(sheet));
        sheet.addView(view);
        super.setContentView(sheet);
        // after the window has set up its decor, which sizes a dialog window to its content
        Window window = getWindow();
        // The white background is fixed here, but Material takes the sheet's background from the
        // theme.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
