/*
 * Carries an ad video's playback switches as a bag of public fields with defaults; being
 * Serializable, it can travel inside serialized objects such as the ClickInfo intent extra in the
 * landing tests.
 */
package video;

import java.io.Serializable;

/** How an ad video plays. */
public class VideoPlayConfig implements Serializable {
    /** In this order: GDT's VideoOption takes the ordinal (WIFI 0, ALWAYS 1, NEVER 2). */
    public enum AutoPlayPolicy {
        Wifi, Always, Never
    }

    public boolean coverImageEnable = true;
    public boolean progressViewEnable = true;
    public boolean userControlEnable = true;
    public boolean videoMuted = false;
    public boolean autoReplay = false;
    /**
     * The default plays on any network; LandingTest shows that Never leaves the video at position
     * 0 behind its overlay and play icon.
     */
    public AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.Always;
}
