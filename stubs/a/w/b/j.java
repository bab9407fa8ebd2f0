// Stand-in for AndroidX RecyclerView's DividerItemDecoration (short name a.w.b.j): a line below each
// row, the theme's list divider unless a(Drawable) gives another. The app makes only vertical lists,
// so the orientation is not used.
package a.w.b;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class j extends RecyclerView.n {
    private Drawable divider;

    public j(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    // setDrawable
    public void a(Drawable drawable) {
        divider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.c0 state) {
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.c0 state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < state.b(); i++) {
            View row = parent.findViewHolderForAdapterPosition(i).itemView;
            divider.setBounds(row.getLeft(), row.getBottom(), row.getRight(), row.getBottom() + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
