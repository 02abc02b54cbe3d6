/*
 * Runs as a started (not bound) service that, for each start request, either opens an app already
 * on the device, installs an APK already downloaded, or queues a new APK download with the system
 * DownloadManager. onCreate sets up the DownloadManager, the task map and two broadcast receivers,
 * and onDestroy unregisters them. Each request goes from onStartCommand into startDownload. Queued
 * downloads are remembered in downloadTasks under their DownloadManager id, so onDownloadComplete
 * can find the title and package for a finished id and hand the file to installApk. The file
 * location built in getDownloadDir must match the destination set in startDownload, since
 * isDownloaded and installApk look for the file there by title.
 */
package com.ab.ads.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.collection.LongSparseArray;
import androidx.core.content.FileProvider;

import com.ab.ads.receiver.DownloadReceiver;
import com.ab.ads.receiver.installedReceiver;

import codec.StringDecoder;

import util.ApkConstants;

import util.AdLogger;
import util.FileUtil;
import util.EventReporter;

import java.io.File;

import task.DownloadTask;

public class DownloadService extends Service {

    public static final String EXTRA_URL = StringDecoder.decode(new byte[]{}, "");
    public static final String EXTRA_PACKAGE = StringDecoder.decode(new byte[]{}, "");
    public static final String EXTRA_TITLE = StringDecoder.decode(new byte[]{}, "");
    private static final Uri MARKET_URI = Uri.parse(StringDecoder.decode(new byte[]{}, ""));
    /**
     * Values from the most recent start command; each new intent overwrites them, so they never
     * describe earlier downloads.
     */
    private String url;
    private String packageName;
    private String title;
    private DownloadManager downloadManager;
    /**
     * Maps each DownloadManager id to its task; created in initialize, so onCreate must run before
     * any lookup. Entries are removed on success (when a title is known) or on failure, and stay
     * while a download is pending or running.
     */
    private LongSparseArray<DownloadTask> downloadTasks;
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    private BroadcastReceiver installReceiver = new installedReceiver();
    /**
     * Root of shared external storage, captured once when the service object is built.
     */
    private String storageDir = "" + Environment.getExternalStorageDirectory();

    private String getDownloadDir() {
        // Gives the folder where both startDownload's destination and the isDownloaded/installApk
        // lookups place APK files; the three must agree or a finished download is never found.
        return storageDir + StringDecoder.decode(new byte[]{}, "") + Environment.DIRECTORY_DOWNLOADS + StringDecoder.decode(new byte[]{}, "") + ApkConstants.APK_FOLDER;
    }

