/*
 * Builds a two-button dialog in code, with save above cancel. Each button is routed to the one
 * listener that is set after construction.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** Asked on a long press on a page's image: save it, or not. */
public class PictureChoiceDialog extends Dialog {
    public interface OnChoiceListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Must be set before either button is clicked, since both click handlers call it without a
     * null check.
     */
    private OnChoiceListener listener;

    public PictureChoiceDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button save = new Button(context);
        save.setText("保存图片");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog; closing it is left to the listener's
                // onConfirm or onCancel.
                listener.onConfirm();
            }
        });
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        layout.addView(save);
        layout.addView(cancel);
        setContentView(layout);
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }
}
