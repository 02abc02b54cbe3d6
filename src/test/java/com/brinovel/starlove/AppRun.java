/*
 * Plays the Android activity stack for Robolectric tests that run the whole app. start builds the
 * launcher activity, and settle then turns each intent the app starts into a real activity and
 * destroys the ones that have finished. Each activity is created through whatever Instrumentation
 * ActivityThread holds at that moment, so a wrapping instrumentation can swap in another class.
 * The static running list and visible field carry the stack between calls, so start must come
 * first in each test, and unhook restores the wrapped instrumentation afterwards.
 */
package com.brinovel.starlove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Runs the app as Android would: LauncherActivity first, then each activity that code starts,
 * created through the app's current Instrumentation (so that MyInstrumentation's swap applies).
 */
public final class AppRun {
    /**
     * The last activity that start or settle created, returned as the one on screen.
     */
    private static Activity visible;
    /**
     * Controllers of the activities created and not yet destroyed, in creation order; it is static
     * and outlives a test, so start empties it first.
     */
    private static final java.util.List<ActivityController<?>> running = new java.util.ArrayList<>();

    private AppRun() {
    }

    /** Starts the app; returns the visible activity once nothing more is started. */
    public static Activity start() {
        running.clear();
        // The launcher is built directly rather than through the instrumentation; setup takes it
        // through create, start and resume.
        running.add(ActivityController.of(new LauncherActivity(), new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)).setup());
        visible = running.get(0).get();
        return settle();
    }

    /**
     * Launches every activity started so far, idling the main looper between, then destroys those
     * that have finished; the last launched is visible.
     */
    public static Activity settle() {
        // Lets the activity just resumed run its posted work and queue its startActivity calls.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component, such as the permission request, has no class to build
            // here and is dropped.
            if (intent.getComponent() == null) {
                continue; // a system screen (e.g. the permission request)
            }
            try {
                // newActivity on the current instrumentation may return a class other than the one
                // the intent names, which is how a swapped screen appears.
                Activity activity = currentInstrumentation().newActivity(AppRun.class.getClassLoader(),
                        intent.getComponent().getClassName(), intent);
                running.add(ActivityController.of(activity, intent).setup());
                visible = activity;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Idling after each launch queues the activities that this one starts, so the loop
            // also reaches screens started in a chain.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs only after all launches, so an activity that finished while starting the next one
        // is destroyed once its successor exists.
        closeFinished();
        return visible;
    }

    /** Destroys the activities that have finished, as Android does once they leave the screen. */
    private static void closeFinished() {
        for (java.util.Iterator<ActivityController<?>> it = running.iterator(); it.hasNext(); ) {
            ActivityController<?> controller = it.next();
            if (controller.get().isFinishing()) {
                // Follows the real order of pause, stop and destroy; removal goes through the
                // iterator so the list can shrink while it is being walked.
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** Idles the main looper until the condition holds (work on other threads posts back to it). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // The deadline is 10 s of real time, because background threads run on the wall clock and
        // not on the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Sleeping gives other threads time to finish before the looper runs what they
                // posted; an interrupt becomes an AssertionError.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Delivers a broadcast PendingIntent to the manifest receiver its intent names, as Android does. */
    public static void deliver(android.app.PendingIntent pendingIntent) throws ReflectiveOperationException {
        // The saved intent must name its receiver class, which needs a public no-argument
        // constructor.
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        android.content.BroadcastReceiver receiver = (android.content.BroadcastReceiver)
                Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance();
        // onReceive runs synchronously on the test thread, with the application as context.
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    public static H5PageImpl topPage() {
        return (H5PageImpl) H5Service.getInstance().getTopH5Page();
    }

    /** Puts back the instrumentation that Hooker wrapped, for Robolectric's own tear-down. */
    public static void unhook() throws ReflectiveOperationException {
        Instrumentation current = currentInstrumentation();
        // The current instrumentation's class must declare a field named base that holds the
        // instrumentation it wraps; that value is put back into ActivityThread's mInstrumentation.
        Field base = current.getClass().getDeclaredField("base");
        base.setAccessible(true);
        Class<?> activityThread = Class.forName("android.app.ActivityThread");
        Field field = activityThread.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        field.set(activityThread.getDeclaredMethod("currentActivityThread").invoke(null), base.get(current));
    }

    private static Instrumentation currentInstrumentation() throws ReflectiveOperationException {
        Class<?> activityThread = Class.forName("android.app.ActivityThread");
        // currentActivityThread is static, hence invoke(null); mInstrumentation is private and is
        // read reflectively.
        Method current = activityThread.getDeclaredMethod("currentActivityThread");
        Field field = activityThread.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        return (Instrumentation) field.get(current.invoke(null));
    }
}
