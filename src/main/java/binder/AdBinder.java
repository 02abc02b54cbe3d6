/*
 * Its only content is a default ProgressBar; callers show and dismiss it like any Dialog.
 */
package binder;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A plain loading dialog for the ad screens. */
public class AdBinder extends Dialog {
    public AdBinder(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
