/*
 * Drives the full-screen and reward video ad screens under Robolectric's paused main looper, so
 * play moves the clock on and timed steps happen on demand: first frame, countdown, card slide-in,
 * reward and completion. Each test gives an ad to a screen's static entry point (show or setup)
 * before building the activity. It then reads three records: the callback names that AdData.Calls
 * or AdData.Rewards collect, the shared AdServer's exposures, clicks and reports, and view
 * visibility by id. clear resets that shared state before every test, so the exact lists asserted
 * start out empty.
 */
package com.ab.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABAdWebActivity;
import com.ab.ads.abnativead.ABFullscreenVideoAdActivity;
import com.ab.ads.abnativead.ABRewardAdVideoActivity;
import com.brinovel.starlove.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import c2.ExitDialog;
import report.AdReportCallback;
import t1.ReportEventType;
import com.alibaba.fastjson.JSON;

/** The full-screen and reward video screens, on a 12 s and a 45 s video. */
public class VideoAdsTest extends AppTest {
    @Before
    public void clear() {
        // AdServer.get() is one shared instance across tests; without clearing it, a previous
        // test's exposures, clicks and reports would come before this test's and break the
        // exact-list assertions.
        AdServer.get().clear();
        AdData.knownVideos();
        AdData.noRecentClick();
    }

    private static void play(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then, which is how
        // playback time passes here; e.g. play(300) then play(3000) puts the screen 3.3 s in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<Integer> reportTypes() {
        // Each report is a JSON string; only its eventType integer is kept, in send order, so
        // tests compare the sequence of report kinds, e.g. EXPOSURE then VIDEO_COMPLETE.
        List<Integer> types = new ArrayList<>();
        for (String report : AdServer.get().reports) {
            types.add(JSON.parseObject(report).getIntValue("eventType"));
        }
        return types;
    }

