/*
 * Reports the package name taken from the broadcast's data URI, e.g. "installed com.x.y" for
 * package:com.x.y; a broadcast without data is ignored.
 */
package com.ab.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.EventReporter;

/** Reports the install of a downloaded app. */
public class installedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            EventReporter.getInstance().report("installed " + intent.getData().getSchemeSpecificPart());
        }
    }
}
