// Stand-in for AndroidSwipeLayout's swipe adapter (obfuscated b.b.a.d.d): a RecyclerView adapter
// whose rows are SwipeLayouts; c(position) names the row's swipe layout id.
package b.b.a.d;

import androidx.recyclerview.widget.RecyclerView;

public abstract class d<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The id of the SwipeLayout in the row at this position. */
    public abstract int c(int position);
}
