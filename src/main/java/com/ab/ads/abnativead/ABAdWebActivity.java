/*
 * Hosts an ad's landing page in a WebView built at runtime, with back, forward, close and share
 * controls, an optional app-download banner and an optional video player, all filled from the
 * ClickInfo carried by the launching intent. onCreate must run readIntentData before setupWebView,
 * bindAdViews and setupVideoAd, because each of those reads the fields it fills. A page's
 * file-upload request goes from onShowFileChooser to a chooser or capture activity. The pending
 * WebView callback waits in a field until onActivityResult hands it a Uri or null. The nested
 * ShareBridge is exposed to page JavaScript and posts its share work to the UI thread.
 */
package com.ab.ads.abnativead;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import codec.StringDecoder;

import util.AdLogger;
import util.EventReporter;
import util.StorageUtil;
import util.StringUtil;

import image.ImageLoader;

import java.io.File;

import helper.ExposeTrackHolder;
import helper.ImageSaver;
import landing.UrlOpener;
import helper.ShareHelper;

import manager.AdManager;

import report.ClickInfo;

import video.VideoPlayConfig;

import track.ExposeTrackInfo;

/**
 * 广告落地页承载的WebView页面
 *
 */
public class ABAdWebActivity extends AppCompatActivity {

    public static final String EXTRA_KEY = StringDecoder.decode(new byte[]{}, "");

    /**
     * Used by readIntentData as the key of the serialized ClickInfo extra, so whatever launches
     * this activity must put the ClickInfo under this same decoded key.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created in onCreate rather than inflated from the layout; it stays null if construction
     * throws, which is why onDestroy checks it before destroying.
     */
    private WebView mWebView;

    private String mOriginUrl;
    private String mClickUrl;
    private TextView mTvTitle;// 标题
    private Handler mHandler;

    /**
     * Pending callback for file chooser requests on Lollipop and later. It is set when a chooser
     * or capture activity starts and cleared once a result is delivered, so a non-null value means
     * the page is still waiting for an answer.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * Single-Uri counterpart of mUploadMessageArray, used by deliverFileResult on releases before
     * Lollipop and by the 5173 result branch.
     */
    private ValueCallback<Uri> mUploadMessage;
    private PictureChoiceDialog mChoicePicDialog;
    private AdAlertDialog mAlertDialog;

    // 视频声音开关状态
    private boolean mIsVoluem = false;

    /**
     * Set by the alert's positive button; the alert's dismiss listener reads it to decide between
     * confirming and cancelling the JsResult.
     */
    private boolean mIsAlertPositiveBtnClick;
    /**
     * Set true when the WebView reports a download start and false when a link is handed to
     * UrlOpener.
     */
    private boolean mIsDownloadTrigger = false;

    /**
     * Ad data read from the intent; bindAdViews, setupVideoAd and ShareBridge all dereference it,
     * so it must be set before any of them runs.
     */
    private ClickInfo mADData;
    /**
     * Destination Uri given to startCameraCapture's activity; onActivityResult delivers it for
     * request 100 without looking at the returned intent.
     */
    private Uri videoUri;
    private boolean isTimeToClickListener = false;

