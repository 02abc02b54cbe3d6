/*
 * Lists the ad networks; the splash test shows a string key "kGDTPlatform" arriving keyed by the
 * constant of that name.
 */
package w0;

public enum AdPlatform {
    kABPlatform, kGDTPlatform, kTTPlatform, kBDPlatform, kInMobiPlatform, kKSPlatform
}
