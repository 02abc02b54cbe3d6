/*
 * Registers the Adbright module at startup. It gives the ReportManager singleton the report helper
 * and the ModuleHandler, initializes reporting with the context, and then registers an
 * AdbrightAdapterMaker with the handler.
 */
package com.ab.ads.adbright;

import android.content.Context;

import b1.AdPlatformInitializer;

import com.ab.ads.abadinterface.ModuleHandler;

import h1.AdbrightAdapterMaker;
import h1.ReportManager;

public class AdbrightApplication implements AdPlatformInitializer {
    private String className = getClass().getName();

    @Override
    public void init(Context context, ModuleHandler moduleHandler, String settingAppID) {
        //设置上报Helper
        ReportManager.getInstance().setReportHelper(moduleHandler.getReportHelper());

        //注入ModuleHandler
        ReportManager.getInstance().setModuleHandler(moduleHandler);

        //初始化上报机制
        ReportManager.getInstance().init(context);

        //设置AdapterMaker
        moduleHandler.registerAdapterMaker(new AdbrightAdapterMaker());
    }
}
