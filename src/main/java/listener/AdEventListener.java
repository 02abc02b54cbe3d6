/*
 * Tells a listener that an ad, given as an AdItem, has been shown.
 */
package listener;

import model.AdItem;

public interface AdEventListener {
    void onAdShow(AdItem adItem);
}
