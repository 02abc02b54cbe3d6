/*
 * Starts ABAdWebActivity with the whole ClickInfo as a serializable extra under that activity's
 * EXTRA_KEY.
 */
package landing;

import android.content.Context;
import android.content.Intent;

import com.ab.ads.abnativead.ABAdWebActivity;

import listener.InteractionCallback;
import report.ClickInfo;

/** Opens an ad's in-app landing page with its click data. */
public final class LandingPageOpener {
    /**
     * Static, so one callback serves the whole process, and each call to setCallback replaces the
     * previous one.
     */
    private static InteractionCallback callback;

    private LandingPageOpener() {
    }

    public static void open(Context context, ClickInfo clickInfo) {
        Intent intent = new Intent(context, ABAdWebActivity.class).putExtra(ABAdWebActivity.EXTRA_KEY, clickInfo);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The publisher's listener for what happens on the landing page. */
    public static void setCallback(InteractionCallback interactionCallback) {
        callback = interactionCallback;
    }
}
