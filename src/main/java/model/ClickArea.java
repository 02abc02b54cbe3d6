/*
 * Each area carries a fixed flag, from ITEM 0 to DOWNLOAD 4, matching the order of declaration.
 */
package model;

/** Which part of an ad was clicked; the flag goes into the click report. */
public enum ClickArea {
    ITEM(0), ICON(1), TITLE(2), DESCRIPTION(3), DOWNLOAD(4);

    private final int flag;

    ClickArea(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