    private void installApk(String path, String packageName) {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, ""), path + StringDecoder.decode(new byte[]{}, "") + packageName, true);
        // check the install permission first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the app needs the user's permission to install packages; without it
            // the user is sent to the settings screen and this call ends without installing. A
            // later request for the same title finds the file already downloaded and comes back
            // here.
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                openInstallPermissionSettings();
                return;
            }
        }
        String type = StringDecoder.decode(new byte[]{}, "");
        Intent intent = new Intent(type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String uri = getDownloadDir() + StringDecoder.decode(new byte[]{}, "") + path + StringDecoder.decode(new byte[]{}, "");
        File file = new File(uri);
        // From Android N a plain file path Uri handed to another app throws
        // FileUriExposedException, so a FileProvider content Uri with read/write grants is used
        // instead; older versions take the path-based Uri below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + StringDecoder.decode(new byte[]{} , ""), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(fileUri, StringDecoder.decode(new byte[]{}, ""));
        } else {
            intent.setDataAndType(Uri.parse(StringDecoder.decode(new byte[]{}, "") + getDownloadDir() + StringDecoder.decode(new byte[]{}, "") + path + StringDecoder.decode(new byte[]{}, "")), StringDecoder.decode(new byte[]{}, ""));
        }
        //如果在Service中启动intent，则需要添加Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent);
    }

    /**
     * Order matters: an installed package is launched, an existing file is installed, and only
     * then does an empty url end the request, so a request without a url can still launch or
     * install.
     */
    private void startDownload(String url, String packageName, String title) {
        //if installed
        if (isPackageInstalled(packageName)) {
            launchApp(packageName);
        } else {
            //if downloaded
            if (isDownloaded(title)) {
                installApk(title, packageName);
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return; //url empty then return
            }
            //if not already downloading
            if (!isDownloading(url)) {
                //set download request
                DownloadTask task = new DownloadTask();
                task.setUrl(url);
                task.setPackageName(packageName);
                task.setTitle(title);

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // The file name uses the title, which is how isDownloaded and installApk later
                // find it; two requests with the same title share one file path.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ApkConstants.APK_FOLDER + StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, ""));
                request.setTitle(title);
                request.setDescription(StringDecoder.decode(new byte[]{}, ""));
                request.setShowRunningNotification(true);
                request.setVisibleInDownloadsUi(true);
                //start
                long downloadId = downloadManager.enqueue(request);
                // Stores the task under the id DownloadManager returned, so onDownloadComplete can
                // map the finished id back to it.
                downloadTasks.append(downloadId, task);
                EventReporter.getInstance().report(title + StringDecoder.decode(new byte[]{}, ""));
            } else {
                EventReporter.getInstance().report(title + StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * Called once from onCreate; the DownloadManager and the task map it creates are used by every
     * later request and completion.
     */
    private void initialize() {
        downloadManager = (DownloadManager) getSystemService(StringDecoder.decode(new byte[]{}, ""));
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        file.mkdir();

        registerReceiver(downloadReceiver, new IntentFilter(StringDecoder.decode(new byte[]{}, "")));
        registerReceiver(installReceiver, new IntentFilter(StringDecoder.decode(new byte[]{}, "")));
        downloadTasks = new LongSparseArray<DownloadTask>();
    }

    private void unregisterReceivers() {
        // Both receivers are created with the object, so the null checks always pass;
        // unregistering one that was never registered throws, and that exception is swallowed
        // here.
        try {
            if (downloadReceiver != null)
                unregisterReceiver(downloadReceiver);
            if (installReceiver != null)
                unregisterReceiver(installReceiver);
        } catch (Exception ignored) {

        }
    }

    private boolean isDownloading(String url) {
        // Linear scan over all queued tasks comparing urls, so the cost grows with the number of
        // unfinished downloads.
        for (int i = 0; i < downloadTasks.size(); i++) {
            long id = downloadTasks.keyAt(i);
            if (downloadTasks.get(id).getUrl().equals(url))
                return true;
        }
        return false;
    }

    //8.0权限打开
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openInstallPermissionSettings() {
        Uri packageURI = Uri.parse(StringDecoder.decode(new byte[]{}, "") + getPackageName());
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo;
        try {
            // Flags 0 asks only whether the package exists; NameNotFoundException means not
            // installed.
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * 接受下载完成广播
     */
    public void onDownloadComplete(long downloadId) {
        // Reads the status row for one id; if no row exists (for example, after it was removed)
        // nothing happens apart from closing the cursor.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst() ) {//判断是否有下一条
            int columnIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int status = cursor.getInt(columnIndex);
            if(status == DownloadManager.STATUS_SUCCESSFUL){//下载完成
                DownloadTask task = downloadTasks.get(downloadId);
                // An id not found in downloadTasks gives an empty title, so nothing is installed
                // and no entry is removed, but the event is still reported.
                String title = task == null ? "" : task.getTitle();
                if(!"".equals(title)){
                    installApk(title, task.getPackageName());
                    downloadTasks.remove(downloadId);
                }
                EventReporter.getInstance().report(title + StringDecoder.decode(new byte[]{}, ""));
            }else if(status == DownloadManager.STATUS_FAILED){//下载失败
                // A failed download is removed from DownloadManager and from the map, so a new
                // request for the same url can enqueue it again.
                downloadManager.remove(downloadId);
                downloadTasks.remove(downloadId);
            }
        }
        cursor.close();
    }

    /**
     * 判断文件是否存在
     *
     * @param title 应用名称
     */
    public boolean isDownloaded(String title) {
        // Builds the same path that startDownload used as the download destination.
        String uri = getDownloadDir() + StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, "");
        return FileUtil.exists(uri);
    }


    public void launchApp(String packageName) {
        //根据包名启动app
        PackageManager manager = getPackageManager();
        try {
            // Throws NameNotFoundException for a missing package, which the catch below swallows.
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), null);
            resolveIntent.addCategory(StringDecoder.decode(new byte[]{}, ""));
            resolveIntent.setPackage(packageInfo.packageName);
            // Takes the first launcher activity of the package; if the list is empty, next()
            // throws NoSuchElementException and the catch-all ends the method silently.
            ResolveInfo resolveInfo = manager.queryIntentActivities(resolveIntent, 0).iterator().next();
            if (resolveInfo != null) {
                String className = resolveInfo.activityInfo.name;

                resolveIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service,
                // which has no task of its own.
                resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(packageName, className);
                resolveIntent.setComponent(cn);
                startActivity(resolveIntent);
            }
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started with intents and offers no binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initialize();

        AdLogger.log(StringDecoder.decode(new byte[]{}, ""), true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceivers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AdLogger.log(StringDecoder.decode(new byte[]{}, ""), true);

        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            packageName = intent.getStringExtra(EXTRA_PACKAGE);
            title = intent.getStringExtra(EXTRA_TITLE);

            startDownload(url, packageName, title);
        } else {
            // A null intent gives no request data, so the service stops itself.
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }


}
