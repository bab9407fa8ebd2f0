/*
 * Drag-only touch callback for reordering RecyclerView rows by long press; swiping is turned off.
 * Each move step reports the from and to adapter positions to an IndexListener. View holders must
 * implement ConfirmListener, because they get onCancel when a drag starts and onConfirm when the
 * interaction ends.
 */
package app.currency.cache;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.currency.model.ConfirmListener;
import app.currency.model.IndexListener;

public class DragSwipeCallback extends ItemTouchHelper.Callback {

    public final IndexListener moveListener;

    public DragSwipeCallback(IndexListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when returning to idle, so only the start of a drag
        // reaches onCancel; a holder that does not implement ConfirmListener throws
        // ClassCastException here.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ((ConfirmListener) viewHolder).onCancel();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the drag and its settle animation finish, after which the holder is told to
        // confirm.
        super.clearView(recyclerView, viewHolder);
        ((ConfirmListener) viewHolder).onConfirm();
    }

    // drag up and down, no swipe directions
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Called for each row the dragged item passes, so one drag can report several single-step
        // moves; returning true tells ItemTouchHelper the move was accepted.
        moveListener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //no swipe
    }
}
