package app.currency.cache;

import a.w.b.m;

import androidx.recyclerview.widget.RecyclerView;

import app.currency.model.ConfirmListener;
import app.currency.model.IndexListener;

/**
 * Sends each move to moveListener. Every view holder it is given must implement ConfirmListener,
 * or the casts below throw.
 */
public class DragSwipeCallback extends m.f {

    public final IndexListener moveListener;

    public DragSwipeCallback(IndexListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public void a(RecyclerView.f0 viewHolder, int actionState) {
        // any state other than idle
        if (actionState != 0) {
            // Cancels before the superclass handles the new state.
            ConfirmListener confirmListener =
                    (ConfirmListener) viewHolder;
            confirmListener.onCancel();
        }
        super.a(viewHolder, actionState);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.f0 viewHolder) {
        // The superclass runs first, then the holder is confirmed.
        super.a(recyclerView, viewHolder);
        ConfirmListener confirmListener =
                (ConfirmListener) viewHolder;
        confirmListener.onConfirm();
    }

    // drag up and down, no swipe directions
    @Override
    public int c(RecyclerView recyclerView, RecyclerView.f0 viewHolder) {
        final int moveFlag;
        moveFlag = m.f.d(3, 0);
        return moveFlag;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.f0 viewHolder, RecyclerView.f0 target) {
        // Adapter positions are passed unchanged, and the move is always reported as accepted.
        moveListener.onRangeChanged(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void b(RecyclerView.f0 viewHolder, int direction) {
        //no swipe
    }
}
