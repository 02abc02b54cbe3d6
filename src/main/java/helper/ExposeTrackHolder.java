/*
 * Holds one static ExposeTrackInfo shared across the process; it stays null until assigned.
 */
package helper;

import track.ExposeTrackInfo;

/** What follows the open landing page's resume and destroy (set by whoever shows the page). */
public final class ExposeTrackHolder {
    public static ExposeTrackInfo trackInfo;

    private ExposeTrackHolder() {
    }
}
