/*
 * Sets up the module-base part at startup. init gives the NetworkReceiverManager singleton the
 * ModuleHandler and the context, then registers a broadcast receiver for three actions built by
 * ActionNames.decode.
 */
package com.ab.ads.adbright.modulebase;

import android.content.Context;
import android.content.IntentFilter;

import b1.AdPlatformInitializer;

import com.ab.ads.abadinterface.ModuleHandler;
import com.adbright.modulebase.NetworkConnectChangedReceiver;

import d2.ActionNames;

import i1.NetworkReceiverManager;

/**
 * Description : ModuleBase模块的Application操作类 <br>
 */
public class ModuleBaseApplication implements AdPlatformInitializer {
    private String className = getClass().getName();
    /**
     * One receiver instance per initializer, so the unregister call matches the earlier
     * registration.
     */
    private NetworkConnectChangedReceiver networkReceiver = new NetworkConnectChangedReceiver();

    private void registerNetworkReceiver(Context context) {
        // Unregistering first keeps a repeated init from registering the same receiver twice.
        // Android throws IllegalArgumentException when the receiver was never registered, and the
        // empty catch swallows it.
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            //不用做处理
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionNames.decode(new byte[]{}, ""));
        filter.addAction(ActionNames.decode(new byte[]{}, ""));
        filter.addAction(ActionNames.decode(new byte[]{}, ""));
        context.registerReceiver(networkReceiver, filter);
    }

    @Override
    public void init(Context context, ModuleHandler moduleHandler, String settingAppID) {
        //注入ModuleHandler与Context
        NetworkReceiverManager.getInstance().setModuleHandler(moduleHandler);
        NetworkReceiverManager.getInstance().init(context);
        registerNetworkReceiver(context);
    }
}
