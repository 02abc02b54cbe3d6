/*
 * A single callback that hands the share data, with the activity the share starts from, to the
 * publisher's handler.
 */
package z0;

import android.app.Activity;

import com.ab.ads.abadinterface.entity.ABAdShareData;

/** The publisher's share handler for landing pages. */
public interface ShareListener {
    void onShare(ABAdShareData shareData, Activity activity);
}
