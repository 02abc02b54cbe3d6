/*
 * Checks the debug menu that a shake opens in debuggable builds. startDebuggable adds an
 * accelerometer and sets or clears the debuggable flag before AppRun.start, so the app sees the
 * flag when it decides whether to listen. shake feeds one strong reading to the registered
 * listeners and returns the latest dialog. The menu list has two items: 0 opens
 * PreviewDebugActivity and 1 restarts as the dev app.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.mobile.h5container.service.H5Service;
import com.brinovel.starlove.common.Constants;
import com.brinovel.starlove.hook.MyH5Activity;
import com.brinovel.starlove.tinyapp.PreviewDebugActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The shake debug menu of debuggable builds. */
public class DebugMenuTest extends AppTest {

    private SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private MyH5Activity startDebuggable(boolean debuggable) {
        // Without an added sensor, getDefaultSensor returns null and there is nothing to listen
        // to.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Sets or clears only FLAG_DEBUGGABLE and keeps the other flags.
        info.flags = debuggable ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
        return (MyH5Activity) AppRun.start();
    }

    private Dialog shake() {
        Sensor sensor = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // One reading of 25, 3 and 9.8 m/s² on x, y and z, sent straight to whatever listeners the
        // app registered.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{25f, 3f, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the menu if the shake opened one; otherwise it is whatever dialog
        // came before.
        return ShadowDialog.getLatestDialog();
    }

    private static ListView listOf(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first: the loop condition stops at leaves, and the first ListView in child order
        // wins; null if there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void nonDebuggableBuildDoesNotListen() {
        startDebuggable(false);
        // A non-debuggable build registers no sensor listener at all.
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
    }

    @Test
    public void shakeOpensTheMenuOnceAndPreviewOpensTheDebugScreen() {
        MyH5Activity activity = startDebuggable(true);
        Dialog menu = shake();
        assertTrue(menu.isShowing());
        assertEquals("调试工具", shadowOf(menu).getTitle().toString());
        assertEquals(2, listOf(menu.getWindow().getDecorView()).getCount());
        try {
            // 1.1 s of real time passes before the second shake, so the two shakes are more than a
            // second apart; getting the same dialog back shows that the open menu itself blocks a
            // second one.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertSame("a second shake opens no second dialog", menu, shake());

        // Item 0 dismisses the menu and starts the preview screen.
        listOf(menu.getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertFalse(menu.isShowing());
        Activity preview = AppRun.settle();
        assertTrue(preview instanceof PreviewDebugActivity);
        // The preview layout's first group holds the app id field at child 0 and its button at
        // child 1.
        EditText appId = (EditText) ((ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        appId.setText(Constants.MPAAS_MICRO_APPID_DEV);
        ((ViewGroup) appId.getParent()).getChildAt(1).performClick();
        assertTrue(AppRun.settle() instanceof MyH5Activity);
        // The new page's session is marked with nbsource debug, and the first activity stays open.
        assertEquals("debug", H5Service.getInstance().getTopSession().getParams().getString("nbsource"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void switchToTestEnvironmentRestartsAsTheDevApp() {
        MyH5Activity activity = startDebuggable(true);
        Dialog menu = shake();
        // Cancelling, unlike leaving the menu open, lets a later shake open a fresh dialog.
        menu.cancel();
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Dialog again = shake();
        assertNotSame("cancelling lets the next shake open the menu", menu, again);
        // Item 1 finishes the current activity; after settle, the top session runs the dev app id,
        // updates with synctry and animates in.
        listOf(again.getWindow().getDecorView()).performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        AppRun.settle();
        Bundle params = H5Service.getInstance().getTopSession().getParams();
        assertEquals(Constants.MPAAS_MICRO_APPID_DEV, params.getString("appId"));
        assertEquals("synctry", params.getString("nbupdate"));
        assertTrue(params.getBoolean("needAnimInTiny"));
    }
}
