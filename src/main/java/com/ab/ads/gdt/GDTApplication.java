/*
 * Connects the GDT ad platform to the module handler at startup. It hands the handler's report
 * helper to AdManager, registers a GDT report handler and adapter maker, then checks that a class
 * named by a decoded string can be loaded before calling GDTAdSdk.init. If the class cannot be
 * found, or if init throws, the GDT platform is removed from the handler. The report and adapter
 * registrations made earlier are not undone.
 */
package com.ab.ads.gdt;

import android.content.Context;

import bootstrap.AdPlatformInitializer;

import com.ab.ads.abadinterface.ModuleHandler;
import com.qq.e.comm.managers.GDTAdSdk;

import codec.ByteStringHelper;

import util.AdLogger;
import util.StringUtil;

import report.GdtReportHandler;

import platform.AdPlatform;

import gdtadapter.AdManager;
import gdtadapter.GdtAdapterMaker;

public class GDTApplication implements AdPlatformInitializer {

    /**
     * Log tag taken from the runtime class name, used only when SDK initialization fails.
     */
    private String logTag = getClass().getName();

    @Override
    public void init(Context context, ModuleHandler moduleHandler, String gdtAppId) {
        AdLogger.debug(ByteStringHelper.decode(new byte[]{},""),false);
        // Runs before the class check, so AdManager holds the report helper even when the GDT
        // platform is later removed.
        AdManager.getInstance().setReportHelper(moduleHandler.getReportHelper());
        moduleHandler.registerReportHandler(new GdtReportHandler());
        moduleHandler.registerAdapterMaker(new GdtAdapterMaker());
        checkAndInitGdt(context, gdtAppId, moduleHandler);
    }

    private void checkAndInitGdt(Context context, String gdtAppId, ModuleHandler moduleHandler) {
        try {
            // Class.forName throws ClassNotFoundException when the class cannot be loaded; that
            // branch marks GDT as not needed and removes the platform.
            Class.forName(ByteStringHelper.decode(new byte[]{},""));
            // The need flag is set only for a non-empty id, but initGdtSdk is still called when
            // the id is empty.
            if (!StringUtil.isEmpty(gdtAppId)) {
                moduleHandler.setIsNeedGDT(true);
            }
            initGdtSdk(context, gdtAppId, moduleHandler);
        } catch (ClassNotFoundException e) {
            moduleHandler.setIsNeedGDT(false);
            moduleHandler.removePlatform(AdPlatform.kGDTPlatform);
        }
    }

    private void initGdtSdk(Context context, String gdtAppId, ModuleHandler moduleHandler) {
        // A null id skips initialization entirely, while an empty string still reaches
        // GDTAdSdk.init.
        if (gdtAppId != null) {
            try {
                GDTAdSdk.init(context, gdtAppId);
            } catch (Exception e) {
                AdLogger.error(logTag, ByteStringHelper.decode(new byte[]{},"") + e, false);
                moduleHandler.removePlatform(AdPlatform.kGDTPlatform);
            }
        }
    }
}
