package com.ab.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABAdWebActivity;
import com.ab.ads.abnativead.ABAdX5WebActivity;
import com.ab.ads.abnativead.ABFullscreenVideoAdActivity;
import com.ab.ads.abnativead.ABRewardAdVideoActivity;
import com.ab.ads.service.DownloadService;
import com.brinovel.starlove.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import report.AdReportCallback;
import report.ClickInfo;

/** Each ad screen opens from its own start (intent and static setup) on made data. */
public class AdScreensTest extends AppTest {
    @Before
    public void videos() {
        AdData.knownVideos();
    }

    private static ClickInfo landing(String url) {
        ClickInfo info = new ClickInfo();
        info.SetLandingUrl(url);
        info.SetClickUrl("https://track.ads.example/click");
        return info;
    }

    @Test
    public void landingPagesOpen() {
        Activity web = Robolectric.buildActivity(ABAdWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ABAdWebActivity.class)
                .putExtra(ABAdWebActivity.EXTRA_KEY, landing("https://ads.example/a.html"))).setup().get();
        assertFalse(web.isFinishing());
        Activity x5 = Robolectric.buildActivity(ABAdX5WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ABAdX5WebActivity.class)
                .putExtra("", landing("https://ads.example/b.html"))).setup().get();
        assertFalse(x5.isFinishing());
    }

    @Test
    public void videoScreensOpen() {
        AdData.Calls calls = new AdData.Calls();
        ABFullscreenVideoAdActivity.show(AdData.ad(0, "https://ads.example/a.html", AdData.SHORT_VIDEO), new ABFullScreenInfo(1),
                AdData.slot(), calls, new AdReportCallback());
        Activity fs = Robolectric.buildActivity(ABFullscreenVideoAdActivity.class).setup().get();
        assertFalse(fs.isFinishing());

        ABAdNative ad = AdData.ad(0, "https://ads.example/a.html", AdData.LONG_VIDEO);
        ABRewardAdVideoActivity.setup(new AdData.Rewards(), new ABRewardInfo(1), ad.getAbAdNativeUnit(), AdData.slot(), new AdReportCallback());
        Activity rw = Robolectric.buildActivity(ABRewardAdVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ABRewardAdVideoActivity.class).putExtra("", ad)).setup().get();
        assertFalse(rw.isFinishing());
    }

    /** Its onCreate stops at Color.parseColor of a hidden (empty) end-card colour. */
    @Test
    public void gdtScreenStopsAtTheHiddenColour() {
        com.qq.e.ads.nativ.NativeUnifiedADData gdt = new com.qq.e.ads.nativ.NativeUnifiedADData(4, "GDT 标题", "GDT 描述",
                "https://cdn.ads.example/gdt-icon.png", "https://cdn.ads.example/gdt-big.png", null, null, false);
        com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity.setAdParams(new AdData.Calls(), gdt, new ABFullScreenInfo(1),
                "source-1", "page-1", "unit-1", AdData.slot(), new AdReportCallback());
        try {
            Robolectric.buildActivity(com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity.class).setup();
            org.junit.Assert.fail();
        } catch (StringIndexOutOfBoundsException expected) {
            assertTrue(java.util.Arrays.stream(expected.getStackTrace()).anyMatch(e -> e.getMethodName().equals("parseColor")));
        }
    }

    @Test
    public void splashScreensOpen() {
        Activity flutter = Robolectric.buildActivity(com.brinovel.flutter_adbright.page.AdSplashActivity.class,
                new Intent().putExtra("placementId", "splash-1").putExtra("logo", "ic_launcher")).setup().get();
        assertNotNull(flutter.findViewById(com.brinovel.flutter_adbright.R.id.ad_container));

        adserver.AdServer.get().putSplash("splash-2", "https://cdn.ads.example/splash.png", "https://ads.example/s.html");
        final com.ab.ads.abadinterface.ABSplashAd[] loaded = new com.ab.ads.abadinterface.ABSplashAd[1];
        com.ab.ads.abadinterface.ABAdSDK.createAdFactory(RuntimeEnvironment.getApplication()).loadSplashAd(
                new com.ab.ads.abadinterface.entity.ABAdSlot.Builder().setAbPlatformId("splash-2").setTimeout(5000).build(),
                new splash.AdSplashListener() {
                    @Override
                    public void onAdLoaded(com.ab.ads.abadinterface.ABSplashAd ad, loading.AdLoadCallback callback) {
                        loaded[0] = ad;
                    }

                    @Override
                    public void onError(int code, String message, loading.AdLoadCallback callback) {
                    }
                });
        com.brinovel.starlove.AppRun.waitFor(() -> loaded[0] != null);
        com.ab.ads.abnativead.ABUnitySplashExpressActivity.splashAd = loaded[0];
        Activity unity = Robolectric.buildActivity(com.ab.ads.abnativead.ABUnitySplashExpressActivity.class).setup().visible().get();
        assertEquals(2, ((android.view.ViewGroup) unity.findViewById(R.id.splash_container)).getChildCount());
    }

    /** The service starts; its download stops at the hidden system-service name (no DownloadManager). */
    @Test
    public void downloadServiceStartsAndStopsAtTheHiddenServiceName() {
        org.robolectric.android.controller.ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("", "https://cdn.ads.example/game.apk")).create();
        try {
            service.startCommand(0, 1);
            org.junit.Assert.fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("downloadManager"));
        }
        // DownloadReceiver (registered by the service for the hidden action "") hands the finished
        // download to the service, which stops at the same missing DownloadManager.
        try {
            new com.ab.ads.receiver.DownloadReceiver(service.get()).onReceive(RuntimeEnvironment.getApplication(), new Intent(""));
            org.junit.Assert.fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("downloadManager"));
        }
        // The manifest receiver asks for the same hidden service name.
        try {
            new com.ab.ads.receiver.DownloadMangerReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra("", 7L));
            org.junit.Assert.fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("DownloadManager.query"));
        }
    }
}
