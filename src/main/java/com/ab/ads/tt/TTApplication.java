/*
 * Sets up one ad platform module inside a shared module handler: init wires reporting and adapter
 * creation into the handler, then checks that the platform SDK class can be loaded and starts that
 * SDK. When the class is missing, the metaId is null, init throws, or the SDK's fail callback
 * fires, the platform is removed from the handler. Success is only logged, so the platform stays
 * registered while SDK initialization completes asynchronously.
 */
package com.ab.ads.tt;

import android.content.Context;

import initializer.AdPlatformInitializer;

import adapter.AdapterMaker;

import com.ab.ads.abadinterface.ModuleHandler;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import decoder.TTStringDecoder;

import util.AdLogger;
import util.StringUtil;

import report.TTReportHandler;

import platform.AdPlatform;

import adapter.ReportManager;

public class TTApplication implements AdPlatformInitializer {
    private String tag = getClass().getName();
    /**
     * Debug mode is off; appId and appName come straight from the metaId and the handler's name.
     */
    private static TTAdConfig buildConfig(String appId, String appName) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .debug(false)
                .directDownloadNetworkType()
                .build();
    }

    @Override
    public void init(Context context, ModuleHandler handler, String meta) {
        AdLogger.log(TTStringDecoder.decode(new byte[]{}, ""), false);
        ReportManager.getInstance().setReportHelper(handler.getReportHelper());
        handler.registerReportHandler(new TTReportHandler());
        handler.registerAdapterMaker(new AdapterMaker());
        // Report and adapter registration happen first, so they are in place even if the platform
        // is removed afterward.
        checkAndInit(meta, handler.getTTName(), context, handler);
    }


    private void checkAndInit(String metaId, String appName, Context context, ModuleHandler handler) {
        // the platform is dropped when the class cannot be found
        try {
            Class.forName(TTStringDecoder.decode(new byte[]{}, ""));
            // The need flag is set only when both values are non-empty, but initSdk still runs
            // either way; a non-null empty metaId still reaches TTAdSdk.init.
            if (!StringUtil.isEmpty(metaId) && !StringUtil.isEmpty(appName)) {
                handler.setIsNeedTT(true);
            }
            initSdk(metaId, appName, context, handler);
        } catch (ClassNotFoundException e) {
            handler.setIsNeedTT(false);
            handler.removePlatform(AdPlatform.kTTPlatform);
        }
    }


    private void initSdk(String metaId, String appName, final Context context, final ModuleHandler handler) {
        try {
            if(metaId != null) {
                // Initialization finishes asynchronously; the callback decides whether the
                // platform is removed later.
                TTAdSdk.init(context, buildConfig(metaId, appName), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        AdLogger.info(tag, TTStringDecoder.decode(new byte[]{}, "") + TTAdSdk.isInitSuccess(), true);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        handler.removePlatform(AdPlatform.kTTPlatform);
                    }
                });
            }else {
                handler.removePlatform(AdPlatform.kTTPlatform);
            }
        }catch (Exception e) {
            AdLogger.debug(tag, TTStringDecoder.decode(new byte[]{}, "") + e, false);
            handler.removePlatform(AdPlatform.kTTPlatform);
        }
    }
}
