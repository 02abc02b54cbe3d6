/*
 * Shows an ad's landing page in an X5 WebView, with an optional app-download card and ad video
 * built from a ClickInfo read from the launching intent. onCreate puts a new WebView into its
 * container and then runs readAdDataFromIntent, initWebView, initNativeAdView and initAdVideo in
 * that order, because the later steps read adData, landingUrl and clickUrl set by the first. A
 * page's file-upload request is routed to camera capture or a document chooser. The chrome client
 * keeps the page's callback in filePathCallback or fileCallback and starts an activity with
 * request code 120, 100 or 5173; onActivityResult then returns the Uri to the page. A JavaScript
 * bridge forwards share info to a configured share listener or to a system share chooser, and
 * ExposeTrackHolder's tracker is told when the page resumes and is destroyed.
 */
package com.ab.ads.abnativead;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import dialog.AdAlertDialog;
import dialog.PictureChoiceDialog;

import com.ab.ads.R;
import com.ab.ads.abadinterface.entity.ABAdShareData;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import codec.StringDecoder;

import util.AdLogger;
import util.EventReporter;
import util.NetworkUtil;
import util.StringUtil;

import image.ImageLoader;

import java.io.File;

import helper.ImageSaver;
import helper.ExposeTrackHolder;
import landing.UrlOpener;
import helper.ShareHelper;

import report.ClickInfo;

import manager.AdManager;

import video.VideoPlayConfig;

/**
 * Activity that owns one WebView for its lifetime; every listener below refers to the webView
 * field, which is set only in onCreate.
 */
