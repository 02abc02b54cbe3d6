/*
 * Registers for accelerometer samples as soon as it is built and measures each sample's overall
 * acceleration. A strong sample posts a shake to the main looper. The time of the last accepted
 * shake is the only state kept between samples. The listener is read only when the posted task
 * runs, so it may be set or replaced at any time.
 */
package com.brinovel.starlove.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Shake detector: listens to the accelerometer from construction until stop(), and calls the
 * listener on the UI thread when the acceleration passes twice gravity, at most once a second.
 */
public class SensorManagerHelper implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Twice standard gravity, about 19.6 m/s². A phone at rest reads close to one gravity, so only
     * a hard movement crosses this.
     */
    private static final float SHAKE_THRESHOLD = 2 * SensorManager.GRAVITY_EARTH;
    private static final long MIN_INTERVAL_MS = 1000;

    private final SensorManager sensorManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnShakeListener onShakeListener;
    /**
     * Starts at 0, so the first strong sample always clears the interval check.
     */
    private long lastShake;

    public SensorManagerHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device with no accelerometer nothing is registered and the listener is never
        // called.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        // Example: values (12, 12, 6) give sqrt(144 + 144 + 36) = 18, which is below 19.6 and
        // ignored. Values (15, 12, 6) give sqrt(405) ≈ 20.1, which passes if 1000 ms have gone by
        // since the last shake.
        if (Math.sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD || now - lastShake < MIN_INTERVAL_MS) {
            return;
        }
        // Recorded before posting, so samples in the next 1000 ms are dropped even if the listener
        // has not run yet.
        lastShake = now;
        // Posting to the main looper makes the listener run on the UI thread, whatever thread
        // delivered the sensor event.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onShakeListener != null) {
                    onShakeListener.onShake();
                }
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
