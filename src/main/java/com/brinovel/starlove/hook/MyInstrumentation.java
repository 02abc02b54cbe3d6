/*
 * Wraps an existing Instrumentation so that newActivity swaps two framework activity class names
 * for this package's subclasses, passing every other name unchanged to the wrapped instance.
 */
package com.brinovel.starlove.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

public class MyInstrumentation extends Instrumentation {
    private Instrumentation base;

    public MyInstrumentation(Instrumentation base) {
        this.base = base;
    }

    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        try {
            // Any failure setting the extras loader is ignored so creation still proceeds.
            intent.setExtrasClassLoader(cl);
        } catch (Exception e) {
        }

        // Matching uses contains, so any class name holding either string is redirected.
        if (className.contains("com.alipay.mobile.nebulacore.ui.H5Activity")) {
            return base.newActivity(cl, MyH5Activity.class.getName(), intent);
        }

        if (className.contains("com.mpaas.tinyapi.location.view.H5ChooseLocationActivity")) {
            return base.newActivity(cl, MyH5ChooseLocationActivity.class.getName(), intent);
        }

        return base.newActivity(cl, className, intent);
    }
}
