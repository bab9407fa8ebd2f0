/*
 * Callback with one method for confirming and one for cancelling.
 */
package app.currency.model;

public interface ConfirmListener {

    void onConfirm();

    void onCancel();

}
