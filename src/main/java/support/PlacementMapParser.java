/*
 * Turns a raw map into one keyed by AdPlatform. Each key's string must be an exact constant name,
 * and the value's string form becomes the id.
 */
package support;

import java.util.HashMap;
import java.util.Map;

import w0.AdPlatform;

/** The Flutter side's union placement map: platform name to placement id. */
public final class PlacementMapParser {
    private PlacementMapParser() {
    }

    public static Map<AdPlatform, String> parse(Map raw) {
        Map<AdPlatform, String> parsed = new HashMap<>();
        for (Object entry : raw.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            // An unknown name, or a null key read as "null", makes valueOf throw
            // IllegalArgumentException.
            parsed.put(AdPlatform.valueOf(String.valueOf(e.getKey())), String.valueOf(e.getValue()));
        }
        return parsed;
    }
}