public class ABAdX5WebActivity extends AppCompatActivity {
    public final static String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Intent extra key under which readAdDataFromIntent finds the serialized ClickInfo.
     */
    private static final String extraAdData = StringDecoder.decode(new byte[]{}, "");
    /**
     * Output location given to the camera; onActivityResult falls back to it for request 120 when
     * the camera returns no data Uri.
     */
    private Uri photoUri;
    /**
     * Output location given to the video recorder; onActivityResult always delivers this for
     * request 100, whatever the returned intent holds.
     */
    private Uri videoUri;
    /**
     * Created at the end of onCreate, so it is bound to the main thread's looper.
     */
    private Handler handler;
    private WebView webView;
    private TextView titleView;
    /**
     * Set by readAdDataFromIntent and read for landing, click, icon, video and share-image data.
     */
    private ClickInfo adData;
    private String landingUrl;
    private String clickUrl;
    private AdAlertDialog dialog;
    private PictureChoiceDialog longPressDialog;
    /**
     * Pending page callback from the single-Uri openFileChooser path; it is answered once and then
     * cleared, except in cancelFileCallbacks.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending page callback from onShowFileChooser (Lollipop and above); it takes an array, so
     * several picked files can be returned at once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Toggle state for the volume button; it starts false even though the video starts with volume
     * set true (see initAdVideo).
     */
    private boolean volumeOn = false;
    /**
     * Set true when the web view hands off a download, and reset to false when a URL is passed to
     * UrlOpener.
     */
    private boolean downloadStarted = false;
    /**
     * Set by the alert dialog's positive button and read in its dismiss listener to choose between
     * confirming and cancelling the JsResult.
     */
    private boolean dialogConfirmed;
    /**
     * Evaluated once at construction, from the external storage path, the current thread's CPU
     * time in milliseconds and decoded text.
     */
    private File tempCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, "")
            + SystemClock.currentThreadTimeMillis() + StringDecoder.decode(new byte[]{}, ""));

    /**
     * 从拍照应用获取结果
     */
    private boolean openCameraForPhoto() {
        // Returns true only when the capture activity really started. It returns false if
        // permission is not granted (after reporting an event), if no activity resolves, or if
        // starting throws; callers then answer the page with null.
        Intent intent;
        File file;
        File captureFile;

        // Uses the external cache only when the storage state equals a decoded constant;
        // otherwise, or when getExternalCacheDir returns null, it falls back to the internal cache
        // dir.
        if ((StringDecoder.decode(new byte[]{}, "")).equals(Environment.getExternalStorageState())) {
            file = getExternalCacheDir();
        } else {
            file = null;
        }
        if (file == null) {
            file = getCacheDir();
        }
        // The file name is the wall-clock milliseconds plus a decoded suffix, so two captures in
        // different milliseconds do not overwrite each other.
        captureFile = new File(file, System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, ""));
        intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), 5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.photoUri = FileProvider.getUriForFile(this, this.getPackageName() + StringDecoder.decode(new byte[]{}, ""), captureFile);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), this.photoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            this.photoUri = Uri.fromFile(captureFile);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), this.photoUri);
            intent.addCategory(StringDecoder.decode(new byte[]{}, ""));

        }
        // Permission is only checked here, not requested; when it is missing, the intent built
        // above is dropped and an event is reported.
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(new byte[]{}, "")) == PackageManager.PERMISSION_GRANTED) {
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    // Request code 120 sends the result to the photo branch of onActivityResult.
                    startActivityForResult(intent, 120);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            EventReporter.getInstance().report(StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    /**
     * 调用摄像机录像
     */
    private boolean openCameraForVideo() {
        // Same flow as openCameraForPhoto, but it records into videoUri and uses request code 100;
        // the true/false result has the same meaning.
        Intent intent;
        File file;
        File captureFile;

        if ((StringDecoder.decode(new byte[]{}, "")).equals(Environment.getExternalStorageState())) {
            file = getExternalCacheDir();
        } else {
            file = null;
        }

        if (file == null) {
            file = getCacheDir();
        }
        captureFile = new File(file, System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, ""));
        intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.videoUri = FileProvider.getUriForFile(this, this.getPackageName() + StringDecoder.decode(new byte[]{}, ""), captureFile);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), this.videoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            this.videoUri = Uri.fromFile(captureFile);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), this.videoUri);
            intent.addCategory(StringDecoder.decode(new byte[]{}, ""));

        }
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(new byte[]{}, "")) ==
                PackageManager.PERMISSION_GRANTED) {
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    // Request code 100 makes onActivityResult deliver videoUri rather than the
                    // returned intent's data.
                    startActivityForResult(intent, 100);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            EventReporter.getInstance().report(StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    /**
     * 通过文件选择器获取
     */
    private void openFileChooser() {
        // Starts a system chooser under request code 5173 with no permission check and no return
        // value, so callers must store their page callback before calling this.
        Intent intent;

        intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.addCategory(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(StringDecoder.decode(new byte[]{}, ""));
        startActivityForResult(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, "")), 5173);

    }

    /** 反馈用户选择的结果 **/
    private void deliverCaptureResult(Uri selectedResult) {
        // Picks the callback by SDK level: Lollipop and above wraps the Uri in a one-element array
        // for filePathCallback, older levels use fileCallback. A null Uri is passed on as null,
        // which tells the page nothing was chosen. A callback of the other kind is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (filePathCallback != null) {
                if (selectedResult != null) {
                    filePathCallback.onReceiveValue(new Uri[]{selectedResult});
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                // Cleared after delivery so a later activity result cannot answer the same page
                // request twice.
                filePathCallback = null;
            }
        } else {
            if (fileCallback != null) {
                if (selectedResult != null) {
                    fileCallback.onReceiveValue(selectedResult);
                } else {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = null;
            }
        }
    }

    /** 处理文件选择器的结果 **/
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Acts only for request 5173 with a pending array callback; a non-OK result or a missing
        // intent leaves results null, and null is still delivered.
        Uri[] results = null;

        if (requestCode == 5173 && filePathCallback != null) {
            if (resultCode == Activity.RESULT_OK && null != intent) {
                // 获取选择结果
                String dataString = intent.getDataString();
                // Multi-select results arrive as ClipData; each item's Uri fills the array in
                // order.
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string, when present, replaces any ClipData array with a single Uri. For
                // example, a result with 3 clip items and a data string returns 1 Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }

            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    /**
     * Called from onActivityResult for any unmatched request code or non-OK result, so a waiting
     * page input receives null instead of hanging.
     */
    private void cancelFileCallbacks() {
        if (filePathCallback != null) {
            // 回传 null 以重置文件输入
            filePathCallback.onReceiveValue(null);
        }

        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
    }

    private void initAdVideo() {
        // No video URL means the video area stays hidden and the volume button is never shown.
        final String videoUrl = adData.GetVideoUrl();
        if (videoUrl == null) {
            return;
        }

        Image coverImg = adData.GetCoverImg();
        int videoPos = adData.GetVideoPos();
        VideoPlayConfig videoPlayConfig = adData.GetVideoPolicy();
        final ADVideoView adVideoView = new ADVideoView(this, videoUrl, coverImg, videoPos, videoPlayConfig);
        // The video starts with volume true and icon s while volumeOn is false. Each tap passes
        // the current volumeOn and then flips it, so the first tap calls setVolume(false) and
        // shows r, and the second calls setVolume(true) and shows s.
        adVideoView.setVolume(true);
        final ImageView volume = findViewById(R.id.i4);
        volume.setVisibility(View.VISIBLE);
        volume.setImageResource(R.drawable.s);
        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adVideoView.setVolume(volumeOn);
                volume.setImageResource(volumeOn ? R.drawable.s : R.drawable.r);
                volumeOn = !volumeOn;
            }
        });
        // The video fills the container's width at its own height; the enclosing h4 layout is made
        // visible only after the view is added.
        FrameLayout adVideoContainer = findViewById(R.id.e4);
        adVideoContainer.addView(adVideoView, new FrameLayout.LayoutParams(FrameLayout
                .LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout videoLayout = findViewById(R.id.h4);
        videoLayout.setVisibility(View.VISIBLE);
    }

    private void initNativeAdView() {
        // The download card is shown only when the ad has an icon URL; without one, none of these
        // views are touched.
        final String iconUrl = adData.GetIconUrl();
        if (iconUrl == null) {
            return;
        }
        final String downloadUrl = adData.GetDownloadUrl();
        String title = adData.GetTitle();
        String content = adData.GetDesc();
        final String appName = adData.GetAppName();
        final String pkgName = adData.GetPkgName();

        View nativeAdView = findViewById(R.id.e1  );
        nativeAdView.setVisibility(View.VISIBLE);

        // Registering any click listener makes the card clickable, so taps on it are consumed by
        // the card rather than reaching views beneath it.
        nativeAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ImageView ivNativeIcon = findViewById(R.id.h1 );
        TextView tvNativeTitle = findViewById(R.id.i1 );
        TextView tvNativeDesc = findViewById(R.id.f1 );
        TextView tvUpdate = findViewById(R.id.g1 );

        ImageLoader.getInstance().load(this, iconUrl, ivNativeIcon);
        tvNativeTitle.setText(title);
        tvNativeDesc.setText(content);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, a warning is logged and nothing is reported or downloaded.
                if(!NetworkUtil.isNetworkAvailable(ABAdX5WebActivity.this)) {
                    AdLogger.warn(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
                    return;
                }
                // The click is reported before the download service is started with the download
                // URL, app name and package name under decoded keys.
                AdManager.getInstance().getClickReporter().report(clickUrl);
                Intent intent = new Intent(ABAdX5WebActivity.this, DownloadService.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), downloadUrl);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), appName);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), pkgName);
                startService(intent);
            }
        });
    }

    private void initWebView() {
        // Needs webView to exist and landingUrl to be set, so it must run after the WebView is
        // created in onCreate and after readAdDataFromIntent.
        titleView = findViewById(R.id.r4 );
        final ImageView ivBack = findViewById(R.id.k4 );
        final ImageView ivForward = findViewById(R.id.o4 );
        ImageView ivReload = findViewById(R.id.m4 );
        ImageView ivRemarket = findViewById(R.id.q4 );

        ivReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                webView.removeAllViews();
                webView.destroy();
                finish();
            }
        });

        // Back and forward act only when history allows; onPageFinished swaps their icons to show
        // whether they are available.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        ivForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        ivRemarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is delegated to ShareHelper with this activity's web view.
                ShareHelper.share(ABAdX5WebActivity.this.webView);
            }
        });

        // The X5 extension is null when the X5 core is not loaded and the system core is used, so
        // its scroll-bar setting is applied only when available.
        IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
        if(x5WebViewExtension != null) {
            x5WebViewExtension.setScrollBarFadingEnabled(false);
        }
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        // Exposes ShareJsBridge to page scripts under a decoded name; the page calls setUrlInfo on
        // it.
        webView.addJavascriptInterface(new ShareJsBridge(), StringDecoder.decode(new byte[]{}, ""));

        WebSettings webSetting = webView.getSettings(); //获取到WebSettings
        webSetting.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, "")); //设置默认编码
        webSetting.setPluginState(WebSettings.PluginState.ON); //有插件
        webSetting.setJavaScriptEnabled(true);//设置JS为true
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//javaScript能否开启多窗口
        webSetting.setDomStorageEnabled(true);//启用dom缓存
        webSetting.setLoadsImagesAutomatically(true);//webview是否加载图片
        webSetting.setDatabaseEnabled(true);//是否使用数据库
        webSetting.setLoadWithOverviewMode(false); //是否以概览模式加载页面
        webSetting.setSupportZoom(true);//设置是否支持缩放
        webSetting.setBuiltInZoomControls(true); //设置是否启用内置缩放
        webSetting.setAppCacheEnabled(false); //禁用app缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); //禁用缓存
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //设置布局算法
        webSetting.setUseWideViewPort(true); //支持html的viewport标签
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//混合网页, 有https加载http资源时, 这http可加载
        }
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true); //允许访问文件
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowUniversalAccessFromFileURLs(false); //禁止file协议网页访问任意来源
            webSetting.setAllowFileAccessFromFileURLs(false); //file类型的网页能否访问其它的file
        }
        webSetting.setSupportZoom(true); //支持缩放
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are enabled for this web view on Lollipop and above.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                AdLogger.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url, false);
                if(url == null) return false;
                try {
                    if(url.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                        return true;
                    } else if(!url.startsWith(StringDecoder.decode(new byte[]{}, "")) && !url.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                        UrlOpener.open(ABAdX5WebActivity.this, url);
                        ABAdX5WebActivity.this.downloadStarted = false;
                        return true;
                    }
                    if(url.contains(StringDecoder.decode(new byte[]{}, ""))) {
                        return false;
                    }
                    
                    if(url.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), uri);
                        startActivity(intent);
                        return true;
                    }

                    webView.loadUrl(url);
                    return true; //加载url
                } catch(Exception e) {
                    // Any exception is logged and falls through to return false, which lets the
                    // view load the URL itself.
                    AdLogger.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s1) {
                // Each button has an enabled/disabled icon pair (M/L for back, Q/P for forward),
                // refreshed after every finished page.
                super.onPageFinished(webView, s1);
                //返回狀態
                if (ABAdX5WebActivity.this.webView.canGoBack()) {
                    ivBack.setImageResource(R.drawable.M);
                } else {
                    ivBack.setImageResource(R.drawable.L);
                }
                //前進狀態
                if (ABAdX5WebActivity.this.webView.canGoForward()) {
                    ivForward.setImageResource(R.drawable.Q);
                } else {
                    ivForward.setImageResource(R.drawable.P);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error stops the load rather than continuing.
                sslErrorHandler.cancel(); // 证书错误时取消加载
            }
        });
        //截获alert框
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
                dialog = new AdAlertDialog(ABAdX5WebActivity.this);
                dialog.setMessage(s1);
                dialog.setButtonCount(1);
                dialog.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new AdAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        dialogConfirmed = true;
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if(dialogConfirmed) {
                            jsResult.confirm();
                        } else {
                            jsResult.cancel();
                        }
                    }
                });
                dialog.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The page title is shown in the toolbar and also used as the fallback share
                // chooser title.
                titleView.setText(s);
            }

            // 相机可拍照/录像
            // 手机可从图库等文件资源选择
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Without accept types, this falls to the default handler. With capture off, it
                // opens the document chooser. With capture on, an accept type matching the image
                // marker opens the photo camera; otherwise one matching the video marker opens the
                // recorder; otherwise it falls to the default handler.
                String[] acceptTypes;
                boolean hasImage = false;
                boolean hasVideo = false;
                boolean b;

                b = fileChooserParams.isCaptureEnabled();

                acceptTypes = fileChooserParams.getAcceptTypes();
                if(acceptTypes != null && acceptTypes.length > 0) {
                    if(!b) {
                        filePathCallback = valueCallback;
                        ABAdX5WebActivity.this.openFileChooser();
                        return true;
                    } else {
                        for(String acceptType : acceptTypes) {
                            if(acceptType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                                hasImage = true;
                                break;
                            }
                        }
                        if(hasImage) {
                            if(openCameraForPhoto()) {
                                // The callback is stored only once the camera has started; if it
                                // failed, the page is answered with null right away, and the
                                // request still counts as handled.
                                filePathCallback = valueCallback;
                            } else {
                                valueCallback.onReceiveValue(null);
                            }
                            return true;
                        } else {
                            for(String acceptType : acceptTypes) {
                                if(acceptType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                                    hasVideo = true;
                                    break;
                                }
                            }
                            if(hasVideo) {
                                if(openCameraForVideo()) {
                                    filePathCallback = valueCallback;
                                } else {
                                    valueCallback.onReceiveValue(null);
                                }
                                return true;
                            }
                        }
                    }
                }

                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }

            // Single-Uri variant without @Override, for older chrome-client callers. A non-empty
            // capture argument with an image or video accept type tries the camera first. Every
            // other case, including a failed camera start, falls back to the document chooser
            // rather than returning null.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String s1) {
                boolean onlyCapture;

                onlyCapture = !TextUtils.isEmpty(s1); //调用照相机之后,不再显示【选择文件】的界面

                if(acceptType != null && acceptType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    //only open Camera
                    if(onlyCapture && openCameraForPhoto()) {
                        fileCallback = valueCallback;
                        return;
                    }
                } else if(acceptType != null && acceptType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    if(onlyCapture && openCameraForVideo()) {
                        fileCallback = valueCallback;
                        return;
                    }
                }
                fileCallback = valueCallback; //保存这个结果, 其它的自然不需要了
                ABAdX5WebActivity.this.openFileChooser();
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            }
        });


        //长按, 图片下载
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // Only image hits are handled. Confirming saves the image at the hit-test URL
                    // on a new thread so the UI thread is not blocked. Other hit types, or any
                    // exception, return false so the default long-press behaviour continues.
                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if(hitTestResult != null) {
                        final int type = hitTestResult.getType();
                        switch(type) {
                            case WebView.HitTestResult.IMAGE_TYPE:
                                longPressDialog = new PictureChoiceDialog(ABAdX5WebActivity.this);
                                longPressDialog.setOnChoiceListener(new PictureChoiceDialog.OnChoiceListener() {
                                    @Override
                                    public void onConfirm() {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageSaver.save(hitTestResult.getExtra(), ABAdX5WebActivity.this);
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                longPressDialog.show();
                                return true;
                        }
                    }
                } catch(Exception e) {
                }
                return false;
            }
        });

        //处理下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Downloads are not handled in the web view: the URL is given to an external
                // activity under a decoded action, and downloadStarted is set.
                AdLogger.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url, true);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), uri);
                startActivity(intent);
                ABAdX5WebActivity.this.downloadStarted = true; //准备下载了
            }
        });

        //加载自推广网页
        landingUrl = landingUrl.replaceAll(" ", "");

        webView.loadUrl(landingUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = null;

        if(requestCode == 120 && resultCode == RESULT_OK) { //拍照
            if(data != null) result = data.getData();

            if(result == null) result = photoUri;
            deliverCaptureResult(result);
        } else if(requestCode == 100 && resultCode == RESULT_OK) {
            deliverCaptureResult(videoUri);
        } else if(requestCode == 5173 && resultCode == Activity.RESULT_OK) { //这是选择本地文件file的回调
            // With no pending callback, the chooser result has nowhere to go and is ignored.
            if(fileCallback == null && filePathCallback == null) return;

            if(data == null) {
                result = null;
            } else {
                result = data.getData();
            }

            if(filePathCallback != null) { //5.0以后的这个,而且data带着多个uri的路径
                handleFileChooserResult(requestCode, resultCode, data);
            } else
            {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
        else {
            cancelFileCallbacks();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creating the WebView can throw. A failure whose stack trace contains a decoded marker is
        // reported as an event; every failure closes the activity and returns before the ad data
        // is read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f);

        FrameLayout frameLayout = findViewById(R.id.d1);
        try {
            webView = new WebView(this);
            // 是否增加了腾讯的内核工程
            Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") +  (webView.getX5WebViewExtension() == null ? StringDecoder.decode(new byte[]{}, "")
                            : StringDecoder.decode(new byte[]{}, ""))
            );
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                    .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            frameLayout.addView(webView);


        } catch(Exception e) {
            if(Log.getStackTraceString(e).contains(StringDecoder.decode(new byte[]{}, ""))) {
                EventReporter.getInstance().report(StringDecoder.decode(new byte[]{}, ""));
                this.finish();

                return;
            }
            AdLogger.error(Log.getStackTraceString(e), true);
            this.finish();
            return;
        }
        // Order matters: the ad fields must be read before the web view loads landingUrl and
        // before the card and video read adData.
        readAdDataFromIntent();
        initWebView();
        initNativeAdView();
        initAdVideo();
        handler = new Handler(); //主线程
    }

    /**
     * Page scripts call into this bridge off the main thread, so setUrlInfo posts its work with
     * runOnUiThread before touching webView, adData or starting activities.
     */
    public final class ShareJsBridge {
        @JavascriptInterface
        public void setUrlInfo(final String title, final String desc, final String imgUrl) {
            AdLogger.info(StringDecoder.decode(new byte[]{}, ""), Thread.currentThread().getName(), true); //webviewcore的name
            ABAdX5WebActivity.this.runOnUiThread(new Runnable() { //主线程
                @Override
                public void run() {
                    // With a share listener configured, it gets an ABAdShareData: desc falls back
                    // to the current URL and the image falls back to the ad's show image when the
                    // page sends empty values. The title always comes from the web view.
                    if(AdManager.getInstance().getConfig().getShareListener() != null) {
                        ABAdShareData abAdShareData = new ABAdShareData();
                        if(!StringUtil.isEmpty(desc)) {
                            abAdShareData.setDesc(desc);
                        } else {
                            abAdShareData.setDesc(webView.getUrl());
                        }
                        if(!StringUtil.isEmpty(imgUrl)) {
                            abAdShareData.setImgUrl(imgUrl);
                        } else {
                            abAdShareData.setImgUrl(adData.GetShowImgUrl());
                        }
                        abAdShareData.setLandingUrl(webView.getUrl());
                        abAdShareData.setTitle(webView.getTitle());
                        AdManager.getInstance().getConfig().getShareListener().onShare(abAdShareData, ABAdX5WebActivity.this);
                    } else {
                        // Without a listener, a share intent under decoded action and type carries
                        // landingUrl, and the chooser is titled with the text shown in titleView.
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                        intent.setType(StringDecoder.decode(new byte[]{}, ""));
                        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), landingUrl);
                        startActivity(Intent.createChooser(intent, titleView.getText()));
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed and the web view destroyed when the activity goes away; the
        // exposure tracker, if one is set, is told the page is gone.
        super.onDestroy();
        if(longPressDialog != null) {
            longPressDialog.dismiss();
        }
        if(dialog != null) {
            dialog.dismiss();
        }
        if(webView != null) {
            webView.destroy();
        }
        if(ExposeTrackHolder.trackInfo != null) {
            ExposeTrackHolder.trackInfo.onPageDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared exposure tracker, if set, is told the page is visible again each time the
        // activity resumes.
        if(ExposeTrackHolder.trackInfo != null) ExposeTrackHolder.trackInfo.onPageResume();
    }

    private void readAdDataFromIntent() {
        // A null intent leaves adData, landingUrl and clickUrl unset. Otherwise the extra is cast
        // to ClickInfo, and its landing and click URLs are kept for the page load and the download
        // button's click report.
        Intent intent = getIntent();
        if(intent == null) return;

        adData = (ClickInfo) intent.getSerializableExtra(extraAdData);
        landingUrl = adData.GetLandingUrl();
        clickUrl = adData.GetClickUrl();
    }
}
