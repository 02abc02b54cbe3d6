/*
 * Sets up the BD ad platform at startup. init configures logging, gives BDReportManager the report
 * helper, and registers a ReportHandler and a BDAdapterMaker. It then initializes the BD SDK.
 * initBDAd first checks by reflection whether the SDK class is on the classpath. If the class is
 * missing, BD is marked as not needed and the platform is removed from the handler instead of
 * being configured.
 */
package com.ab.ads.bd;

import android.content.Context;

import b1.AdPlatformInitializer;

import com.ab.ads.abadinterface.ModuleHandler;
import com.baidu.mobads.sdk.api.BDAdConfig;

import e2.AdLogger;
import e2.StringUtil;

import j0.ReportHandler;

import o1.BDAdapterMaker;
import o1.BDReportManager;

import w0.AdPlatform;

/**
 * BD的Application操作类
 */
public class BDApplication implements AdPlatformInitializer {
    private String className = getClass().getName();

    /**
     * 初始化BD广告SDK
     *
     * @param context       ApplicationContext
     * @param settingAppID  Setting中配置的App id
     * @param moduleHandler ModuleHandler
     */
    private void initBDAd(Context context, String settingAppID, ModuleHandler moduleHandler) {
        try {
            // Throws ClassNotFoundException when the BD SDK is not bundled, which skips SDK setup
            // and sends control to the catch below.
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
            // An empty app id leaves the need flag unchanged, yet the SDK is still configured two
            // lines down.
            if (!StringUtil.isEmpty(settingAppID)) {
                moduleHandler.setIsNeedBD(true);
            }
            initBDConfig(context, settingAppID, moduleHandler.getTTName(), moduleHandler.useHttps());
        } catch (ClassNotFoundException e) {
            moduleHandler.setIsNeedBD(false);
            moduleHandler.removePlatform(AdPlatform.kBDPlatform);
        }
    }

    /**
     * 初始化BD广告
     *
     * @param context             ApplicationContext
     * @param settingAppID        Setting中配置的App id
     * @param toutiaoAppNameUseBD App名称
     * @param useHttps            是否使用https访问
     */
    private void initBDConfig(Context context, String settingAppID, String toutiaoAppNameUseBD, Boolean useHttps) {
        // A null useHttps skips setHttps and leaves the SDK's own default in place.
        if (useHttps != null) {
            new BDAdConfig.Builder()
                .setAppName(toutiaoAppNameUseBD)
                .setAppsid(settingAppID)
                .setHttps(useHttps)
                .build(context)
                .init();
        } else {
            new BDAdConfig.Builder()
                .setAppName(toutiaoAppNameUseBD)
                .setAppsid(settingAppID)
                .build(context)
                .init();
        }
    }


    /**
     * 初始化
     */
    @Override
    public void init(Context context, ModuleHandler moduleHandler, String settingAppID) {
        AdLogger.configure("", false);
        BDReportManager.getInstance().setReportHelper(moduleHandler.getReportHelper());
        moduleHandler.registerReportHandler(new ReportHandler());
        moduleHandler.registerAdapterMaker(new BDAdapterMaker());
        initBDAd(context, settingAppID, moduleHandler);
    }


}
