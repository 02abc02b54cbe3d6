package com.brinovel.starlove.push;

import android.content.Context;

/**
 * Posts the notifications of push messages.
 */
public class NotificationHelper {
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }
}
