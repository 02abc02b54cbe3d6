/*
 * Holds the folder name that the ads' APK downloads go into.
 */
package util;

public final class ApkConstants {
    /** Folder under the public Downloads for the ads' APKs. */
    public static String APK_FOLDER = "adapk";

    private ApkConstants() {
    }
}
