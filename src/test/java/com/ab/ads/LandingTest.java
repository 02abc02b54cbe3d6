/*
 * Drives native-ad clicks and the landing screens under Robolectric, observing the results through
 * the test AdServer's recorded exposures, clicks and click URLs, the activities and services
 * started, and the views and icons on each page. Each test starts from a cleared server,
 * registered test videos and no remembered click. bind puts an ad's title on a throwaway host
 * screen, tap sends a down/up pair, and pages are opened with a ClickInfo extra. The main looper
 * is idled after steps so that posted work and clock-driven playback run before the asserts.
 */
package com.ab.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABAdWebActivity;
import com.ab.ads.abnativead.ABAdX5WebActivity;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;
import com.brinovel.starlove.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adserver.AdServer;
import dialog.AdAlertDialog;
import listener.DialogListener;
import listener.InteractionListener;
import model.ClickArea;
import report.AdReportCallback;
import report.ClickInfo;

/** Native-ad clicks, the landing pages (system WebView and X5) with their video, and the download start. */
public class LandingTest extends AppTest {
    private static final String PAGE_A = "https://ads.example/landing-a.html";
    private static final String PAGE_B = "https://ads.example/landing-b.html";

    /**
     * Logs dialog and interaction callbacks in arrival order; JUnit makes a new test instance for
     * each test, so the list always starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Runs before each test so that server records, video registrations and the click throttle
     * from an earlier test can't leak in.
     */
    @Before
    public void clear() {
        AdServer.get().clear();
        AdData.knownVideos();
        AdData.noRecentClick();
    }

