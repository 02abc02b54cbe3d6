/*
 * Wraps the mPaaS push SDK (MPPush) in one lazily created instance, which initPush must set up
 * first: it stores the context, registers a local receiver on "tt-action" that logs token and
 * message events, creates a NotificationHelper and calls MPPush.init. The bind, unbind and
 * token-report operations each run on a new background thread. They read the user id, ad token,
 * platform type and third-party token from static fields of PushMsgService, so those must be set
 * before the calls. Each SDK result goes to handlePbPBResult, which only logs success or failure.
 */
package com.brinovel.starlove.push;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.pushsdk.data.PushOsType;
import com.mpaas.mps.adapter.api.MPPush;

/**
 * 这个类帮助进行mpaas push绑定相关业务操作，以单例方式使用
 */
public class MpaasPushHelper {
    private static final String TAG = "MpaasPush";

    /**
     * Private so that the holder class below makes the only instance.
     */
    private MpaasPushHelper(){}
    /**
     * Stays null until initPush runs, and bind, unbind and report pass it straight to MPPush.
     */
    private Context context;
    private NotificationHelper notificationHelper;

    public static final MpaasPushHelper getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this nested class on the first getInstance call, so the instance is
     * built then and only once.
     */
    private static class SingletonHolder {
        private static final MpaasPushHelper INSTANCE = new MpaasPushHelper();
    }

    public void initPush(Context context){
        this.context = context;
        /**
         * add local broadcast, listen the push message change
         */
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //StringBuilder是个线程不安全的可变字符序列
                StringBuilder sb = new StringBuilder();
                sb.append("push消息");
                // push_type selects the event: -2 is a built-in channel token, -3 a third-party
                // channel token and -1 a message key and value. Any other value, including the
                // default 0 when the extra is missing, logs nothing.
                int type = intent.getIntExtra("push_type", 0);
                if (type == -2) {
                    String thirdToken = intent.getStringExtra("push_token");
                    sb.append("\n").append("内建渠道注册成功，adToken值为： " + thirdToken);
                    LoggerFactory.getTraceLogger().debug(TAG, sb.toString());
                } else if (type == -3) {
                    String thirdToken = intent.getStringExtra("push_thirdToken");
                    int channelType = intent.getIntExtra("push_channel", 0);
                    // A channel value matching none of the four PushOsType values leaves the name
                    // empty, so the log reads "第三方渠道  注册成功".
                    String thirdTokenChannel = "";
                    if (channelType == PushOsType.XIAOMI.value()) {
                        thirdTokenChannel = "小米";
                    } else if (channelType == PushOsType.HUAWEI.value()) {
                        thirdTokenChannel = "华为";
                    } else if (channelType == PushOsType.OPPO.value()) {
                        thirdTokenChannel = "OPPO";
                    } else if (channelType == PushOsType.VIVO.value()) {
                        thirdTokenChannel = "VIVO";
                    }
                    sb.append("\n").append("第三方渠道 " + thirdTokenChannel + " 注册成功，adToken值为： " + thirdToken);
                    LoggerFactory.getTraceLogger().debug(TAG, sb.toString());
                } else if (type == -1) {
                    String key = intent.getStringExtra("push_key");
                    String value = intent.getStringExtra("push_value");
                    sb.append("\n").append("push消息的key值： " + key + "\npush消息的value值： " + value);
                    LoggerFactory.getTraceLogger().debug(TAG, sb.toString());
                }
            }
        }, new IntentFilter("tt-action"));

        notificationHelper = new NotificationHelper(context);


        // Catching Throwable means a failing SDK init is only logged; the receiver and
        // notification helper set up above stay in place.
        try {
            MPPush.init(context);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, throwable.toString());
        }
    }
    /**
     * bind user on mpaas console
     */
    public void doBind() {
        // Binding happens only when the user id differs from the literal "mpaas_push_demo" and the
        // ad token is non-empty; otherwise the call does nothing.
        if (!PushMsgService.mUserId.equals("mpaas_push_demo")
                && !PushMsgService.mAdToken.equals("")) {
            new Thread("bindUserThread") {
                @Override
                public void run() {
                    // 休眠一秒后再绑定
                    try {
                        // An interrupt during the one-second wait is only printed, and binding
                        // still goes ahead.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Bind and report run one after the other on this same thread, so the token
                    // report always follows the bind attempt.
                    doSimpleBind();
                    doSimpleUploadToken();
                }
            }.start();
        }
    }

    /***
     * 用户绑定操作
     */
    private void doSimpleBind() {
        Log.d(TAG, "绑定adtoken:" + PushMsgService.mUserId + ":" + PushMsgService.mAdToken);
        ResultPbPB resultPbPB = MPPush.bind(context, PushMsgService.mUserId, PushMsgService.mAdToken);
        handlePbPBResult("绑定用户操作", resultPbPB);

    }



    /**
     * user unbind on mpaas console
     */
    public void doUnBind() {
        new Thread("unBindUserThread") {
            @Override
            public void run() {
                doSimpleUnBind();
            }
        }.start();
    }

    /**
     * 解绑定操作
     */
    private void doSimpleUnBind() {
        ResultPbPB resultPbPB = MPPush.unbind(context, PushMsgService.mUserId, PushMsgService.mAdToken);
        handlePbPBResult("解绑定用户操作", resultPbPB);

    }
    /**
     * upload thirdtoken to mpaas
     */
    public void doUploadToken() {
        new Thread() {
            @Override
            public void run() {
                doSimpleUploadToken();
            }
        }.start();
    }

    /**
     * 上报第三方自定义id的操作
     */
    private void doSimpleUploadToken() {
        // The report is skipped when StringUtil.isEmpty finds the third-party token empty.
        if(!StringUtil.isEmpty(PushMsgService.mThirdToken)){
        Log.d(TAG, "第三方绑定adtoken:" + PushMsgService.mAdToken + ":" + PushMsgService.platformType + ":" + PushMsgService.mThirdToken);
        ResultPbPB resultPbPB = MPPush.report(context, PushMsgService.mAdToken,
                PushMsgService.platformType, PushMsgService.mThirdToken);
        handlePbPBResult("第三方push标识上报操作", resultPbPB);
        }
    }


    private void handlePbPBResult(String operate,
                                  ResultPbPB resultPbPB) {
        StringBuilder builder = new StringBuilder();
        // The success flag only picks the word 成功 or 失败; the full result is then appended through
        // toString.
        if (resultPbPB.success) {
            builder.append(operate + " 成功").append("\n");
        } else {
            builder.append(operate + " 失败").append("\n");
        }
        builder.append(resultPbPB.toString());
        Log.d(TAG, builder.toString());
    }
}
