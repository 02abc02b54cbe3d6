/*
 * Main H5 container activity. It keeps the latest created instance in a static field, requests
 * storage and location permissions, runs an upgrade check, starts push, and in debuggable builds
 * opens a debug menu when the device is shaken. On a tab page, the first back press shows a toast
 * and a second press within two seconds sends the user to the launcher home screen. Tab pages are
 * recognised from static URL-suffix and title lists, which static setters can replace;
 * setHomeTitleList needs an instance to exist already.
 */
package com.brinovel.starlove.hook;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.liteprocess.Util;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.brinovel.starlove.common.Constants;
import com.brinovel.starlove.push.MpaasPushHelper;
import com.brinovel.starlove.tinyapp.PreviewDebugActivity;
import com.brinovel.starlove.tinyapp.TinyNavigationBar;
import com.brinovel.starlove.util.SensorManagerHelper;
import com.brinovel.starlove.util.UpgradeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyH5Activity extends H5Activity {

    /**
     * Set in onCreate and read by getInstance; setHomeTitleList dereferences it, so it must be
     * non-null before that call.
     */
    private static MyH5Activity instance;

    private SensorManagerHelper sensorHelper;
    private UpgradeUtil upgradeUtil;
    /**
     * Stops repeated shakes from stacking dialogs; it is set after show and cleared on item click
     * or cancel.
     */
    private boolean isDebugShow = false;

    public static MyH5Activity getInstance() {
        return instance;
    }

    /**
     * Time of the last first back press on a tab page. It starts at 0, so the first press always
     * takes the toast branch.
     */
    private long mBackPressed;
    private static final int TIME_EXIT = 2000;

    /**
     * Matched with endsWith against the top page URL, so a URL ending in "#pages/shop/shop" counts
     * as a tab page.
     */
    private static List<String> homePageList = Arrays.asList("#pages/index/index", "#pages/shop/shop",
            "#pages/chat/chat", "#pages/ucenter/index/index");
    /**
     * Matched with exact equals against a title passed to isHomePage.
     */
    private static List<String> homeTitleList = Arrays.asList("首页", "探索", "好店", "畅聊", "个人");

    private TinyNavigationBar tinyNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerFactory.getTraceLogger().debug(Constants.TAG, "MyH5Activity : onCreate");
        instance = this;
        checkPermission();
        initDebug();
        upgradeUtil = new UpgradeUtil(this);
        // The startup check passes false; other callers can pass true through this public method.
        checkNewVersion(false);
        // Gets the application context, so the push helper is not handed the activity itself.
        MpaasPushHelper.getInstance().initPush(getApplicationContext());
    }

    public void checkNewVersion(boolean showToast) {
        upgradeUtil.checkNewVersion(showToast);
    }

    /**
     *  调试包下摇一摇弹出调试工具：
     *  1.预览与调试
     *  2.切换到测试环境
     */
    private void initDebug() {
        // The shake listener exists only when the app's FLAG_DEBUGGABLE bit is set; onDestroy
        // relies on this.
        if (isApkDebugable(this)) {
            sensorHelper = new SensorManagerHelper(this);
            sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                @Override
                public void onShake() {
                    if (isDebugShow) {
                        return;
                    }
                    ArrayList<MessagePopItem> items = new ArrayList<>();
                    items.add(new MessagePopItem("预览与调试"));
                    items.add(new MessagePopItem("切换到测试环境"));
                    final AUListDialog dialog = new AUListDialog(MyH5Activity.this, "调试工具", "", items);
                    dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            isDebugShow = false;
                            // Indexes follow the order the items were added: 0 is preview and
                            // debug, 1 is switching to the test environment.
                            if (i == 0) {
                                Intent intent = new Intent(MyH5Activity.this, PreviewDebugActivity.class);
                                MyH5Activity.this.startActivity(intent);
                            } else if (i == 1) {
                                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                                // Closes whichever micro app is on top, then starts the dev
                                // micro-app ID with the bundle flags set below.
                                microApplicationContext.finishApp(null, microApplicationContext.findTopRunningApp().getAppId() , null);
                                Bundle bundle = new Bundle();
                                bundle.putString("nbupdate", "synctry");
                                bundle.putBoolean("needAnimInTiny", true);
                                microApplicationContext.startApp(null, Constants.MPAAS_MICRO_APPID_DEV, bundle);
                            }
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isDebugShow = false;
                        }
                    });
                    dialog.show();
                    // The flag is set only after show, so the dialog's own listeners are what
                    // reset it.
                    isDebugShow = true;
                }
            });
        }
    }

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // For example, flags with FLAG_DEBUGGABLE set give a non-zero AND and return true; any
            // exception is treated as not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 申请存储和定位权限
     */
    protected void checkPermission() {
        // This value must match the case label in onRequestPermissionsResult.
        final int REQUEST_CODE_ASK_PERMISSIONS = 200;

        int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // If any one of the four permissions is missing, all four are requested together,
        // including ones already granted.
        if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED
          || WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED
          || ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED
          || ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION },
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LoggerFactory.getTraceLogger().debug(Constants.TAG, JSON.toJSONString(permissions) + "---" + JSON.toJSONString(grantResults));
        switch (requestCode) {
            // 200 is REQUEST_CODE_ASK_PERMISSIONS from checkPermission.
            case 200:
                // 申请被中断时结果数组为空
                if (grantResults.length > 0) {
                    int checkPermissionResult = grantResults[0];
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isHomePage(null) is evaluated first, so the top page URL is read for every key, not only
        // back.
        boolean isStartClient = isHomePage(null) && event.getKeyCode() == KeyEvent.KEYCODE_BACK;
        if (isStartClient) {
            // Example: a first press at t=10000 stores 10000. A second press at 11500 passes,
            // since 12000 > 11500, and goes home. A press at 12500 fails, shows the toast again
            // and restarts the window.
            if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Goes to the launcher home screen instead of finishing the activity. NEW_TASK is
                // needed because the intent starts from an application context.
                Util.getMicroAppContext().getApplicationContext().startActivity(intent);
            } else {
                Toast.makeText(this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
                mBackPressed = System.currentTimeMillis();
            }
            // The event is consumed in both branches, so super never handles back on a tab page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sensorHelper is null in non-debuggable builds, so the null check guards stop.
        if(isApkDebugable(this) && sensorHelper != null){
            sensorHelper.stop();
        }
    }

    /**
     * 是否是 tabBar 页切换
     *
     * @param title 为空时返回当前页面是否为 tabBar 页；有值时返回该值是否为 tabBar 页面
     */
    public boolean isHomePage(String title) {
        boolean isHome = false;
        // A non-null title is checked only against the title list; the URL is not consulted.
        if(title != null){
            for (String homePage : homeTitleList) {
                isHome = title.equals(homePage);
                if (isHome) {
                    break;
                }
            }

            LoggerFactory.getTraceLogger().debug(Constants.TAG, "isHomePage:" + title + "," + isHome);
            return isHome;
        }
        // A null title means the current page is judged by the URL of the H5 session's top page.
        String url = getH5Session().getTopPage().getUrl();
        for (String homePage : homePageList) {
            isHome = url.endsWith(homePage);
            if (isHome) {
                break;
            }
        }
        LoggerFactory.getTraceLogger().debug(Constants.TAG, "isHomePage:" + url + "," + isHome);
        return isHome;
    }

    /**
     * Replaces the list reference outright; the previous suffixes are discarded.
     */
    public static void setHomePageList(List<String> homePageList) {
        MyH5Activity.homePageList = homePageList;
    }

    public static void setHomeTitleList(List<String> homeTitleList) {
        // Appends the five default titles to the caller's list in place. A fixed-size list such as
        // one from Arrays.asList throws UnsupportedOperationException here. Duplicates do not
        // affect equals matching.
        homeTitleList.addAll(Arrays.asList("首页", "探索", "好店", "畅聊", "个人"));
        MyH5Activity.homeTitleList = homeTitleList;
        // getInstance must be non-null here; when a bar is registered, its back button is
        // re-evaluated against the new titles.
        if(getInstance().tinyNavigationBar != null){
            getInstance().tinyNavigationBar.checkBackButton();
        }
    }

    /**
     * Stored so that setHomeTitleList can refresh this bar's back button.
     */
    public void setCurrentNavigation(TinyNavigationBar tinyNavigationBar) {
        this.tinyNavigationBar = tinyNavigationBar;
    }
}
