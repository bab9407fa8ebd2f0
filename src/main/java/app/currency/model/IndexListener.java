package app.currency.model;

/**
 * Notified when the visible range or the selected index changes.
 */
public interface IndexListener {

    void onRangeChanged(int total, int view);

    void onIndexSelected(int index);

}
