/*
 * Decodes an integer interaction type by its ordinal.
 */
package model;

/** What a click on an ad does: 0 landing page, 1 app download, 2 nothing. */
public enum InteractType {
    kLandingPage, kDownloadApp, kNone;

    /**
     * Out-of-range input, such as -1 or 5, falls back to kNone instead of throwing.
     */
    public static InteractType getInstance(int type) {
        return type >= 0 && type < values().length ? values()[type] : kNone;
    }
}
