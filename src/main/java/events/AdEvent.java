/*
 * Immutable pair of placement id and event name; AdErrorEvent adds error detail to it.
 */
package events;

/** A splash ad's lifecycle step for the Flutter side. */
public class AdEvent {
    public final String placementId;
    public final String name;

    public AdEvent(String placementId, String name) {
        this.placementId = placementId;
        this.name = name;
    }
}
