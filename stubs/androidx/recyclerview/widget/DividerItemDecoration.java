// Stand-in for AndroidX RecyclerView's DividerItemDecoration: a line below each row, the theme's
// list divider unless setDrawable gives another. The app makes only vertical lists,
// so the orientation is not used.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(Drawable drawable) {
        // Null is taken here and hides the divider; AndroidX throws on null.
        divider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < state.getItemCount(); i++) {
            View row = parent.findViewHolderForAdapterPosition(i).itemView;
            // The line spans the row's own width, where AndroidX spans the list between its
            // paddings.
            divider.setBounds(row.getLeft(), row.getBottom(), row.getRight(), row.getBottom() + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
