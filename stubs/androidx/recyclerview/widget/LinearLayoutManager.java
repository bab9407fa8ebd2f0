// Stand-in for AndroidX RecyclerView's LinearLayoutManager: tells which rows of its RecyclerView are
// in view. The stand-in lists always run vertically, the only way the app lays them out.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int VERTICAL = RecyclerView.VERTICAL;

    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Ignored; the library's LinearLayoutManager switches between vertical and horizontal layout.
     */
    public void setOrientation(int orientation) {
    }

    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.findVisiblePosition(true);
    }

    public int findLastVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.findVisiblePosition(false);
    }
}