    /**
     * Destination Uri for photo capture; request 120 falls back to it when the returned intent
     * carries no data Uri.
     */
    private Uri photoUri;
    /**
     * Computed once when the activity object is constructed, from the external storage root, a
     * decoded segment, the current thread's CPU time in milliseconds and a decoded suffix.
     */
    private File cacheFile = new File(Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, "") + SystemClock.currentThreadTimeMillis() + StringDecoder.decode(new byte[]{}, ""));

    /**
     * Builds the WebView into the d1 container first, then reads the intent and sets up the page,
     * the banner and the video in that order, because the later steps rely on fields filled by
     * readIntentData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e);
        FrameLayout flContainer = findViewById(R.id.d1);
        // If WebView construction throws, the stack trace text picks the path: a trace holding the
        // decoded marker is reported as an event, anything else is logged as an error. Both paths
        // finish and return, so none of the setup below runs without a WebView.
        try{
            mWebView = new WebView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(params);
            flContainer.addView(mWebView);
        }catch (Exception e){
            String s = Log.getStackTraceString(e);
            if (s.contains(StringDecoder.decode(new byte[]{}, ""))){
                EventReporter.getInstance().report(StringDecoder.decode(new byte[]{}, ""));
                finish();
                return;
            }else{
                AdLogger.error(s,true);
                finish();
                return;
            }
        }

        // 读取传递过来的参数
        readIntentData();
        // 初始化WebView
        setupWebView();
        // 填充广告整体外链内容
        bindAdViews();
        // 初始化视频广告展示
        setupVideoAd();

        mHandler = new Handler();
    }

    /**
     * Dismisses any open dialogs so they do not outlive the window, then destroys the WebView. It
     * also tells the shared exposure tracker, held in the static ExposeTrackHolder.trackInfo, that
     * the page is gone; onResume reports resumption to the same tracker.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mChoicePicDialog != null){
            mChoicePicDialog.dismiss();
        }
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }

        ExposeTrackInfo exposeTrackInfo = ExposeTrackHolder.trackInfo;
        if (exposeTrackInfo != null) {
            exposeTrackInfo.onPageDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ExposeTrackInfo exposeTrackInfo = ExposeTrackHolder.trackInfo;
        if (exposeTrackInfo != null) {
            exposeTrackInfo.onPageResume();
        }
    }

    /**
     * 读取传递过来的参数
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mADData = (ClickInfo) intent.getSerializableExtra(TAG);
            mOriginUrl = mADData.GetLandingUrl();
            mClickUrl = mADData.GetClickUrl();
        }
    }

    /**
     * Wires the toolbar buttons, configures WebSettings, installs the page client, chrome client,
     * long-press and download handlers, and loads mOriginUrl last, so every handler is in place
     * before the first page starts.
     */
    private void setupWebView() {
        // 广告外链提供的标题
        mTvTitle = findViewById(R.id.r4);

        // 后退
        final ImageView ivBack = findViewById(R.id.k4);
        // 前进
        final ImageView ivForward = findViewById(R.id.o4);
        // 刷新后关闭页面
        ImageView ivRefresh = findViewById(R.id.m4);
        // 分享
        ImageView ivShare = findViewById(R.id.q4);

        // 设置监听事件
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload is followed at once by removing child views, destroying the WebView
                // and finishing the activity, so in effect this button closes the page, as the
                // comment above says.
                mWebView.reload();

                mWebView.removeAllViews();
                mWebView.destroy();
                finish();
            }
        });

        // Back and forward taps do nothing when there is no history in that direction;
        // onPageFinished swaps the icons to show which case applies.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        ivForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.share(mWebView);
            }
        });

        // 设置webView的基本属性等
        mWebView.setVerticalScrollBarEnabled(false);
        // Exposes ShareBridge to page JavaScript under a decoded name; setJavaScriptEnabled below
        // is what lets the page call it.
        mWebView.addJavascriptInterface(new ShareBridge(), StringDecoder.decode(new byte[]{}, ""));
        WebSettings webSettings = mWebView.getSettings();
        // Cached copies are used whenever present, even if expired, and the network is used only
        // when no cache entry exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, ""));
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // Text zoom is fixed at 100 percent so the system font-size setting does not rescale the
        // page layout.
        webSettings.setTextZoom(100);
        // The page is laid out at its declared viewport width and then zoomed out to fit the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);

        // File URLs may read neither other file URLs nor any other origin; these setters exist
        // only from Jelly Bean, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        // 允许进行缩放
        webSettings.setSupportZoom(true);
        // Mixed content follows compatibility mode and third-party cookies are accepted for this
        // WebView; both APIs start at Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // 内部加载策略
        mWebView.setWebViewClient(new WebViewClient() {
            // After each page load, the back icon switches between M and L and the forward icon
            // between Q and P. For example, on the first page canGoBack is false, so back shows L
            // until a second page finishes loading.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(mWebView.canGoBack()){
                    ivBack.setImageResource(R.drawable.M);
                }else{
                    ivBack.setImageResource(R.drawable.L);
                }
                if(mWebView.canGoForward()){
                    ivForward.setImageResource(R.drawable.Q);
                }else{
                    ivForward.setImageResource(R.drawable.P);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时不加载
            }

            // Returning true keeps the WebView from loading the URL itself, and returning false
            // lets it load normally. A null URL and any exception in the branching below both end
            // in false, so the WebView then handles the link.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdLogger.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url, false);
                if(url == null) return false;
                try {
                    // A URL ending with this decoded suffix is swallowed: true is returned and
                    // nothing is opened.
                    if (url.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                       return true;
                    } else if (url.startsWith(StringDecoder.decode(new byte[]{}, "")) || url.startsWith(StringDecoder.decode(new byte[]{}, ""))){
                        if (url.contains(StringDecoder.decode(new byte[]{}, ""))){
                            return false;
                        }
                        if (url.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), uri);
                            startActivity(intent);
                            return true;
                        }
                        view.loadUrl(url);
                        return true;
                    } else {
                        // URLs matching none of the rules above go to UrlOpener, and the download
                        // flag is cleared.
                        UrlOpener.open(ABAdWebActivity.this, url);
                        mIsDownloadTrigger = false;
                    }
                    return true;
                } catch (Exception e) {
                    AdLogger.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),false);
                }
                return false;
            }
        });

        // Webview属性默认处理策略
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Replaces the default JavaScript alert with a one-button AdAlertDialog. The JsResult
            // is answered in the dismiss listener rather than in the button handler: it is
            // confirmed when the positive-button flag is set and cancelled otherwise. Returning
            // true tells the WebView the alert is handled here and it must wait for that answer.
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

                mAlertDialog = new AdAlertDialog(ABAdWebActivity.this);
                mAlertDialog.setMessage(message);
                mAlertDialog.setButtonCount(1);
                mAlertDialog.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new AdAlertDialog.OnButtonClickListener() {

                    @Override
                    public void onClick() {
                        mAlertDialog.dismiss();
                        mIsAlertPositiveBtnClick = true;
                    }
                });
                mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mIsAlertPositiveBtnClick) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                mAlertDialog.show();

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                mTvTitle.setText(title);
            }

            // With no accept types, the default handling runs. Without capture, the callback is
            // stored and a file chooser opens. With capture, a type holding the first decoded
            // marker starts startPhotoCapture, and it is checked before a type holding the second
            // marker, which starts startCameraCapture. For example, the types {"x", "y"}, where
            // only "y" holds the second marker, start camera capture. Capture with no matching
            // type also falls through to the default.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                boolean fileChooserParamsCapture = fileChooserParams.isCaptureEnabled();
                String[] fileChooserParamsTypes = fileChooserParams.getAcceptTypes();
                // 开始文件选择
                if (fileChooserParamsTypes != null && fileChooserParamsTypes.length > 0) {
                    if (!fileChooserParamsCapture) {//不是以拍摄形式呼转，选择文件
                        mUploadMessageArray = filePathCallback;
                        ABAdWebActivity.this.openFileChooser();
                        return true;
                    } else {
                        //以拍摄形式呼转
                        boolean photoTypeMatched = false;
                        for (String paramsType : fileChooserParamsTypes) {
                            if (paramsType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                                photoTypeMatched = true;
                                break;
                            }
                        }
                        if (photoTypeMatched) {
                            // The callback is stored only after the activity starts, so a failed
                            // start does not record it, and the page gets null at once instead.
                            if (startPhotoCapture()) {
                                mUploadMessageArray = filePathCallback;
                            } else {
                                filePathCallback.onReceiveValue(null);
                            }
                            return true;
                        }
                        boolean cameraTypeMatched = false;
                        for (String paramsType : fileChooserParamsTypes) {
                            if (paramsType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                                cameraTypeMatched = true;
                                break;
                            }
                        }
                        if (cameraTypeMatched) {
                            if (startCameraCapture()) {
                                mUploadMessageArray = filePathCallback;
                            } else {
                                filePathCallback.onReceiveValue(null);
                            }
                            return true;
                        }

                    }

                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // Left empty, so a page request to show a custom full-screen view has no effect here.
            @Override
            public void onShowCustomView(View view, final CustomViewCallback callback) {

            }

        });

        // 长按图片事件监听
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            // Only a long press on an image is consumed. It opens PictureChoiceDialog, and
            // confirming saves the image URL from the hit test (getExtra) on a new background
            // thread, keeping that work off the UI thread. Any other target, or any exception,
            // returns false so the default long-press behaviour still runs.
            @Override
            public boolean onLongClick(View v) {
                try {
                    final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                    if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        mChoicePicDialog = new PictureChoiceDialog(ABAdWebActivity.this);
                        mChoicePicDialog.setOnChoiceListener(new PictureChoiceDialog.OnChoiceListener() {
                            @Override
                            public void onConfirm() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageSaver.save(hitTestResult.getExtra(),ABAdWebActivity.this);
                                    }
                                }).start();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        mChoicePicDialog.show();
                        return true;
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });

        // The download is not performed here. The URL goes to an external activity through an
        // intent with a decoded action, and mIsDownloadTrigger records the start. The user agent,
        // content disposition, MIME type and length are ignored.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url);

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), uri);
                startActivity(intent);

                mIsDownloadTrigger = true;
            }
        });

        // Only the space character is stripped before loading, so "a b/c" becomes "ab/c". The
        // stripped value also stays in mOriginUrl for the fallback share.
        mOriginUrl = mOriginUrl.replaceAll(" ", "");
        mWebView.loadUrl(mOriginUrl);
    }

    /*****************************************************************************************
     * 广告其他内容填充
     *******************************************************************************************/

    /**
     * 绑定广告figure展示内容
     */
    private void bindAdViews() {
        // The icon URL acts as the switch for the whole banner: without it the method returns
        // before the container is made visible, so no download banner appears.
        if (mADData.GetIconUrl() == null){
            return;
        }
        final String apkUrl = mADData.GetDownloadUrl();
        String logoUrl = mADData.GetIconUrl();
        String title = mADData.GetTitle();
        String dsc = mADData.GetDesc();
        final String appName = mADData.GetAppName();
        final String packageName = mADData.GetPkgName();


        View llAdContainer = findViewById(R.id.e1);
        llAdContainer.setVisibility(View.VISIBLE);

        // The empty listener makes the container clickable, so taps on it are consumed there
        // instead of reaching views underneath.
        llAdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ImageView iconLogo = findViewById(R.id.h1);
        TextView iconTitle = findViewById(R.id.i1);
        TextView iconDsc = findViewById(R.id.f1);
        TextView iconDownload = findViewById(R.id.g1);

        ImageLoader.getInstance().load(this, logoUrl, iconLogo);
        iconTitle.setText(title);
        iconDsc.setText(dsc);
        iconDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free space is checked first. With too little space, neither the click report nor
                // the download starts, and only a warning is logged.
                if (!StorageUtil.hasEnoughSpace(ABAdWebActivity.this)) {
                    AdLogger.warn(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
                    return;
                }

                // 上报点击链接
                AdManager.getInstance().getClickReporter().report(mClickUrl);

                // DownloadService receives the APK URL, the app name and the package name under
                // decoded extra keys, so the service must read them with the same keys.
                Intent intent = new Intent(ABAdWebActivity.this, DownloadService.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), apkUrl);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), appName);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), packageName);
                startService(intent);
            }
        });
    }

    /*****************************************************************************************
     * 视频广告内容填充 开始
     *******************************************************************************************/

    /**
     * 初始化视频播放器
     */
    private void setupVideoAd() {

        //获取视频URL
        String url = mADData.GetVideoUrl();
        // No video URL means no player, and the volume button and video layout stay as the layout
        // defines them.
        if (url == null) return;
        //获取封面
        Image cover = mADData.GetCoverImg();

        int position = mADData.GetVideoPos();

        VideoPlayConfig policy = mADData.GetVideoPolicy();

        final ADVideoView video = new ADVideoView(this, url, cover, position, policy);
        // The player starts with setVolume(true), which matches icon s and the comment that sound
        // is on by default.
        video.setVolume(true);

        final ImageView volume = findViewById(R.id.i4);
        volume.setVisibility(View.VISIBLE);
        //初始默认声音开
        volume.setImageResource(R.drawable.s);
        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsVoluem holds the value the next tap will pass, starting at false. The first
                // tap calls setVolume(false), shows icon r and flips the flag to true; the second
                // calls setVolume(true), shows s and flips it back. Because the flag is flipped
                // only after use, the icon and the call agree.
                video.setVolume(mIsVoluem);
                volume.setImageResource(mIsVoluem ? R.drawable.s : R.drawable.r);
                mIsVoluem = !mIsVoluem;
            }

        });

        // The player fills the container's width and takes whatever height it measures for itself.
        FrameLayout adVideoContainer = findViewById(R.id.e4);
        FrameLayout.LayoutParams vparam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adVideoContainer.addView(video, vparam);

        RelativeLayout videoLayout = findViewById(R.id.h4);
        videoLayout.setVisibility(View.VISIBLE);

    }

    /*****************************************************************************************
     * 文件上传相关逻辑
     *******************************************************************************************/


    /**
     * 打开文件选择器
     */
    private void openFileChooser() {
        // The result comes back with request code 5173, which onActivityResult routes to
        // handleFileResult. The action, category, MIME type and chooser title are decoded strings.
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, ""));
        i.addCategory(StringDecoder.decode(new byte[]{}, ""));
        i.setType(StringDecoder.decode(new byte[]{}, ""));
        startActivityForResult(Intent.createChooser(i, StringDecoder.decode(new byte[]{}, "")), 5173);
    }

    /**
     * 拍照
     *
     * @return true - 成功打开摄像头
     */
    private boolean startPhotoCapture() {
        // The external cache dir is used only when the storage state equals the decoded value and
        // getExternalCacheDir returns non-null; otherwise the internal cache dir is used.
        File imgDir = StringDecoder.decode(new byte[]{}, "").equals(Environment.getExternalStorageState()) ? getExternalCacheDir() : null;
        if (imgDir == null) {
            imgDir = getCacheDir();
        }
        // 指定拍照图像保存路径，获取全路径，图片文件传递参数，图片文件名称带时间戳防止覆盖
        File imgFile = new File(imgDir, System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, ""));
        Intent captureIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        captureIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), 5);
        // From Android N a plain file Uri cannot be handed to another app. For that reason a
        // FileProvider content Uri is built, with the package name plus a decoded suffix as
        // authority, and read access is granted. Older releases pass a file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.photoUri = FileProvider.getUriForFile(this, getPackageName() + StringDecoder.decode(new byte[]{}, ""), imgFile);
            captureIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), photoUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            this.photoUri = Uri.fromFile(imgFile);
            captureIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), photoUri);
            captureIntent.addCategory(StringDecoder.decode(new byte[]{}, ""));
        }
        // The capture activity starts only when the decoded permission is granted and some
        // activity resolves the intent; a missing permission is reported as an event. Every other
        // outcome, including a start that throws, returns false.
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(new byte[]{}, "")) == PackageManager.PERMISSION_GRANTED) {
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(captureIntent, 120);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            EventReporter.getInstance().report(StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }


    /**
     * 摄像机拍摄
     *
     * @return true - 成功打开摄像头
     */
    private boolean startCameraCapture() {
        // Follows the same flow as startPhotoCapture, but uses request code 100, keeps the Uri in
        // videoUri and adds no numeric extra.
        File imgDir = StringDecoder.decode(new byte[]{}, "").equals(Environment.getExternalStorageState()) ? getExternalCacheDir() : null;
        if (imgDir == null) {
            imgDir = getCacheDir();
        }
        // 指定拍照图像保存路径，获取全路径，图片文件传递参数，图片文件名称带时间戳防止覆盖
        File imgFile = new File(imgDir, System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, ""));
        Intent captureIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.videoUri = FileProvider.getUriForFile(this, getPackageName() + StringDecoder.decode(new byte[]{}, ""), imgFile);
            captureIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), videoUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            this.videoUri = Uri.fromFile(imgFile);
            captureIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), videoUri);
            captureIntent.addCategory(StringDecoder.decode(new byte[]{}, ""));
        }
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(new byte[]{}, "")) == PackageManager.PERMISSION_GRANTED) {
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(captureIntent, 100);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            EventReporter.getInstance().report(StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    // 重置所有的web文件上传回调
    private void resetFileCallbacks() {
        // Answers whichever callbacks are pending with null so the page learns nothing was picked;
        // the fields themselves are left unchanged.
        if (mUploadMessageArray != null) {
            mUploadMessageArray.onReceiveValue(null);
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
    }

    /**
     * Request 120 delivers the returned data Uri or, when none came back, photoUri. Request 100
     * delivers videoUri. Request 5173 goes to handleFileResult when the array callback is pending,
     * and to the single-Uri callback otherwise. Any other code, and any result other than
     * RESULT_OK, such as the user backing out, reaches resetFileCallbacks so the page receives
     * null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            Uri imagePath = intent == null ? null : intent.getData();
            if (imagePath == null) {
                imagePath = this.photoUri;
            }
            deliverFileResult(imagePath);
            return;
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            deliverFileResult(videoUri);
            return;
        }
        if (requestCode == 5173 && resultCode == Activity.RESULT_OK) {
            if (mUploadMessage == null && mUploadMessageArray == null) {
                return;
            }
            Uri result = intent == null ? null : intent.getData();
            if (mUploadMessageArray != null) {
                handleFileResult(requestCode, resultCode, intent);
                return;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            return;
        }
        resetFileCallbacks();
    }

    /**
     * Multiple selections arrive as ClipData and fill an array with one Uri per item; a non-null
     * data string then replaces that array with a single Uri. For example, three picked files with
     * no data string give three Uris. An empty result sends null, and the callback is cleared so
     * it is answered once.
     */
    @TargetApi(21)
    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 5173 || mUploadMessageArray == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mUploadMessageArray.onReceiveValue(results);
        mUploadMessageArray = null;
    }

    /**
     * Chooses the callback by platform level: the array form from Lollipop on, the single form
     * before that. A null Uri becomes a null answer rather than an array holding null, and the
     * callback is cleared after use.
     */
    private void deliverFileResult(Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessageArray != null) {
                if (uri != null) {
                    mUploadMessageArray.onReceiveValue(new Uri[]{uri});
                } else {
                    mUploadMessageArray.onReceiveValue(null);
                }
                mUploadMessageArray = null;
            }
        } else {
            if (mUploadMessage != null) {
                if (uri != null) {
                    mUploadMessage.onReceiveValue(uri);
                } else {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = null;
            }
        }
    }


    /**
     * js分享接口
     */
    public final class ShareBridge{
        /**
         *
         * @param urlInfo 网页传入的链接信息
         * @param desc 分享链接的描述文案
         * @param imgUrl 分享链接的图片
         */
        @JavascriptInterface
        public void setUrlInfo(final String urlInfo, final String desc, final String imgUrl){
            // JavascriptInterface methods are called on a WebView background thread, not the main
            // thread. The thread name is logged, and everything that touches the WebView or views
            // is posted with runOnUiThread.
            AdLogger.info(StringDecoder.decode(new byte[]{}, ""),Thread.currentThread().getName(),true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the host has configured a share listener, blanks are filled in: an
                    // empty desc becomes the current page URL and an empty imgUrl becomes the ad's
                    // show image URL. For example, desc "" with imgUrl "p.png" yields the page URL
                    // as desc and p.png as the image. The landing URL and the title come from the
                    // WebView, and urlInfo is not used.
                    if(AdManager.getInstance().getConfig().getShareListener() != null){
                        ABAdShareData shareData = new ABAdShareData();
                        if(!StringUtil.isEmpty(desc)){
                            shareData.setDesc(desc);
                        }else{
                            shareData.setDesc(mWebView.getUrl());
                        }
                        if(!StringUtil.isEmpty(imgUrl)){
                            shareData.setImgUrl(imgUrl);
                        }else{
                            shareData.setImgUrl(mADData.GetShowImgUrl());
                        }
                        shareData.setLandingUrl(mWebView.getUrl());
                        shareData.setTitle(mWebView.getTitle());
                        AdManager.getInstance().getConfig().getShareListener().onShare(shareData,ABAdWebActivity.this);
                    }else{
                        // Without a listener, a system chooser opens with a share intent whose
                        // action, type and extra key are decoded strings. It carries mOriginUrl
                        // and is titled with the current toolbar text.
                        Intent shareIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                        shareIntent.setType(StringDecoder.decode(new byte[]{}, ""));
                        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), mOriginUrl);
                        startActivity(Intent.createChooser(shareIntent,mTvTitle.getText()));
                    }
                }
            });

        }
    }

}