    private static int visibility(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private ABFullscreenVideoAdActivity fullscreen(AdData.Calls calls) {
        // show stores the ad, ABFullScreenInfo(1), slot, callbacks and report callback before the
        // activity exists; the activity is then built with no intent, so it can only find its ad
        // in what show stored, as the test that nulls fullScreenInfo shows.
        ABFullscreenVideoAdActivity.show(AdData.ad(0, "https://ads.example/a.html", AdData.SHORT_VIDEO), new ABFullScreenInfo(1),
                AdData.slot(), calls, new AdReportCallback());
        ABFullscreenVideoAdActivity activity = Robolectric.buildActivity(ABFullscreenVideoAdActivity.class).setup().get();
        // Runs the tasks posted during setup, so the show callback and the exposure are recorded
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void fullscreenPlaysCountsDownSlidesInTheCardAndEnds() {
        AdData.Calls calls = new AdData.Calls();
        ABFullscreenVideoAdActivity activity = fullscreen(calls);
        // Setup alone yields exactly one onAdShow and one exposure for placement-1.
        assertEquals(List.of("onAdShow"), calls.names);
        assertEquals(List.of("placement-1"), AdServer.get().exposures);
        assertEquals(View.VISIBLE, visibility(activity, R.id.p));
        play(300);
        assertEquals("the first frame hides the loading view", View.GONE, visibility(activity, R.id.v));
        // Elapsed 3.3 s of the 12 s video: q reads 8 and t is still invisible.
        play(3000);
        assertEquals("8", ((TextView) activity.findViewById(R.id.q)).getText().toString());
        assertEquals(View.INVISIBLE, visibility(activity, R.id.t));
        // Elapsed 5.8 s, past the 5 s point where t becomes visible.
        play(2500);
        assertEquals("the ad card slides in at 5 s", View.VISIBLE, visibility(activity, R.id.t));
        // Elapsed 12.8 s, past the 12 s end: onVideoComplete follows onAdShow, X shows, and the
        // server holds exactly the EXPOSURE and VIDEO_COMPLETE reports.
        play(7000);
        assertEquals(List.of("onAdShow", "onVideoComplete"), calls.names);
        assertEquals(View.VISIBLE, visibility(activity, R.id.X));
        assertEquals(List.of(ReportEventType.EXPOSURE.getReportType(), ReportEventType.VIDEO_COMPLETE.getReportType()), reportTypes());
        // After completion a click on p closes: onAdClose is the third callback and the activity
        // finishes.
        activity.findViewById(R.id.p).performClick();
        assertEquals("onAdClose", calls.names.get(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenSkipShowsTheEndCard() {
        AdData.Calls calls = new AdData.Calls();
        ABFullscreenVideoAdActivity activity = fullscreen(calls);
        play(2000);
        // A click on p at 2 s, well before the 12 s end, skips rather than closes: onSkippedVideo
        // is recorded, X shows and the activity keeps running.
        activity.findViewById(R.id.p).performClick();
        assertEquals(List.of("onAdShow", "onSkippedVideo"), calls.names);
        assertEquals(View.VISIBLE, visibility(activity, R.id.X));
        assertFalse(activity.isFinishing());
        // The same view p now carries the close text, so a second click would close.
        TextView close = activity.findViewById(R.id.p);
        assertEquals("关闭", close.getText().toString());
        // A parent's child order is its drawing order: a higher index for y means y draws over X
        // and receives touches first.
        android.view.ViewGroup screen = (android.view.ViewGroup) activity.findViewById(R.id.X).getParent();
        assertTrue("the control lies above the end card",
                screen.indexOfChild(activity.findViewById(R.id.y)) > screen.indexOfChild(activity.findViewById(R.id.X)));
    }

    /** Taps the view's centre through the screen, as a finger does; returns where. */
    private static int[] tap(android.app.Activity activity, View view) {
        // Window coordinates are what the activity's touch dispatch uses, so the event reaches
        // whatever view lies on top at that point.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        // DOWN and UP share one point and are 50 ms apart, well under the long-press timeout, so
        // the pair reads as a tap and not a drag or long press.
        long time = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // Runs the click that the view posts on UP before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return at;
    }

    @Test
    public void fullscreenClicksAreThrottledReportedAndOpenTheLanding() {
        AdData.Calls calls = new AdData.Calls();
        ABFullscreenVideoAdActivity activity = fullscreen(calls);
        // Clicks start 6 s in, after the 5 s slide-in.
        play(6000);
        // A touch tap on u is followed at once by a click on r; only one onAdClick and one server
        // click result, so the second click falls within the throttle and is dropped.
        int[] at = tap(activity, activity.findViewById(R.id.u));
        activity.findViewById(R.id.r).performClick();
        assertEquals(List.of("onAdShow", "onAdClick"), calls.names);
        assertEquals(1, AdServer.get().clicks.size());
        // The kept click record starts with the placement and the TITLE area flag and ends with
        // the tap point twice, as tap computed it, so it is the touch on u with its own
        // coordinates.
        assertTrue(AdServer.get().clicks.get(0).startsWith("placement-1 " + model.ClickArea.TITLE.getFlag()));
        assertTrue("the first click has its own touch's place",
                AdServer.get().clicks.get(0).endsWith(" " + at[0] + " " + at[1] + " " + at[0] + " " + at[1]));
        // Report 0 is the EXPOSURE from setup, so the click is the second report.
        assertEquals(ReportEventType.CLICK.getReportType(), (int) reportTypes().get(1));
        // The click also starts ABAdWebActivity, read from the application's queue of started
        // activities.
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ABAdWebActivity.class.getName(), landing.getComponent().getClassName());
    }

    @Test
    public void videoScreensStartWithAnUnspecifiedOrientationAndCloseWithoutTheirAd() {
        AdData.Calls calls = new AdData.Calls();
        // With info 0 instead of 1 the screen still sets up and reports onAdShow.
        ABFullscreenVideoAdActivity.show(AdData.ad(0, "https://ads.example/a.html", AdData.SHORT_VIDEO), new ABFullScreenInfo(0),
                AdData.slot(), calls, new AdReportCallback());
        Robolectric.buildActivity(ABFullscreenVideoAdActivity.class).setup();
        assertEquals(List.of("onAdShow"), calls.names);
        AdData.Rewards rewards = new AdData.Rewards();
        ABAdNative ad = AdData.ad(0, "https://ads.example/a.html", AdData.SHORT_VIDEO);
        // The reward screen takes its callbacks through the static setup and the ad itself as an
        // extra under the empty key, so both must be in place before the build.
        ABRewardAdVideoActivity.setup(rewards, new ABRewardInfo(0), ad.getAbAdNativeUnit(), AdData.slot(), new AdReportCallback());
        Robolectric.buildActivity(ABRewardAdVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ABRewardAdVideoActivity.class).putExtra("", ad)).setup();
        assertEquals(List.of("onAdShow"), rewards.names);

        // With the static fullScreenInfo cleared there is nothing to show, and the screen must
        // already be finishing when setup returns.
        org.robolectric.util.ReflectionHelpers.setStaticField(ABFullscreenVideoAdActivity.class, "fullScreenInfo", null);
        assertTrue("a screen restored with no ad closes", Robolectric.buildActivity(ABFullscreenVideoAdActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theRewardScreensAdKeepsItsFrequencyResultThroughAParcel() {
        ABAdNative ad = AdData.ad(0, "https://ads.example/a.html", AdData.LONG_VIDEO);
        com.ab.ads.entity.ABAdFrequencyResult frequency = new com.ab.ads.entity.ABAdFrequencyResult();
        com.ab.ads.entity.ABAdFrequencyResult.PlatformTypeSort sort = new com.ab.ads.entity.ABAdFrequencyResult.PlatformTypeSort();
        // One sort entry: platform type 3 with 7 impressions left.
        sort.setPlatform_type(3);
        sort.setRemain_impression_count(7);
        frequency.setPlatform_type_sort(List.of(sort));
        ad.getABAdDataInfo().setFrequency_result(frequency);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // The class loader lets the parcel find ABAdNative's creator; the rewind to position 0 is
        // needed, as reading otherwise starts past the written data.
        parcel.writeParcelable(ad, 0);
        parcel.setDataPosition(0);
        ABAdNative copy = parcel.readParcelable(ABAdNative.class.getClassLoader());
        List<com.ab.ads.entity.ABAdFrequencyResult.PlatformTypeSort> sorts = copy.getABAdDataInfo().getFrequency_result().getPlatform_type_sort();
        // Both numbers coming back as "3 7" shows that the nested frequency result and its list
        // are written and read back.
        assertEquals("3 7", sorts.get(0).getPlatform_type() + " " + sorts.get(0).getRemain_impression_count());
    }

    private ActivityController<ABRewardAdVideoActivity> reward(AdData.Rewards rewards, String video) {
        ABAdNative ad = AdData.ad(0, "https://ads.example/a.html", video);
        // setup runs before the build because the activity's intent carries only the ad;
        // ABRewardInfo(1) pairs with either the 45 s or the 12 s video.
        ABRewardAdVideoActivity.setup(rewards, new ABRewardInfo(1), ad.getAbAdNativeUnit(), AdData.slot(), new AdReportCallback());
        ActivityController<ABRewardAdVideoActivity> controller = Robolectric.buildActivity(ABRewardAdVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ABRewardAdVideoActivity.class).putExtra("", ad)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void rewardAt30sOnceEvenWhilePausedThenTheEndScreen() {
        AdData.Rewards rewards = new AdData.Rewards();
        ActivityController<ABRewardAdVideoActivity> controller = reward(rewards, AdData.LONG_VIDEO);
        ABRewardAdVideoActivity activity = controller.get();
        assertEquals(List.of("onAdShow"), rewards.names);
        // 10.3 s in, x2 reads 20: 19.7 s left to the 30 s reward, rounded up.
        play(10300);
        assertEquals("20", ((TextView) activity.findViewById(R.id.x2)).getText().toString());
        // Steps 100 ms at a time until onRewardVerify arrives, so the position read next is within
        // 100 ms of the reward and its whole seconds are 30.
        while (rewards.names.size() < 2) {
            play(100);
        }
        assertEquals(30, ABRewardAdVideoActivity.getVideoView(activity).getCurrentPosition() / 1000);
        // Pausing for 3 s and resuming, whether inside the reward second or just after it, must
        // not grant a second reward.
        controller.pause();
        play(3000);
        controller.resume();
        assertEquals("one reward, paused in its second or not", List.of("onAdShow", "onRewardVerify"), rewards.names);
        // REWARD is the only server report this screen has sent so far.
        assertEquals(List.of(ReportEventType.REWARD.getReportType()), reportTypes());
        // 16 s more takes the 45 s video past its end (about 30 + 16 = 46 s), bringing
        // onVideoComplete and X.
        play(16000);
        assertEquals("onVideoComplete", rewards.names.get(2));
        assertEquals("the end screen", View.VISIBLE, visibility(activity, R.id.X));
        // isShown needs w2 and all its ancestors to be visible, so the control really shows on the
        // end screen.
        assertTrue("its close control shows there", activity.findViewById(R.id.w2).isShown());
        activity.findViewById(R.id.w2).performClick();
        assertEquals("onAdClose", rewards.names.get(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortVideoRewardsInItsLastSecond() {
        AdData.Rewards rewards = new AdData.Rewards();
        reward(rewards, AdData.SHORT_VIDEO);
        // The 12 s video never reaches 30 s, so the reward comes in its last second: none at 10.5
        // s, one by 11.5 s, and completion by 12.5 s.
        play(10500);
        assertEquals(List.of("onAdShow"), rewards.names);
        play(1000);
        assertEquals(List.of("onAdShow", "onRewardVerify"), rewards.names);
        play(1000);
        assertEquals(List.of("onAdShow", "onRewardVerify", "onVideoComplete"), rewards.names);
    }

    @Test
    public void closingBeforeTheRewardAsksToContinueOrExit() {
        AdData.Rewards rewards = new AdData.Rewards();
        ABRewardAdVideoActivity activity = reward(rewards, AdData.LONG_VIDEO).get();
        play(5000);
        // At 5 s, before the reward, w2 opens ExitDialog instead of closing.
        activity.findViewById(R.id.w2).performClick();
        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Two more seconds pass but x2 still reads 25 (30 − 5), so playback is paused while the
        // dialog shows.
        play(2000);
        assertEquals("paused", "25", ((TextView) activity.findViewById(R.id.x2)).getText().toString());
        // The dialog content holds one group; child 0 continues and child 1 exits, as the
        // following steps show.
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        play(2200);
        // After continuing and 2.2 s more, x2 has moved off 25, so playback resumed.
        assertNotEquals("playing again", "25", ((TextView) activity.findViewById(R.id.x2)).getText().toString());
        // A second close opens a new dialog; its exit button ends the screen with onAdClose and no
        // reward.
        activity.findViewById(R.id.w2).performClick();
        ((android.view.ViewGroup) ((android.view.ViewGroup) ((ExitDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1).performClick();
        assertEquals(List.of("onAdShow", "onAdClose"), rewards.names);
        assertTrue(activity.isFinishing());
    }
}
