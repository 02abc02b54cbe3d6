/*
 * Wraps an AlertDialog.Builder so ad screens can chain a title, message, buttons and cancel rules,
 * then call show. Every setting goes straight into the builder except canceledOnTouchOutside,
 * which is kept in a field because it can only be applied to a created dialog. Button presses come
 * back to callers as View clicks on the dialog's own button.
 */
package adunit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The ads' confirm dialog (e.g. "download this app?"), built fluently. */
public class AdActionDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Applied only when show creates the dialog, so it may be set at any point in the chain before
     * show.
     */
    private boolean canceledOnTouchOutside = true;

    public AdActionDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AdActionDialog withDefaults() {
        builder.setCancelable(true);
        return this;
    }

    /**
     * Does nothing and returns this, so it can sit anywhere in the chain.
     */
    public AdActionDialog content() {
        return this;
    }

    public AdActionDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AdActionDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AdActionDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AdActionDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public AdActionDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, forward(listener, DialogInterface.BUTTON_POSITIVE));
        return this;
    }

    public AdActionDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, forward(listener, DialogInterface.BUTTON_NEGATIVE));
        return this;
    }

    private DialogInterface.OnClickListener forward(final View.OnClickListener listener, final int which) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (listener != null) {
                    // The which captured at build time, not w, picks the button; dialog is set in
                    // show before any button can be pressed, so the lookup finds the pressed view.
                    listener.onClick(dialog.getButton(which));
                }
            }
        };
    }

    public void show() {
        // Each call creates a new dialog, so forward always reads the one shown last.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
