/*
 * Builds a vertical two-button dialog in code and forwards each press to an ExitListener. The
 * dialog neither dismisses itself nor decides anything; both outcomes, including closing it,
 * belong to the listener.
 */
package c2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** Asked when a reward video is closed before the reward: go on watching, or leave. */
public class ExitDialog extends Dialog {
    public interface ExitListener {
        void onContinue();

        void onExit();
    }

    private ExitListener listener;

    public ExitDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button goOn = new Button(context);
        goOn.setText("继续观看");
        goOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call the listener without a check, so setExitListener must run
                // before the dialog is shown.
                listener.onContinue();
            }
        });
        Button exit = new Button(context);
        exit.setText("退出");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExit();
            }
        });
        layout.addView(goOn);
        layout.addView(exit);
        setContentView(layout);
    }

    /**
     * Returns this so the call can chain straight into show().
     */
    public ExitDialog setExitListener(ExitListener listener) {
        this.listener = listener;
        return this;
    }
}
