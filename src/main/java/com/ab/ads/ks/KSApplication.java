/*
 * Connects the KS ad platform to the module handler at startup, in the same order as the GDT
 * module. It gives KsAdManager the handler's report helper, registers a report handler and an
 * adapter maker, and confirms that a class named by a decoded string loads before calling
 * KsAdSDK.init. When the class is missing, KS is marked as not needed and removed from the
 * handler.
 */
package com.ab.ads.ks;

import android.content.Context;

import bootstrap.AdPlatformInitializer;

import com.ab.ads.abadinterface.ModuleHandler;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import codec.StringCipher;

import util.AdLogger;
import util.StringUtil;

import report.KsReportHandler;

import platform.AdPlatform;

import ksadapter.KsAdapterMaker;
import ksadapter.KsAdManager;

public class KSApplication implements AdPlatformInitializer {
    @Override
    public void init(Context context, ModuleHandler moduleHandler, String appId) {
        AdLogger.debug(StringCipher.decode(new byte[]{},""),false);
        KsAdManager.getInstance().setReportHelper(moduleHandler.getReportHelper());
        moduleHandler.registerReportHandler(new KsReportHandler());
        moduleHandler.registerAdapterMaker(new KsAdapterMaker());
        checkAndInitKs(context, appId, moduleHandler);
    }

    /**
     * Builds the SDK config with notifications and debug logging on. There is no null check or try
     * block here, so an exception thrown by KsAdSDK.init reaches the caller of init.
     */
    private void initKsSdk(Context context, String appId) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .showNotification(true)
                .debug(true) // 开启sdk的调试日志
                .build());
    }

    private void checkAndInitKs(Context context, String appId, ModuleHandler moduleHandler) {
        try {
            // A ClassNotFoundException from this call skips SDK initialization and goes straight
            // to removing the platform.
            Class.forName(StringCipher.decode(new byte[]{},""));
            // The need flag follows the id being non-empty, yet initKsSdk runs for an empty or
            // null id too.
            if (!StringUtil.isEmpty(appId)) {
                moduleHandler.setIsNeedKS(true);
            }
            initKsSdk(context, appId);
        } catch (ClassNotFoundException e) {
            moduleHandler.setIsNeedKS(false);
            moduleHandler.removePlatform(AdPlatform.kKSPlatform);
        }
    }
}
