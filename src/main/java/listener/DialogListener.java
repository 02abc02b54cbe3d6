/*
 * Three callbacks for a dialog: when it is shown, confirmed or cancelled.
 */
package listener;

public interface DialogListener {
    void onShow();

    void onConfirm();

    void onCancel();
}
