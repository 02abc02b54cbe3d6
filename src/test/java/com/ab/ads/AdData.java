/*
 * Builds the fixtures the ad tests share: a native ad and slot wired to fixed example URLs, two
 * video URLs registered with Robolectric's ShadowMediaPlayer so players can prepare and play them,
 * a reset of the click throttle, and listeners that log callback names. Tests call knownVideos and
 * noRecentClick from @Before, then build ads with ad() and bind or open them.
 */
package com.ab.ads;

import android.app.Activity;
import android.content.Intent;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.abadinterface.entity.Image;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adunit.AbAdNativeUnit;
import listener.FullScreenAdListener;
import report.AdReportCallback;

/** Ads made for the tests, videos made known to Robolectric's MediaPlayer, and a recording listener. */
public final class AdData {
    /**
     * knownVideos gives this one a length of 12,000 ms, and LandingTest relies on that length when
     * it idles past the end; LONG_VIDEO gets 45,000 ms.
     */
    public static final String SHORT_VIDEO = "https://cdn.ads.example/short.mp4";
    public static final String LONG_VIDEO = "https://cdn.ads.example/long.mp4";

    private AdData() {
    }

    /**
     * Each reports its first frame once, 100 ms in (Robolectric runs an event at an offset twice, so
     * the event tells each player once, as a real one does).
     */
    public static void knownVideos() {
        // The set is keyed weakly by player, so players no longer referenced drop out, and a fresh
        // set on each call means every test starts with no player marked.
        final java.util.Set<Object> rendering = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
        for (String url : new String[]{SHORT_VIDEO, LONG_VIDEO}) {
            // MediaInfo takes the duration in ms and then the preparation delay, here 0, so
            // prepare completes without waiting.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(url.equals(SHORT_VIDEO) ? 12000 : 45000, 0);
            info.scheduleEventAtOffset(100, (player, shadow) -> {
                // add returns false for a player already in the set, so the second run of the
                // event sends nothing.
                if (rendering.add(player)) {
                    shadow.invokeInfoListener(android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        }
    }

    /** Forgets the last accepted click, as a new process would. */
    public static void noRecentClick() {
        // Reflection writes -1 into the static field lastClick, so a test's first tap is not
        // dropped as a repeat of a tap from an earlier test.
        org.robolectric.util.ReflectionHelpers.setStaticField(util.ClickUtils.class, "lastClick", -1L);
    }

    /** interactType 0 landing, 1 download. */
    public static ABAdNative ad(int interactType, String landingUrl, String videoUrl) {
        // Every ad shares one download URL, app name and package; only the interact type, landing
        // URL and video URL vary between calls.
        ABAdDataInfo info = new ABAdDataInfo();
        info.setTitle("星空游戏");
        info.setDescription("一起来玩");
        info.setIcon_url("https://cdn.ads.example/icon.png");
        info.setImages(Arrays.asList(new Image("https://cdn.ads.example/cover.png", 640, 360)));
        info.setInteract_type(interactType);
        info.setLanding_url(landingUrl);
        info.setVideo_url(videoUrl);
        info.setApp_download_url("https://cdn.ads.example/game.apk");
        info.setApp_name("星空游戏");
        info.setApp_pkg("com.example.stargame");
        info.setCreative_uid("creative-1");
        ABAdNative ad = new ABAdNative();
        ad.setPlacementId("placement-1");
        ad.setABAdDataInfo(info);
        // This click URL is what ClickInfo.GetClickUrl returns on the landing page that
        // LandingTest opens.
        ad.setAbAdNativeUnit(new AbAdNativeUnit("https://track.ads.example/click?p=placement-1"));
        return ad;
    }

    public static ABAdSlot slot() {
        return new ABAdSlot.Builder().setAbPlatformId("placement-1").setTimeout(5000).build();
    }

    /** Records each reward-video callback by name, in order. */
    public static class Rewards implements z0.RewardAdListener {
        /**
         * CopyOnWriteArrayList lets callbacks arriving on other threads append while a test reads
         * or iterates the list.
         */
        public final List<String> names = new CopyOnWriteArrayList<>();

        @Override
        public void onAdShow() {
            names.add("onAdShow");
        }

        @Override
        public void onAdClick(ABAdNativeData data) {
            names.add("onAdClick");
        }

        @Override
        public void onRewardVerify(boolean verified, com.ab.ads.abadinterface.entity.ABRewardInfo info) {
            names.add("onRewardVerify");
        }

        @Override
        public void onVideoComplete() {
            names.add("onVideoComplete");
        }

        @Override
        public void onAdClose() {
            names.add("onAdClose");
        }

        @Override
        public void onVideoError(int code, String message) {
            names.add("onVideoError");
        }
    }

    /** Records each callback by name, in order. */
    public static class Calls implements FullScreenAdListener {
        public final List<String> names = new CopyOnWriteArrayList<>();

        @Override
        public void onAdShow() {
            names.add("onAdShow");
        }

        @Override
        public void onAdClick(ABAdNativeData data) {
            names.add("onAdClick");
        }

        @Override
        public void onSkippedVideo() {
            names.add("onSkippedVideo");
        }

        @Override
        public void onVideoComplete() {
            names.add("onVideoComplete");
        }

        @Override
        public void onAdClose() {
            names.add("onAdClose");
        }

        @Override
        public void onError(int code, String message) {
            names.add("onError");
        }
    }
}
