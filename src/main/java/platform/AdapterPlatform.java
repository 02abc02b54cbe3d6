/*
 * Ad platforms with their type strings; GDT, with the string gdt, is the only one.
 */
package platform;

public enum AdapterPlatform {
    GDT("gdt");

    private final String platformType;

    AdapterPlatform(String platformType) {
        this.platformType = platformType;
    }

    public String getPlatformType() {
        return platformType;
    }
}
