/*
 * Covers the splash screens end to end: the Flutter plugin's AdSplashActivity, whose outcomes go
 * to AdEventDispatcher as named events, and ABUnitySplashExpressActivity, which takes a loaded
 * splash ad and listener from static fields. Ads come from the test AdServer, so a placement
 * without putSplash gets no fill. Loads finish asynchronously, so tests wait with AppRun.waitFor
 * before asserting, and idle the main looper for timed behaviour.
 */
package com.ab.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abnativead.ABUnitySplashExpressActivity;
import com.brinovel.flutter_adbright.page.AdSplashActivity;
import com.brinovel.starlove.AppRun;
import com.brinovel.starlove.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adserver.AdServer;
import events.AdErrorEvent;
import events.AdEvent;
import events.AdEventDispatcher;
import loading.AdLoadCallback;
import splash.AdSplashListener;
import w0.AdPlatform;
import z0.AdInteractionListener;

/** The splash screens: the Flutter plugin's AdSplashActivity and ABUnitySplashExpressActivity. */
public class SplashTest extends AppTest {
    @Before
    public void clear() {
        AdServer.get().clear();
        // The dispatcher is a singleton, so its event list must be emptied here, or events from an
        // earlier test would shift the indexes asserted on.
        AdEventDispatcher.getInstance().events.clear();
    }

    private static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (AdEvent event : AdEventDispatcher.getInstance().events) {
            names.add(event.name);
        }
        return names;
    }

    /**
     * The extras are the placement id, a map from platform constant name to that platform's
     * placement id, a logo resource name, and a timeout of 3.5 passed as a double.
     */
    private static AdSplashActivity splash(String placementId, String logo) {
        HashMap<String, String> union = new HashMap<>();
        union.put("kGDTPlatform", "gdt-7");
        return Robolectric.buildActivity(AdSplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), AdSplashActivity.class)
                .putExtra("placementId", placementId).putExtra("unionPlacementIdMap", union).putExtra("logo", logo)
                .putExtra("timeout", 3.5)).setup().visible().get();
    }

    @Test
    public void noFillSendsTheErrorAndCloses() {
        AdSplashActivity activity = splash("splash-none", "ic_launcher");
        // A logo name that resolves keeps logo_view VISIBLE; the unknown name in the next test
        // hides it.
        assertEquals(View.VISIBLE, activity.findViewById(com.brinovel.flutter_adbright.R.id.logo_view).getVisibility());
        // The string key kGDTPlatform arrives keyed by the matching AdPlatform constant.
        assertEquals("gdt-7", activity.unionPlacementMap.get(AdPlatform.kGDTPlatform));
        // No splash was put for this placement, so the load fails and the screen finishes; waitFor
        // polls until that happens.
        AppRun.waitFor(activity::isFinishing);
        // The first event is the error, carrying the placement id and ERROR_NO_FILL.
        AdErrorEvent error = (AdErrorEvent) AdEventDispatcher.getInstance().events.get(0);
        assertEquals("splash-none", error.placementId);
        assertEquals(ABAdSDK.ERROR_NO_FILL, error.code);
    }

    @Test
    public void anAdShowsIsClickedAndEndsWithItsTime() {
        AdServer.get().putSplash("splash-1", "https://cdn.ads.example/splash.png", "https://ads.example/s.html");
        AdSplashActivity activity = splash("splash-1", "no_such_logo");
        assertEquals(View.GONE, activity.findViewById(com.brinovel.flutter_adbright.R.id.logo_view).getVisibility());
        AppRun.waitFor(() -> eventNames().contains("onAdLoaded"));
        // The order is fixed as present, then exposure, then loaded, and the server records a
        // single exposure.
        assertEquals(List.of("onAdPresent", "onAdExposure", "onAdLoaded"), eventNames());
        assertEquals(List.of("splash-1"), AdServer.get().exposures);
        // onKeyDown returns true for back, marking it as handled while the ad shows.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        ViewGroup container = activity.findViewById(com.brinovel.flutter_adbright.R.id.ad_container);
        // Clicking the ad view reports onAdClicked but leaves the screen open.
        container.getChildAt(0).performClick();
        assertEquals("onAdClicked", eventNames().get(3));
        assertFalse(activity.isFinishing());
        // Five seconds of looper time end the display with onAdSkip and finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("onAdSkip", eventNames().get(4));
        assertTrue(activity.isFinishing());
    }

    private static ABSplashAd load(String placementId) {
        AdServer.get().putSplash(placementId, "https://cdn.ads.example/splash.png", "https://ads.example/s.html");
        // A one-element array lets the callback lambda hand the ad out; the load completes later,
        // hence the waitFor.
        final ABSplashAd[] loaded = new ABSplashAd[1];
        ABAdSDK.createAdFactory(RuntimeEnvironment.getApplication()).loadSplashAd(
                new ABAdSlot.Builder().setAbPlatformId(placementId).setTimeout(5000).build(), new AdSplashListener() {
                    @Override
                    public void onAdLoaded(ABSplashAd ad, AdLoadCallback callback) {
                        loaded[0] = ad;
                    }

                    @Override
                    public void onError(int code, String message, AdLoadCallback callback) {
                    }
                });
        AppRun.waitFor(() -> loaded[0] != null);
        return loaded[0];
    }

    @Test
    public void unitySplashForwardsAndDismissesOnResume() {
        final List<String> calls = new ArrayList<>();
        // Both statics are set before the activity is built; the test that follows shows that a
        // null ad makes it finish during create.
        ABUnitySplashExpressActivity.splashAd = load("unity-1");
        ABUnitySplashExpressActivity.splashListener = new AdInteractionListener() {
            @Override
            public void onAdClick(View view, ABAdNativeData data) {
                calls.add("click " + data.getLandingUrl());
            }

            @Override
            public void onAdShow() {
                calls.add("show");
            }

            @Override
            public void onAdSkip() {
                calls.add("skip");
            }

            @Override
            public void onAdDismiss() {
                calls.add("dismiss");
            }
        };
        ActivityController<ABUnitySplashExpressActivity> controller = Robolectric.buildActivity(ABUnitySplashExpressActivity.class).setup().visible();
        ViewGroup container = controller.get().findViewById(R.id.splash_container);
        // Clicking child 0 forwards the click with the ad's landing URL; child 1 is the control
        // whose click produces "skip".
        container.getChildAt(0).performClick();
        // A skip made while paused records "skip" but defers dismiss; resume then sends dismiss,
        // finishes the screen and clears the static splashAd, so a later test can't reuse it.
        controller.pause();
        container.getChildAt(1).performClick();
        assertEquals(List.of("show", "click https://ads.example/s.html", "skip"), calls);
        assertFalse("dismiss waits for resume", controller.get().isFinishing());
        controller.resume();
        assertEquals("dismiss", calls.get(3));
        assertTrue(controller.get().isFinishing());
        assertEquals(null, ABUnitySplashExpressActivity.splashAd);
    }

    @Test
    public void unitySplashWithoutAnAdCloses() {
        // Set to null explicitly so that a static left behind by another test can't supply an ad.
        ABUnitySplashExpressActivity.splashAd = null;
        // create alone is enough here, because without an ad the activity finishes inside
        // onCreate.
        Activity activity = Robolectric.buildActivity(ABUnitySplashExpressActivity.class).create().get();
        assertTrue(activity.isFinishing());
        // Android's own check after onCreate (SuperNotCalledException otherwise).
        assertTrue((Boolean) org.robolectric.util.ReflectionHelpers.getField(activity, "mCalled"));
    }
}
