/*
 * Builds a dialog in code, with a text view above a single button in a vertical layout. The
 * message, button text and click action are filled in by the setters after construction.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The ad pages' alert: a message and one button. */
public class AdAlertDialog extends Dialog {
    public interface OnButtonClickListener {
        void onClick();
    }

    private final TextView messageView;
    private final Button positiveButton;

    public AdAlertDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Values are pixels: 48 on the left, top and right, and 24 below the button.
        layout.setPadding(48, 48, 48, 24);
        messageView = new TextView(context);
        positiveButton = new Button(context);
        layout.addView(messageView);
        layout.addView(positiveButton);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /** One button is all this dialog has. */
    public void setButtonCount(int count) {
        // Any count above zero shows the button, so 1 and 2 look the same. Zero or less makes it
        // GONE, so it takes no space.
        positiveButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setPositiveButton(String text, final OnButtonClickListener listener) {
        positiveButton.setText(text);
        // A click only calls the listener, which must not be null. The dialog is not dismissed
        // here.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }
}
