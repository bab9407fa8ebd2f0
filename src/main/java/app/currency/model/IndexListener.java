/*
 * Callback for reordering items by index and for selecting an index.
 */
package app.currency.model;

public interface IndexListener {

    void onItemMoved(int fromIndex, int toIndex);

    void onIndexSelected(int index);

}
