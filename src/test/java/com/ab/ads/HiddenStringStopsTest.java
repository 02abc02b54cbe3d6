/*
 * Pins down where two SDK paths stop with an exception: creating the full-screen video activity,
 * and handling a finished download through either receiver. Each test runs the path, fails if it
 * completes, and then checks that the exception is the expected type from the expected spot.
 */
package com.ab.ads;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.service.DownloadService;
import com.brinovel.starlove.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import report.AdReportCallback;

/** Where the hidden strings (all "") stop an ad screen or the download service. */
public class HiddenStringStopsTest extends AppTest {
    /** Its onCreate stops at Color.parseColor of a hidden (empty) end-card colour. */
    @Test
    public void gdtScreenStopsAtTheHiddenColour() {
        com.qq.e.ads.nativ.NativeUnifiedADData gdt = new com.qq.e.ads.nativ.NativeUnifiedADData(4, "GDT 标题", "GDT 描述",
                "https://cdn.ads.example/gdt-icon.png", "https://cdn.ads.example/gdt-big.png", null, null, false);
        // The parameters go in through a static setter before the activity exists, because
        // buildActivity supplies an intent without extras.
        com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity.setAdParams(new AdData.Calls(), gdt, new ABFullScreenInfo(1),
                "source-1", "page-1", "unit-1", AdData.slot(), new AdReportCallback());
        try {
            // setup runs create, start and resume; reaching the next line means nothing threw, and
            // that fails the test.
            Robolectric.buildActivity(com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity.class).setup();
            org.junit.Assert.fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // Matching a stack frame named parseColor, rather than the message, ties the failure
            // to the colour parse and not to some other string index error in onCreate.
            assertTrue(java.util.Arrays.stream(expected.getStackTrace()).anyMatch(e -> e.getMethodName().equals("parseColor")));
        }
    }

    /** A finished download stops at the missing DownloadManager (hidden system-service name). */
    @Test
    public void finishedDownloadsStopAtTheHiddenServiceName() {
        // Only create runs, so the service exists for the receiver without having received any
        // start command.
        org.robolectric.android.controller.ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        // DownloadReceiver (registered by the service for the hidden action "") hands the finished
        // download to the service, whose onDownloadComplete has no DownloadManager.
        try {
            // The receiver is built around the live service instance, which is how the finished
            // download reaches the service's onDownloadComplete.
            new com.ab.ads.receiver.DownloadReceiver(service.get()).onReceive(RuntimeEnvironment.getApplication(), new Intent(""));
            org.junit.Assert.fail();
        } catch (NullPointerException expected) {
            // This relies on the JDK's helpful NullPointerException messages, which name the null
            // expression; with those messages off, getMessage returns null and contains throws
            // inside the catch, failing the test.
            assertTrue(expected.getMessage().contains("downloadManager"));
        }
        // The manifest receiver gets no DownloadManager for the same hidden service name.
        try {
            // The extra carries a download id of 7; the expected message names
            // DownloadManager.query, so the stop comes where query is called on a missing manager.
            new com.ab.ads.receiver.DownloadMangerReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra("", 7L));
            org.junit.Assert.fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("DownloadManager.query"));
        }
    }
}
