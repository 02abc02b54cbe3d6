/*
 * Handles a DownloadManager broadcast by reading the download id from the intent, querying
 * DownloadManager for that row, and logging its status. On success it works out the downloaded
 * file's local path, derives a base name from it, and moves the file into a folder under the app's
 * external cache directory, first deleting any file already at the target. Every other status is
 * only logged.
 */
package com.ab.ads.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import codec.StringDecoder;

import util.AdLogger;

import java.io.File;

public class DownloadMangerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        handleDownloadResult(context, intent);
    }

    private void handleDownloadResult(Context context, Intent intent) {
        DownloadManager.Query query = new DownloadManager.Query();
        //在广播中取出下载任务的id
        long id = intent.getLongExtra(StringDecoder.decode(new byte[]{},""), -1);
        query.setFilterById(id);
        DownloadManager manager = (DownloadManager) context.getSystemService(StringDecoder.decode(new byte[]{},""));
        Cursor cursor = manager.query(query);
        // Only the first matching row is examined; an empty cursor skips all handling and goes
        // straight to close.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{},"")));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    //暂停
                    AdLogger.log(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},""),true);
                    break;
                case DownloadManager.STATUS_PENDING:
                    //等待下载
                    AdLogger.log(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},""),true);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    //下载中
                    AdLogger.log(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},""),true);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载成功
                    AdLogger.log(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},""),true);
                    String mUriString = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{},"")));
                    String mUrl;
                    // Above API 23 the path comes from parsing the URI string read above; on API
                    // 23 and below it is read directly from another column of the same row.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        mUrl = Uri.parse(mUriString).getPath();
                    } else {
                        mUrl = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{},"")));
                    }
                    // Keeps the text after the last occurrence of a decoded marker. If the marker
                    // is absent, lastIndexOf gives -1, the start becomes 0, and the whole path is
                    // kept as the name.
                    String name = mUrl.substring(mUrl.lastIndexOf(StringDecoder.decode(new byte[]{},"")) + 1);
                    // The contains check guards the cut below, because lastIndexOf would return -1
                    // and substring(0, -1) would throw.
                    if (name.contains(StringDecoder.decode(new byte[]{},""))) {
                        name = name.substring(0, name.lastIndexOf(StringDecoder.decode(new byte[]{},"")));
                    }
                    String fileRoot = context.getExternalCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{},"");
                    File cacheFile = new File(fileRoot + StringDecoder.decode(new byte[]{},"") + name);
                    File downloadFile = new File(mUrl);
                    // If the download already sits at the target path (compared ignoring case),
                    // nothing is moved and the path is just logged.
                    if (cacheFile.getPath().equalsIgnoreCase(downloadFile.getPath())) {
                        AdLogger.log(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},"") + downloadFile.getAbsolutePath(),true);
                    } else {
                        // Removes any earlier file at the target path before the move, so the
                        // rename does not collide with a leftover file.
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                        // The result of renameTo is only logged. A failed move leaves the file at
                        // its download path, with no retry.
                        boolean isSuccess = downloadFile.renameTo(cacheFile);
                        AdLogger.log(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},"") + isSuccess + StringDecoder.decode(new byte[]{},"") + downloadFile.getAbsolutePath() + StringDecoder.decode(new byte[]{},"") + cacheFile.getAbsolutePath(),true);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    //下载失败
                    AdLogger.log(StringDecoder.decode(new byte[]{},""),StringDecoder.decode(new byte[]{},""),true);
                    break;
            }
        }
        // Closed after every status branch, including when no row matched.
        cursor.close();
    }


}
