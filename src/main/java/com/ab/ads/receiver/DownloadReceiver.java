/*
 * Forwards a download-completion broadcast, when its action matches a decoded action string, to
 * the DownloadService passed in at construction, along with the download id from the intent.
 */
package com.ab.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ab.ads.service.DownloadService;

import codec.StringDecoder;

public class DownloadReceiver extends BroadcastReceiver {
    private DownloadService downloadService;

    public DownloadReceiver(DownloadService downloadService) {
        this.downloadService = downloadService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(StringDecoder.decode(new byte[]{},""))) {
            // A missing id extra is passed on as 0, not the -1 default used by
            // DownloadMangerReceiver.
            downloadService.onDownloadComplete(intent.getLongExtra(StringDecoder.decode(new byte[]{},""), 0));
        }
    }
}
