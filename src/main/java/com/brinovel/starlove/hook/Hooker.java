/*
 * Uses reflection to swap the process's ActivityThread Instrumentation for a MyInstrumentation
 * that wraps the original. It must run before the activity launches it should affect. Any
 * reflection failure is only printed, leaving the original Instrumentation in place.
 */
package com.brinovel.starlove.hook;

import android.app.Instrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Hooker {

    private static final String TAG = "Hooker";

    public static void hookInstrumentation() {
        try {
            //获取ActivityThread对象
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod(
                    "currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // currentActivityThread is static, so the argument passed to invoke is ignored.
            Object activityThreadObj = currentActivityThreadMethod.invoke(activityThreadClass);

            //获取mInstrumentation成员变量
            Field mInstrumentationField = activityThreadClass.getDeclaredField(
                    "mInstrumentation");
            mInstrumentationField.setAccessible(true);
            Instrumentation mInstrumentationObj = (Instrumentation) mInstrumentationField.get(activityThreadObj);

            //将mInstrumentation替换为自定义的Instrumentation
            mInstrumentationField.set(activityThreadObj, new MyInstrumentation(mInstrumentationObj));

        } catch (Exception e) {
            // Failures are swallowed, so callers cannot tell whether the hook took effect.
            e.printStackTrace();
        }
    }
}
