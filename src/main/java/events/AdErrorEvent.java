/*
 * An ad event whose name is fixed to onAdError, carrying an error code and message beside the
 * placement id.
 */
package events;

public class AdErrorEvent extends AdEvent {
    public final int code;
    public final String message;

    public AdErrorEvent(String placementId, int code, String message) {
        super(placementId, "onAdError");
        this.code = code;
        this.message = message;
    }
}