    /** A publisher's screen with the ad's title bound for clicks. */
    private TextView bind(ABAdNative ad, boolean isJump, boolean isShow) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(host);
        TextView title = new TextView(host);
        container.addView(title);
        host.setContentView(container);
        // Only the title is registered as a click area, with ClickArea.TITLE, whose flag appears
        // in the reported click record.
        Map<ClickArea, View> views = new HashMap<>();
        views.put(ClickArea.TITLE, title);
        ad.setAbAdDialogListener(new DialogListener() {
            @Override
            public void onShow() {
                calls.add("dialog shown");
            }

            @Override
            public void onConfirm() {
                calls.add("dialog confirm");
            }

            @Override
            public void onCancel() {
                calls.add("dialog cancel");
            }
        });
        // isJump and isShow are passed straight through; the tests show that isJump true only
        // reports and calls back, and that isShow true on a download ad asks through the dialog
        // first.
        ad.bindViews(isJump, isShow, container, views, new AdReportCallback(), new InteractionListener() {
            @Override
            public void onAdClick(View view, ABAdNativeData data) {
                calls.add("click " + data.getInteractType() + " " + data.getLandingUrl() + " " + data.getDownloadUrl());
            }

            @Override
            public void onBindFinished(Object result) {
                calls.add("bound");
            }
        });
        // Idling runs the work posted during binding, so "bound" and the exposure report are in
        // place before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    private static void tap(View view, float x, float y) {
        // Both events use the current uptime; Robolectric's paused looper clock doesn't move on
        // its own, so two taps in a row fall within one second and the second is dropped.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms later and 2 px further on each axis: tap(view, 10, 20) records
        // down at 10 20 and up at 12 22.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + 2, y + 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView webView(Activity activity) {
        // The page's web view is the first child of the FrameLayout d1; on ABAdX5WebActivity that
        // child is not a system WebView, and this cast would fail.
        return (WebView) ((FrameLayout) activity.findViewById(R.id.d1)).getChildAt(0);
    }

    private static int iconOf(Activity activity, int id) {
        // Reads which drawable resource the ImageView's current drawable was created from, so icon
        // changes can be compared by resource id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aLandingAdClickIsReportedAndOpensItsPage() {
        TextView title = bind(AdData.ad(0, PAGE_A, null), false, false);
        assertEquals(List.of("bound"), calls);
        // Binding alone reports one exposure for the ad's placement, before any tap.
        assertEquals(List.of("placement-1"), AdServer.get().exposures);
        tap(title, 10, 20);
        tap(title, 10, 20);
        assertEquals("the second click within a second is dropped", 1, AdServer.get().clicks.size());
        // The click record begins with the placement id and the area's flag, and ends with the
        // down and up coordinates of the first tap.
        assertTrue(AdServer.get().clicks.get(0).startsWith("placement-1 " + ClickArea.TITLE.getFlag() + " "));
        assertTrue(AdServer.get().clicks.get(0).endsWith(" 10 20 12 22"));
        // calls.get(0) is "bound"; the click callback carries the interact type, the landing URL
        // and the download URL.
        assertEquals("click 0 " + PAGE_A + " https://cdn.ads.example/game.apk", calls.get(1));

        // Interact type 0 without a jump opens ABAdWebActivity, carrying a ClickInfo built from
        // the ad.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ABAdWebActivity.class.getName(), opened.getComponent().getClassName());
        ClickInfo info = (ClickInfo) opened.getSerializableExtra(ABAdWebActivity.EXTRA_KEY);
        assertEquals("https://track.ads.example/click?p=placement-1", info.GetClickUrl());
        // Building the opened intent shows that the page loads the ad's landing URL.
        Activity page = Robolectric.buildActivity(ABAdWebActivity.class, opened).setup().get();
        assertEquals(PAGE_A, shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void aJumpBindOnlyReportsAndTells() {
        tap(bind(AdData.ad(0, PAGE_A, null), true, false), 1, 1);
        assertEquals(1, AdServer.get().clicks.size());
        // Two entries: "bound" and the click.
        assertEquals(2, calls.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDownloadAdAsksThenStartsTheDownloadService() {
        // Interact type 1 with isShow true shows the dialog before the click callback fires.
        tap(bind(AdData.ad(1, PAGE_A, null), false, true), 5, 5);
        assertEquals("dialog shown", calls.get(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Here the negative button is the one that leads to the click callback and onConfirm.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("click 1 " + PAGE_A + " https://cdn.ads.example/game.apk", calls.get(2));
        assertEquals("dialog confirm", calls.get(3));
        // Confirming starts DownloadService rather than a landing page.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // The three extra keys are hidden (all ""), so the last value put stands.
        assertEquals("星空游戏", service.getStringExtra(""));
        try {
            // The arguments are flags 0 and start id 1; create followed by startCommand is the
            // order a real start delivers.
            Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
            org.junit.Assert.fail();
        } catch (IllegalArgumentException expected) {
            assertTrue("the app name as URL stops the download request", expected.getMessage().contains("星空游戏"));
        }
    }

    @Test
    public void theLandingPageFollowsItsHistoryTitleAndAlerts() {
        ClickInfo info = new ClickInfo();
        info.SetLandingUrl(PAGE_B);
        // A ClickInfo holding only a landing URL leaves the e1 strip GONE, whereas the full one in
        // the next test makes it VISIBLE.
        Activity page = Robolectric.buildActivity(ABAdWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ABAdWebActivity.class)
                .putExtra(ABAdWebActivity.EXTRA_KEY, info)).setup().get();
        WebView web = webView(page);
        assertEquals(View.GONE, page.findViewById(R.id.e1).getVisibility());
        // The test drives the title by calling the page's WebChromeClient directly, as the WebView
        // itself would.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动页");
        assertEquals("活动页", ((TextView) page.findViewById(R.id.r4)).getText().toString());

        // A finished load with empty history leaves k4 showing drawable L.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE_B);
        assertEquals(R.drawable.L, iconOf(page, R.id.k4));
        // Two pushed entries leave the shadow WebView at PAGE_A with one entry behind it; the next
        // finished load switches k4 to M and sets o4 to P.
        shadowOf(web).pushEntryToHistory(PAGE_B);
        shadowOf(web).pushEntryToHistory(PAGE_A);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE_A);
        assertEquals(R.drawable.M, iconOf(page, R.id.k4));
        assertEquals(R.drawable.P, iconOf(page, R.id.o4));
        // Clicking k4 and then finishing PAGE_B changes o4 from P to Q.
        page.findViewById(R.id.k4).performClick();
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE_B);
        assertEquals(R.drawable.Q, iconOf(page, R.id.o4));

        final boolean[] confirmed = new boolean[1];
        // The receiver captures the result the page's dialog reports back, so the test can see
        // whether the alert was confirmed rather than cancelled.
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                confirmed[0] = r.getResult();
            }
        });
        // Returning true tells the WebView that the page handles the alert itself, here with its
        // own AdAlertDialog.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE_B, "领取成功", result));
        AdAlertDialog alert = (AdAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The dialog's layout root is the first child of android.R.id.content, and its second
        // child is the button that gets clicked.
        ViewGroup content = (ViewGroup) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertTrue("its button confirms the page's alert", confirmed[0]);

        page.findViewById(R.id.m4).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAppStripDownloadsAndTheVideoPlays() {
        // A ClickInfo with app details and a video: the e1 strip appears with the app name in i1,
        // and e4 hosts the video.
        ClickInfo info = new ClickInfo();
        info.SetLandingUrl(PAGE_A);
        info.SetClickUrl("https://track.ads.example/click?p=7");
        info.SetIconUrl("https://cdn.ads.example/icon.png");
        info.SetTitle("星空游戏");
        info.SetDownloadUrl("https://cdn.ads.example/game.apk");
        info.SetAppName("星空游戏");
        info.SetPkgName("com.example.stargame");
        info.SetVideoUrl(AdData.SHORT_VIDEO);
        Activity page = Robolectric.buildActivity(ABAdWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ABAdWebActivity.class)
                .putExtra(ABAdWebActivity.EXTRA_KEY, info)).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.e1).getVisibility());
        assertEquals("星空游戏", ((TextView) page.findViewById(R.id.i1)).getText().toString());
        // Clicking g1 reports the ClickInfo's click URL and starts the download service straight
        // away, with no dialog in between.
        page.findViewById(R.id.g1).performClick();
        assertEquals(List.of("https://track.ads.example/click?p=7"), AdServer.get().clickUrls);
        assertEquals(DownloadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        ADVideoView video = (ADVideoView) ((FrameLayout) page.findViewById(R.id.e4)).getChildAt(0);
        // SHORT_VIDEO lasts 12,000 ms; 3 s of looper time plays it to about 3,000 ms, or 25% of
        // its length, hence a position of at least 2,900 and progress above 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(video.getCurrentPosition() >= 2900);
        assertEquals(View.GONE, video.findViewById(R.id.loading_image).getVisibility());
        assertTrue(((android.widget.ProgressBar) video.findViewById(R.id.progress_bar)).getProgress() > 20);
        // Clicking i4 changes its icon from s to r.
        assertEquals(R.drawable.s, iconOf(page, R.id.i4));
        page.findViewById(R.id.i4).performClick();
        assertEquals(R.drawable.r, iconOf(page, R.id.i4));
        // Ten more seconds bring the clock to 13 s, past the 12 s length, so playback has reached
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("at the end the overlay shows", View.VISIBLE, video.findViewById(R.id.overlay_view).getVisibility());
    }

    @Test
    public void aVideoThatNeverAutoplaysWaitsBehindItsOverlay() {
        ClickInfo info = new ClickInfo();
        info.SetLandingUrl(PAGE_A);
        info.SetVideoUrl(AdData.SHORT_VIDEO);
        video.VideoPlayConfig policy = new video.VideoPlayConfig();
        policy.autoPlayPolicy = video.VideoPlayConfig.AutoPlayPolicy.Never;
        info.SetVideoPolicy(policy);
        Activity page = Robolectric.buildActivity(ABAdWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ABAdWebActivity.class)
                .putExtra(ABAdWebActivity.EXTRA_KEY, info)).setup().get();
        ADVideoView video = (ADVideoView) ((FrameLayout) page.findViewById(R.id.e4)).getChildAt(0);
        // Two seconds pass and the position is still 0, while the overlay and its play icon stay
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, video.getCurrentPosition());
        assertEquals(View.VISIBLE, video.findViewById(R.id.overlay_view).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.play_icon).getVisibility());
    }

    @Test
    public void twoNativeAdVideosEachKeepTheirOwnControls() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Two ads with the same video, each given its own VideoPlayConfig, build separate video
        // views on one screen.
        View first = AdData.ad(0, PAGE_A, AdData.SHORT_VIDEO).createVideoView(feed, new video.VideoPlayConfig());
        View second = AdData.ad(0, PAGE_B, AdData.SHORT_VIDEO).createVideoView(feed, new video.VideoPlayConfig());
        first.findViewById(R.id.overlay_view).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.pause_icon).getVisibility());
        // The second view's overlay click must show its own pause icon, even though the first
        // view's controls are already showing.
        second.findViewById(R.id.overlay_view).performClick();
        assertEquals("the second shows its controls too", View.VISIBLE, second.findViewById(R.id.pause_icon).getVisibility());
    }

    @Test
    public void aPhotoRequestWithoutTheCameraRightIsAnsweredOnBothPages() {
        ClickInfo info = new ClickInfo();
        info.SetLandingUrl(PAGE_A);
        WebChromeClient.FileChooserParams photo = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return true; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // Both screens get the same ClickInfo under EXTRA_KEY and must behave alike.
        for (Class<? extends Activity> screen : List.of(ABAdWebActivity.class, ABAdX5WebActivity.class)) {
            Activity page = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra(ABAdWebActivity.EXTRA_KEY, info)).setup().get();
            View web = ((FrameLayout) page.findViewById(R.id.d1)).getChildAt(0);
            // ABAdX5WebActivity's child is an X5 WebView; its getView yields the system WebView
            // whose shadow holds the chrome client.
            WebView system = web instanceof WebView ? (WebView) web : (WebView) ((com.tencent.smtt.sdk.WebView) web).getView();
            List<android.net.Uri[]> answers = new ArrayList<>();
            // Each page must claim the request by returning true and answer the callback exactly
            // once with null, the platform's way to cancel a file chooser; a WebView whose
            // callback is never answered won't show another chooser.
            assertTrue(shadowOf(system).getWebChromeClient().onShowFileChooser(system, answers::add, photo));
            assertEquals(screen.getSimpleName() + " answers with no file", 1, answers.size());
            assertNull(answers.get(0));
        }
    }

    @Test
    public void theX5LandingPageLoadsAndFollowsItsTitle() {
        ClickInfo info = new ClickInfo();
        info.SetLandingUrl(PAGE_B);
        Activity page = Robolectric.buildActivity(ABAdX5WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), ABAdX5WebActivity.class)
                .putExtra("", info)).setup().get();
        // The X5 view sits in d1 just as on the system page, and its inner system WebView records
        // what was loaded.
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) ((FrameLayout) page.findViewById(R.id.d1)).getChildAt(0);
        WebView system = (WebView) x5.getView();
        assertEquals(PAGE_B, shadowOf(system).getLastLoadedUrl());
        shadowOf(system).getWebChromeClient().onReceivedTitle(system, "X5 活动页");
        // Title updates reach r4 through the X5 chrome client, just as they do on ABAdWebActivity.
        assertEquals("X5 活动页", ((TextView) page.findViewById(R.id.r4)).getText().toString());
        page.findViewById(R.id.m4).performClick();
        assertTrue(page.isFinishing());
    }
}
