/*
 * Handles uploadCosFile by uploading a local file to a Tencent COS bucket under the given key,
 * then reporting success or failure to the page when the transfer ends. A CosXmlService is built
 * once per plugin instance on first use, with temporary credentials fetched over HTTPS and
 * unwrapped by MySessionCredentialProvider. The page's filePath may be a resource URL or a local
 * id, so it is turned into a real path through decodePath and the APM tool service before the
 * upload starts. An optional progress dialog stays up until the result listener fires.
 */
package com.brinovel.starlove.plugin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.http.HttpRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class UploadCosFilePlugin extends H5SimplePlugin {
    public static final String UPLOAD_COS_FILE = "uploadCosFile";

    /**
     * Created lazily by init and then reused by every later upload on this plugin instance, while
     * each upload still gets its own TransferManager.
     */
    private CosXmlService cosXmlService;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(UPLOAD_COS_FILE);
    }

    /**
     * Builds the service only when none exists yet, so the credential request and the fixed
     * ap-shanghai region with HTTPS are set up once; later calls return at once. The credential
     * request is a GET whose JSON reply is read by MySessionCredentialProvider.
     */
    private void init(Context context) {
        if (cosXmlService == null) {
            URL url = null;
            try {
                url = new URL(String.format("https://upload.example/cos/getUploadSign?prefix=%s", "*"));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpRequest httpRequest = new HttpRequest.Builder<String>().url(url).method("GET").build();
            SessionCredentialProvider credentialProvider = new MySessionCredentialProvider(httpRequest, SessionCredentialProvider.StsVersion.VERSION_2);

            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion("ap-shanghai")
                    .isHttps(true)
                    .builder();

            cosXmlService = new CosXmlService(context, serviceConfig, credentialProvider);
        }
    }

    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        Log.d("Starlove", "handleEvent : " + action);
        if (UPLOAD_COS_FILE.equalsIgnoreCase(action)) {

            // init must run before the TransferManager is created, because the manager wraps
            // cosXmlService.
            init(context.getActivity());

            final JSONObject params = event.getParam();

            //初始化 TransferConfig
            TransferConfig transferConfig = new TransferConfig.Builder().build();

            //初始化 TransferManager
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

            // bucket and key are used unchanged as the upload target.
            String bucket = H5Utils.getString(params, "bucket");
            String key = H5Utils.getString(params, "key");
            String filePath = H5Utils.getString(params, "filePath");

            // A non-empty path is decoded twice: decodePath resolves resource URLs and local ids,
            // then the APM tool service decodes the result again. An empty filePath skips both
            // steps and goes to the upload as it is.
            if (!TextUtils.isEmpty(filePath)) {
                filePath = decodePath(filePath);
                APMToolService apmToolService = (APMToolService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(APMToolService.class.getName());
                filePath = apmToolService.decodeToPath(filePath);
            }
            if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file://")) {
                filePath = filePath.replaceAll("file://", "");
            }

            // Declared final so the listener callbacks can close it. It is null when the page set
            // hideLoading, and each callback checks for that before dismissing.
            final AUProgressDialog finalProgressDialog;
            // hideLoading defaults to false, so the dialog is shown unless the page turns it off.
            // The dialog can be cancelled with the back key but not by touching outside it.
            if (!H5Utils.getBoolean(params, "hideLoading", false)) {
                finalProgressDialog = new AUProgressDialog(context.getActivity());
                finalProgressDialog.setCancelable(true);
                finalProgressDialog.setCanceledOnTouchOutside(false);
                finalProgressDialog.setMessage("文件上传中");
                finalProgressDialog.setProgressVisiable(true);
                finalProgressDialog.show();
            } else {
                finalProgressDialog = null;
            }

            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, key, filePath, null);

            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                }
            });

            // The bridge reply is sent only from these callbacks, once per upload and after the
            // dialog is dismissed. handleEvent itself returns true without replying.
            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    COSXMLUploadTask.COSXMLUploadTaskResult cosxmlResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;

                    if (finalProgressDialog != null) {
                        finalProgressDialog.dismiss();
                    }

                    JSONObject resData = new JSONObject();
                    resData.put("success", true);
                    context.sendBridgeResult(resData);
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    if (finalProgressDialog != null) {
                        finalProgressDialog.dismiss();
                    }

                    // The client exception covers local or network errors, and the service
                    // exception covers errors returned by COS. Only one is printed, with the
                    // client exception preferred.
                    if (exception != null) {
                        exception.printStackTrace();
                    } else {
                        serviceException.printStackTrace();
                    }

                    JSONObject resData = new JSONObject();
                    resData.put("success", false);
                    context.sendBridgeResult(resData);
                }
            });

            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Picks a decoding route by the URL's suffix (image, video, audio, otherwise other), and
     * returns the input unchanged when no local id can be taken from it. Image, video and other
     * ids go through resolvePath. Audio ids inside the tiny process are decoded directly by the
     * APM tool service, which leaves filePath null if that service is missing. In the final
     * branch, a value starting with apml is itself passed to resolvePath as the id.
     */
    private String decodePath(String url) {
        String id = null;
        String filePath = null;
        if (url.endsWith("image")) {
            id = extractLocalId(url, "image");
            if (!TextUtils.isEmpty(id)) {
                filePath = resolvePath(id);
            } else {
                filePath = url;
            }
        } else if (url.endsWith("video")) {
            id = extractLocalId(url, "video");
            if (!TextUtils.isEmpty(id)) {
                filePath = resolvePath(id);
            } else {
                filePath = url;
            }
        } else if (url.endsWith("audio")) {
            id = extractLocalId(url, "audio");
            if (!TextUtils.isEmpty(id)) {
                if (H5Utils.isInTinyProcess()) {
                    final APMToolService apmToolService = findService(APMToolService.class.getName());
                    if (apmToolService != null) {
                        filePath = apmToolService.decodeToPath(id);
                        H5Log.d("NebulaBiz", "localId :" + id + " path:" + filePath);
                    } else {
                        H5Log.e("NebulaBiz", "apmToolService ==null ");
                    }
                } else {
                    filePath = resolvePath(id);
                }
            } else {
                filePath = url;
            }
        } else {
            id = extractLocalId(url, "other");
            if (!TextUtils.isEmpty(id)) {
                filePath = resolvePath(id);
            } else if (!TextUtils.isEmpty(url) && url.startsWith("apml")) {
                id = url;
                filePath = resolvePath(url);
            } else {
                filePath = url;
            }
        }

        H5Log.d("NebulaBiz", "id:" + id + " filePath:" + filePath);
        return filePath;
    }

    /**
     * Returns a local id only for URLs that have the resource prefix and end in type. The path is
     * stripped of slashes and split on dots, and the part before the first dot is the id. Example:
     * path /abc.image becomes abc.image, which splits into abc and image, so the id is abc. A path
     * without a dot gives null.
     */
    private static String extractLocalId(final String url, final String type) {
        String localId = null;
        if (url != null && url.startsWith("https://resource/") && url.endsWith(type)) {
            final Uri uri = H5UrlHelper.parseUrl(url);
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                final String[] paths = uri.getPath().replace("/", "").split("\\.");
                if (paths != null && paths.length > 1) {
                    String id = paths[0];
                    try {
                        if (!TextUtils.isEmpty(id)) {
                            localId = id;
                        }
                    } catch (final Exception e) {
                        H5Log.e("NebulaBiz", e);
                    }
                }
            }
        }
        return localId;
    }

    /**
     * Inside the tiny process, the id is decoded through an IPC proxy of H5IpcServer; elsewhere,
     * the APM tool service is called directly. Returns null when the needed service is missing or
     * the IPC call throws.
     */
    private static String resolvePath(final String id) {
        String tinyFilePath = null;
        if (H5Utils.isInTinyProcess()) {
            final H5EventHandlerService eventHandlerService = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
            if (eventHandlerService != null) {
                try {
                    final H5IpcServer h5IpcServer = eventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (h5IpcServer != null) {
                        tinyFilePath = h5IpcServer.decodeToPath(id);
                    }
                } catch (final Throwable e) {
                    H5Log.e("NebulaBiz", e);
                }
            }
        } else {
            final APMToolService apmToolService = findService(APMToolService.class.getName());
            if (apmToolService != null) {
                tinyFilePath = apmToolService.decodeToPath(id);
                H5Log.d("NebulaBiz", "localId :" + id + " path:" + tinyFilePath);
            } else {
                H5Log.e("NebulaBiz", "apmToolService ==null ");
            }
        }
        return tinyFilePath;
    }

    /**
     * Looks the service up by interface name in the micro application context, and the unchecked
     * generic return lets callers assign the result without a cast.
     */
    private static <T> T findService(final String service) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(service);
    }

    /**
     * Adapts the credential endpoint's reply for the standard session provider, with the request
     * and STS version passed through unchanged.
     */
    static public class MySessionCredentialProvider extends SessionCredentialProvider {
        public MySessionCredentialProvider(HttpRequest<String> request, StsVersion stsVersion) {
            super(request, stsVersion);
        }

        /**
         * The reply holds the credential fields inside a result object, so only that inner object,
         * as JSON text, is handed to the parent parser.
         */
        @Override
        protected SessionQCloudCredentials parseServerResponse(String responseDataString) throws QCloudClientException {
            JSONObject resData = JSONObject.parseObject(responseDataString);
            return super.parseServerResponse(resData.getJSONObject("result").toJSONString());
        }
    }
}
