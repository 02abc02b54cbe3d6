/*
 * A process-wide singleton that starts an ad SDK and feeds it configuration. init checks the
 * supplied ABAdInfo and stores app and device values in preferences and in a local SQLite row. It
 * then configures AbAdConfigManager with each network's app id, starts an AdPresenter launch, and
 * schedules repeated relaunches. Launch results come back through the AdRequestCallback methods
 * response and fail. A code 104 JSON is cached and parsed by getJsonData into per-platform order
 * lists and a method map. The cached copy is parsed again on the next init, so the last known
 * config applies before a fresh one arrives. init must come first, because getContext, the
 * database helpers and response all read mContext.
 */
package com.ab.ads.abadinterface;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import b1.AdPresenter;

import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.adbright.commonlib.utils.GsonUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import d2.StringDecryptor;

import e2.AdLogger;
import e2.AppInitializer;
import e2.ApkConstants;
import e2.ContextHolder;
import e2.DeviceIdUtil;
import e2.EventReporter;
import e2.PermissionUtil;
import e2.PreferenceUtil;
import e2.StringUtil;

import fe.JsonSerializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import k0.ABAdManagerImpl;
import k0.AdConstants;

import m1.AdRequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import t1.UserInfoStore;

import v1.AdPlatform;

import z0.ShareListener;
import z0.AdListener;

import x0.InitCallback;

import k2.OaidCallback;
import j2.OaidManager;

import p1.CoreManager;

import i1.AdConfigHolder;

import s1.CacheDirs;
import s1.UserAgentUtil;

import q1.LogConstants;

import r1.AdDatabaseHelper;

import f2.NetworkManager;

/**
 * AdPresenter is built with this instance as its AdRequestCallback, so every launch result lands
 * in response or fail below.
 */
public class ABAdSDKManager implements AdRequestCallback {
    private String IMEI;
    private String OAID;
    private String deviceOAID;
    private String mobileMD5;
    private String userId;
    private int abTimeOut;
    /**
     * Incremented on each activity start and decremented on each stop by the callbacks registered
     * in init; reaching zero triggers a relaunch.
     */
    public int activityCount;
    private int gender;
    private Context mContext;
    private Handler mHandler;
    private AdPresenter mPresenter;
    private List<String> keywords = new ArrayList();
    private ABAdManagerImpl manager;
    public static final String TAG = ABAdSDKManager.class.getSimpleName();
    /**
     * Default mark URL, used when the preference file under kInitPreference has no value under
     * kLogoKey yet.
     */
    private static final String kAdMarkUrl = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String kInitPreference = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String kLogoKey = StringDecryptor.decrypt(new byte[]{}, "");
    public AdListener mResoureListener;
    /**
     * Filled by setSchemeUrl, keyed by the placement id taken from the scheme URL; the same inner
     * map object is stored here and in mQRCodeMap.
     */
    private Map<String, Map<String, String>> mQRCacheCodeMap;
    private String mQRCodeId;
    private Map<String, Map<String, String>> mQRCodeMap;
    private String mQRCodePlacementId;
    private String mSchemeUrl;
    public ShareListener mShareListener;
    private Map<String, String> mTmpMap;
    private static final int kTTRatio = 60;
    private static final int kGDTRatio = 30;
    private static final int kAdTypeCount = AdConstants.AdType.values().length;
    /**
     * Zero means unset, and getTestID then returns null.
     */
    private int testID;
    private int themeStatus;
    private int totalTimeOut;
    private int yob;

    public static ABAdSDKManager getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized void init(Context mContext, ABAdInfo adInfo, InitCallback initCallback) {
        // Turns off debug output from AdLogger for the rest of the process.
        AdLogger.debugEnabled = false;

        String domain = adInfo.getAbDomain();
        String abid = adInfo.getAbAppId();
        boolean useHttps = adInfo.isUseHttps();
        String bdid = adInfo.getBdAppId();
        String gdtid = adInfo.getGdtAppId();
        String ksid = adInfo.getKsAppId();
        String inmobiId = adInfo.getInmobiAppId();
        String ttId = adInfo.getTtAppId();
        String ttName = adInfo.getTtAppName();

        this.mContext = mContext;
        // The cast requires an Application context; any other Context throws ClassCastException
        // here, outside the try below, so the caller gets the exception and no callback.
        registerActivityLifecycleCallbacks((Application)mContext);
        CoreManager.getInstance().init(mContext);
        ContextHolder.init(mContext);
        CacheDirs.init();
        // These cache and database steps run on every call, including repeat calls that return
        // early just below.
        AbAdConfigManager.getInstance().initCacheAd();
        clearVideoCache();
        createDB(mContext);

        // A repeat call that has a callback returns the existing manager at once; with a null
        // callback the whole setup below runs again.
        if (manager != null && initCallback != null) {
            initCallback.onSuccess(manager);
            return;
        }

        // Each check below logs the message, reports it through onFailure and returns, leaving
        // manager null so a later init can try again.
        try {
            NetworkManager.getInstance().init();
            initDeviceOaid(this.mContext);

            // Rejects Android versions below API level 14.
            if (Build.VERSION.SDK_INT < 14) {
                String msg = StringDecryptor.decrypt(new byte[]{}, "");
                AdLogger.log(TAG, msg, false);
                if (initCallback != null) {
                    initCallback.onFailure(msg);
                }
                return;
            }
            if (mContext == null) {
                String msg = StringDecryptor.decrypt(new byte[]{}, "");
                AdLogger.log(TAG, msg, false);
                if (initCallback != null) {
                    initCallback.onFailure(msg);
                }
                return;
            }
            if (StringUtil.isEmpty(domain)) {
                String msg = StringDecryptor.decrypt(new byte[]{}, "");
                AdLogger.log(TAG, msg, false);
                if (initCallback != null) {
                    initCallback.onFailure(msg);
                }
                return;
            }
            // The domain is stored before the app id is checked, so it stays set even when a later
            // check fails.
            ApkConstants.setDomain(domain);

            if (StringUtil.isEmpty(abid)) {
                String msg = StringDecryptor.decrypt(new byte[]{}, "");
                AdLogger.log(TAG, msg, false);
                if (initCallback != null) {
                    initCallback.onFailure(msg);
                }
                return;
            }
            // This permission is required and aborts init when missing, while the one checked next
            // only causes an info log.
            if (!PermissionUtil.hasPermission(mContext, StringDecryptor.decrypt(new byte[]{}, ""))) {
                String msg = StringDecryptor.decrypt(new byte[]{}, "");
                AdLogger.log(TAG, msg, false);
                if (initCallback != null) {
                    initCallback.onFailure(msg);
                }
                return;
            }
            if (!PermissionUtil.hasPermission(mContext, StringDecryptor.decrypt(new byte[]{}, ""))) {
                AdLogger.info(TAG, StringDecryptor.decrypt(new byte[]{}, ""), false);
            }
            // The returned id is not kept here; the call matters for its side effect of storing a
            // new UUID under DEVICE_UID when the permission is missing.
            getDeviceUid(this.mContext);
            PreferenceUtil.putString(ApkConstants.CacheKeys.APP_ID, abid);

            try {
                // A failed lookup of the app version is only logged, so init continues without
                // APP_VERSION.
                PackageInfo packageInfo = this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0);
                PreferenceUtil.putString(ApkConstants.CacheKeys.APP_VERSION, packageInfo.versionName);
            } catch (Exception e) {
                AdLogger.debug(TAG, StringDecryptor.decrypt(new byte[]{}, "") + e.toString(), false);
            }

            // Uses the cached IMEI preference; only when it is empty and the permission is granted
            // is it filled from UserAgentUtil and stored.
            String imeicache = PreferenceUtil.getString(ApkConstants.CacheKeys.IMEI, "");
            IMEI = imeicache;
            if (TextUtils.isEmpty(imeicache) && PermissionUtil.hasPermission(mContext, StringDecryptor.decrypt(new byte[]{}, ""))) {
                PreferenceUtil.putString(ApkConstants.CacheKeys.IMEI, UserAgentUtil.getUserAgent());
                IMEI = UserAgentUtil.getUserAgent();
            }
            // Must follow the IMEI step, because queryAndUpdateDB compares the stored row with
            // this.IMEI; deviceOAID is still null here unless the OAID callback has already fired.
            queryAndUpdateDB();

            AppInitializer.getInstance().init(this.mContext);

            SharedPreferences sharedPreferences = mContext.getSharedPreferences(kInitPreference, 0);
            // Reads the value that response stores under the same key, so a logo from the last
            // server config survives restarts.
            String logoString = sharedPreferences.getString(kLogoKey, kAdMarkUrl);
            AdLogger.debug(TAG, StringDecryptor.decrypt(new byte[]{}, "") + logoString, true);
            AbAdConfigManager instance = AbAdConfigManager.getInstance();
            instance.setUseHttps(useHttps);
            instance.setContext(mContext);
            instance.setBdAppId(bdid);
            instance.setGdtId(gdtid);
            instance.setKsAppId(ksid);
            instance.setInmobiAppId(inmobiId);
            instance.setTtAppId(ttId);
            instance.setTtAppName(ttName);
            instance.setAdMarkUrl(logoString);
            instance.setAbAppid(abid);
            // buildPlatform runs only after all network ids and the app id have been set on the
            // config manager.
            instance.buildPlatform();
            manager = new ABAdManagerImpl();
            // Applies the config cached by an earlier response before initModule and before any
            // new launch result arrives.
            checkHasInitJson();
            instance.initModule();
            String userAgent = PreferenceUtil.getString(ApkConstants.CacheKeys.USER_AGENT);
            // The user agent is rebuilt when nothing is cached or the cached value lacks the
            // expected marker plus the current version suffix, so a version change forces a
            // refresh.
            if (TextUtils.isEmpty(userAgent) || !userAgent.contains(StringDecryptor.decrypt(new byte[]{}, "") + UserAgentUtil.getVersionSuffix())) {
                instance.initUserAgent();
                PreferenceUtil.putString(ApkConstants.CacheKeys.USER_AGENT, instance.getUserAgent());
                AdLogger.info(TAG, StringDecryptor.decrypt(new byte[]{}, ""), true);
            } else {
                instance.setUserAgent(userAgent);
            }
            mPresenter = new AdPresenter(this);
            // One launch runs immediately, then doTimeSchedule queues the repeating relaunch.
            doAdLaunch();
            doTimeSchedule();
            instance.initOtherSdk(adInfo);
            // Must stay after mPresenter is created, because uploadCrashLog reports through it.
            uploadCrashLog(mContext);
            if (initCallback != null) {
                initCallback.onSuccess(manager);
            }
        } catch (Exception e) {
            // mContext is cleared but manager is not, so if the exception came after the manager
            // was built, a later call with a callback reports success at once.
            e.printStackTrace();
            this.mContext = null;
            AdLogger.log(TAG, StringDecryptor.decrypt(new byte[]{}, ""), false);
            AdLogger.log(TAG, StringDecryptor.decrypt(new byte[]{}, "") + e.getMessage(), false);
            if (initCallback != null) {
                initCallback.onFailure(StringDecryptor.decrypt(new byte[]{}, ""));
            }
        }
    }

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private ABAdSDKManager() {
    }

    /**
     * The crash log is deleted only after reportCrashLog returns without throwing; if parsing or
     * reporting fails the file stays and is tried again on the next init.
     */
    private void uploadCrashLog(Context mContext2) {
        String json;
        File file = new File(mContext2.getCacheDir() + StringDecryptor.decrypt(new byte[]{}, "") + LogConstants.CRASH_LOG_NAME);
        if (file.exists() && !TextUtils.isEmpty(json = readFileContent(file.getAbsolutePath()))) {
            try {
                HashMap<String, Object> params = GsonUtils.getInstance().fromJson(json, HashMap.class);
                mPresenter.reportCrashLog(params);
                file.delete();
            } catch (Exception e) {
                AdLogger.error(Log.getStackTraceString(e), true);
            }
        }
    }

    /**
     * Depth first: children are removed before their folder, because File.delete only removes
     * empty directories. Individual delete results are ignored.
     */
    public void deleteFolder(File folder) {
        if (!folder.exists()) {
            return;
        }
        try {
            File[] list = folder.listFiles();
            if (list != null) {
                for (File temp : list) {
                    if (temp.isDirectory()) {
                        deleteFolder(temp);
                    } else {
                        temp.delete();
                    }
                }
            }
            folder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the presenter on demand, so the timer and the lifecycle callback can call this even
     * while mPresenter is still unset.
     */
    public void doAdLaunch() {
        if (mPresenter == null) {
            mPresenter = new AdPresenter(this);
        }
        mPresenter.launch();
    }

    /**
     * Serial 104 is the config request, matching code 104 in response; its failure resets the sort
     * list to null. Serial 121 is only logged.
     */
    @Override
    public synchronized void fail(int code, String response, int serial, Object reserved, Exception e) {
        if (serial == 104) {
            AdLogger.log(TAG, response + StringDecryptor.decrypt(new byte[]{}, "") + e.getMessage(), false);
            AbAdConfigManager.getInstance().updateSortList(null);
        } else if (serial == 121) {
            AdLogger.log(TAG, StringDecryptor.decrypt(new byte[]{}, "") + Log.getStackTraceString(e), true);
        }
    }

    public Context getContext() {
        return this.mContext;
    }

    public String getDeviceOAID() {
        return this.deviceOAID;
    }

    /**
     * With the permission, the id comes from DeviceIdUtil each time. Without it, a random UUID is
     * created once and reused from preferences on later calls.
     */
    public String getDeviceUid(Context mContext2) {
        String deviceUid;
        if (PermissionUtil.hasPermission(mContext2, StringDecryptor.decrypt(new byte[]{}, ""))) {
            deviceUid = DeviceIdUtil.getDeviceId();
        } else {
            String deviceUid2 = ApkConstants.CacheKeys.DEVICE_UID;
            deviceUid = PreferenceUtil.getString(deviceUid2);
            if (TextUtils.isEmpty(deviceUid)) {
                deviceUid = UUID.randomUUID().toString();
                PreferenceUtil.putString(deviceUid2, deviceUid);
            }
        }
        return deviceUid;
    }

    public int getGender() {
        return this.gender;
    }

    public List<String> getKeywords() {
        return this.keywords;
    }

    public AdListener getListener() {
        return this.mResoureListener;
    }

    public synchronized ABAdManager getManager() {
        return this.manager;
    }

    public String getMobileMD5() {
        return this.mobileMD5;
    }

    /**
     * Lookup order: the OAID set by the host app, then the OAID from the device callback, then a
     * fixed fallback string.
     */
    public String getOAID() {
        if (StringUtil.isEmpty(this.OAID)) {
            if (!StringUtil.isEmpty(this.deviceOAID)) {
                return this.deviceOAID;
            }
            return StringDecryptor.decrypt(new byte[]{}, "");
        }
        return this.OAID;
    }

    public Map<String, Map<String, String>> getQRCodeMap() {
        return this.mQRCodeMap;
    }

    public ShareListener getShareListener() {
        return this.mShareListener;
    }

    public String getTestID() {
        return this.testID == 0 ? null : String.valueOf(this.testID);
    }

    public int getThemeStatus() {
        return this.themeStatus;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getYob() {
        return this.yob;
    }

    /**
     * The NullPointerException catch covers getJsonData reaching absent nested arrays or objects;
     * preferences written before the failure are kept.
     */
    private void checkHasInitJson() {
        String json = PreferenceUtil.getString(ApkConstants.CacheKeys.INIT_JSON);
        AdLogger.log(TAG, StringDecryptor.decrypt(new byte[]{}, "") + json, true);
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject jb = new JSONObject(json);
                AdLogger.log(TAG, StringDecryptor.decrypt(new byte[]{}, "") + jb, true);
                getJsonData(jb);
            } catch (JSONException e) {
                AdLogger.log(TAG, e.getMessage(), true);
            } catch (NullPointerException e2) {
                AdLogger.log(TAG, e2.getMessage(), true);
            }
        }
    }

    /**
     * Besides inserting the single row, pushes both values into UserInfoStore so the rest of the
     * SDK sees them.
     */
    private void insertDB(String deviceOaid, String deviceImei) {
        AdDatabaseHelper dbhelper = new AdDatabaseHelper(getContext(), StringDecryptor.decrypt(new byte[]{}, ""), 1);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt(new byte[]{}, ""), deviceOaid);
        values.put(StringDecryptor.decrypt(new byte[]{}, ""), deviceImei);
        db.insert(StringDecryptor.decrypt(new byte[]{}, ""), null, values);
        setDeviceOAID(deviceOaid);
        setDeviceImei(deviceImei);
        db.close();
    }

    /**
     * Updates only the row whose id matches the one selection argument.
     */
    private void updateDB(String id, String deviceOaid, String deviceImei) {
        AdDatabaseHelper dbhelper = new AdDatabaseHelper(getContext(), StringDecryptor.decrypt(new byte[]{}, ""), 1);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt(new byte[]{}, ""), deviceOaid);
        values.put(StringDecryptor.decrypt(new byte[]{}, ""), deviceImei);
        db.update(StringDecryptor.decrypt(new byte[]{}, ""), values, StringDecryptor.decrypt(new byte[]{}, ""), new String[]{id});
        db.close();
    }

    /**
     * Reconciles the stored row with current values: no row means insert, an empty stored value is
     * overwritten, and a differing non-null current value replaces it. A null current value keeps
     * the stored one. Example: stored OAID A with current null gives UserInfoStore A and no write;
     * current B updates the row to B.
     */
    private void queryAndUpdateDB() {
        AdDatabaseHelper dbhelper = new AdDatabaseHelper(getContext(), StringDecryptor.decrypt(new byte[]{}, ""), 1);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor cursor = db.query(StringDecryptor.decrypt(new byte[]{}, ""), new String[]{StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, "")}, null, null, null, null, null);
        String id = null;
        String oldoaid = null;
        String oldimei = null;
        // If several rows exist, the values of the last one read win.
        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, "")));
            oldoaid = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, "")));
            oldimei = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, "")));
        }
        cursor.close();
        if (id == null) {
            insertDB(getDeviceOAID(), this.IMEI);
        } else {
            if (!StringUtil.isEmpty(oldoaid)) {
                if (oldoaid.equals(getDeviceOAID())) {
                    setDeviceOAID(oldoaid);
                } else if (getDeviceOAID() != null) {
                    updateDB(id, getDeviceOAID(), oldimei);
                    setDeviceOAID(getDeviceOAID());
                } else {
                    setDeviceOAID(oldoaid);
                }
            } else {
                updateDB(id, getDeviceOAID(), oldimei);
                setDeviceOAID(getDeviceOAID());
            }
            if (!StringUtil.isEmpty(oldimei)) {
                if (oldimei.equals(this.IMEI)) {
                    setDeviceImei(oldimei);
                } else if (this.IMEI != null) {
                    // This update writes getDeviceOAID() together with the new IMEI, so it
                    // rewrites the OAID column as well.
                    updateDB(id, getDeviceOAID(), this.IMEI);
                    setDeviceImei(this.IMEI);
                } else {
                    setDeviceImei(oldimei);
                }
            } else {
                updateDB(id, getDeviceOAID(), this.IMEI);
                setDeviceImei(this.IMEI);
            }
        }
        db.close();
    }

    /**
     * Stores two top-level settings, then builds a map from platform number to source order list.
     * Every key from 1 to the AdPlatform count starts with the default list. An optional
     * per-platform array overrides single entries, an optional SDK object replaces everything, and
     * the result goes to AbAdConfigManager. Without a data object the sort list is reset to null.
     */
    private void getJsonData(JSONObject jObj) {
        String platfromString = jObj.optString(StringDecryptor.decrypt(new byte[]{}, ""));
        boolean uselocal = jObj.optBoolean(StringDecryptor.decrypt(new byte[]{}, ""));
        PreferenceUtil.putString(ApkConstants.CacheKeys.CONFIG_TEXT, platfromString);
        PreferenceUtil.putBoolean(ApkConstants.CacheKeys.CONFIG_FLAG, uselocal);
        if (!jObj.has(StringDecryptor.decrypt(new byte[]{}, ""))) {
            AbAdConfigManager.getInstance().updateSortList(null);
            return;
        }
        JSONObject data = jObj.optJSONObject(StringDecryptor.decrypt(new byte[]{}, ""));
        if (data == null) {
            AbAdConfigManager.getInstance().updateSortList(null);
            return;
        }
        boolean mFlagOne = data.optBoolean(StringDecryptor.decrypt(new byte[]{}, ""));
        PreferenceUtil.putBoolean(ApkConstants.CacheKeys.FLAG_ONE, mFlagOne);
        boolean mFlagTwo = data.optBoolean(StringDecryptor.decrypt(new byte[]{}, ""));
        PreferenceUtil.putBoolean(ApkConstants.CacheKeys.FLAG_TWO, mFlagTwo);
        List<Integer> defaultList = getOrderList(data);
        Map<String, String> defaultMethodMap = getMethodMap(data);
        // Every key from 1 to the platform count shares the same default list object, so changing
        // it through one key changes it for all.
        Map<Integer, List<Integer>> sourceOrderMap = new ConcurrentHashMap<>();
        int platformCount = AdPlatform.values().length;
        // Example with three platforms and default list [2,1]: the map starts as {1:[2,1],
        // 2:[2,1], 3:[2,1]}.
        for (int i = 1; i < platformCount + 1; i++) {
            sourceOrderMap.put(i, defaultList);
        }

        if (data.has(StringDecryptor.decrypt(new byte[]{}, ""))) {
            JSONArray jarray = data.optJSONArray(StringDecryptor.decrypt(new byte[]{}, ""));
            // An array that is present but null or empty clears the map entirely, so no platform
            // keeps the default order.
            if (jarray == null || jarray.length() == 0) {
                sourceOrderMap.clear();
            } else {
                for (int i2 = 0; i2 < jarray.length(); i2++) {
                    JSONObject obj = jarray.optJSONObject(i2);
                    int platfrom = obj.optInt(StringDecryptor.decrypt(new byte[]{}, ""));
                    // Values up to the platform count are accepted, including zero or negatives,
                    // which become new keys. The first larger value stops the loop, and later
                    // entries are never read. Example: entry platform 2 with [3] turns the map
                    // into {1:[2,1], 2:[3], 3:[2,1]}.
                    if (platfrom < platformCount + 1) {
                        JSONArray arr = obj.optJSONArray(StringDecryptor.decrypt(new byte[]{}, ""));
                        List<Integer> kipId = new ArrayList<>();
                        if (arr.length() == 0) {
                            sourceOrderMap.put(platfrom, new ArrayList());
                        } else {
                            for (int k = 0; k < arr.length(); k++) {
                                kipId.add(arr.optInt(k));
                            }
                            sourceOrderMap.put(platfrom, kipId);
                        }
                        JSONObject jsonMehotd = obj.optJSONObject(StringDecryptor.decrypt(new byte[]{}, ""));
                        if (jsonMehotd != null) {
                            defaultMethodMap.clear();
                            // Each entry carrying a method object replaces the whole method map,
                            // so the last such entry wins.
                            defaultMethodMap = GsonUtils.getInstance().fromJson(jsonMehotd.toString(), Map.class);
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        if (data.has(StringDecryptor.decrypt(new byte[]{}, ""))) {
            JSONObject jsonSdk = data.optJSONObject(StringDecryptor.decrypt(new byte[]{}, ""));
            if (jsonSdk != null) {
                // When this object is present it discards all per-platform overrides above and
                // gives every platform key its own order list and method map.
                sourceOrderMap.clear();
                List<Integer> sdkList = getOrderList(jsonSdk.optJSONObject(StringDecryptor.decrypt(new byte[]{}, "")));
                defaultMethodMap = getMethodMap(jsonSdk.optJSONObject(StringDecryptor.decrypt(new byte[]{}, "")));
                for (int i3 = 1; i3 < platformCount + 1; i3++) {
                    sourceOrderMap.put(i3, sdkList);
                }
            }
        }

        if (data.has(StringDecryptor.decrypt(new byte[]{}, ""))) {
            JSONObject jsonV = data.optJSONObject(StringDecryptor.decrypt(new byte[]{}, ""));
            AbAdConfigManager.getInstance().setPlacementSortMap(GsonUtils.getInstance().fromJson(jsonV.toString(), Map.class));
        }
        // Both updates run last, so AbAdConfigManager never sees the partly built map.
        AbAdConfigManager.getInstance().updateSortList(sourceOrderMap);
        AbAdConfigManager.getInstance().updateMethodMap(defaultMethodMap);
    }

    private void setDeviceImei(String imei) {
        UserInfoStore.getInstance().setImei(imei);
    }

    private void setDeviceOAID(String newoaid) {
        UserInfoStore.getInstance().setOaid(newoaid);
    }

    /**
     * Gson fills a raw Map, so the String type argument is not enforced at runtime, and JSON
     * numbers or objects keep Gson's own types.
     */
    private Map getMethodMap(JSONObject jObj) {
        JSONObject jsonMethod = jObj.optJSONObject(StringDecryptor.decrypt(new byte[]{}, ""));
        Map<String, String> methodMap = GsonUtils.getInstance().fromJson(jsonMethod.toString(), Map.class);
        return methodMap;
    }

    /**
     * optInt yields 0 for entries that are not numbers, so those appear as 0 in the order list.
     */
    private List<Integer> getOrderList(JSONObject jObj) {
        JSONArray orderJson = jObj.optJSONArray(StringDecryptor.decrypt(new byte[]{}, ""));
        List<Integer> sourceList = new ArrayList<>();
        for (int i = 0; i < orderJson.length(); i++) {
            sourceList.add(orderJson.optInt(i));
        }
        return sourceList;
    }

    // Relaunches ads every ten minutes on the main thread.
    private void doTimeSchedule() {
        if (this.mHandler == null) {
            this.mHandler = new Handler(Looper.getMainLooper());
        }
        // Each run posts the next one, so the chain lasts as long as the process; every call to
        // doTimeSchedule starts its own separate chain.
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ABAdSDKManager.this.doAdLaunch();
                ABAdSDKManager.this.doTimeSchedule();
            }
        }, 600000);
    }

    private void createDB(Context mContext2) {
        // Opening a writable database and closing it at once makes the helper create the schema
        // before any query or insert runs.
        new AdDatabaseHelper(mContext2, StringDecryptor.decrypt(new byte[]{}, "")).getWritableDatabase().close();
    }

    // Clears the cached video folder at most once a week.
    private void clearVideoCache() {
        long time = System.currentTimeMillis();
        long cache = PreferenceUtil.getLong(ApkConstants.CacheKeys.VIDEO_CACHE_CLEAR_TIME, 0);
        // The limit is 604800000 ms, exactly seven days.
        if (time - cache > 604800000) {
            try {
                // A stored time of 0 means first run: nothing is deleted, only the timestamp is
                // saved, so the first clearing happens a week after the first init.
                if (cache != 0 && this.mContext.getExternalCacheDir() != null && !StringUtil.isEmpty(this.mContext.getExternalCacheDir().getAbsolutePath())) {
                    String url = this.mContext.getExternalCacheDir().getAbsolutePath() + CacheDirs.VIDEO_DIR;
                    File file = new File(url);
                    if (file.exists() && file.isDirectory()) {
                        deleteFolder(file);
                    }
                }
            } catch (Exception e) {
                AdLogger.error(Log.getStackTraceString(e), true);
            }
            // The timestamp is saved even when the deletion threw, so a failed clearing waits
            // another week.
            PreferenceUtil.putLong(ApkConstants.CacheKeys.VIDEO_CACHE_CLEAR_TIME, time);
        }
    }

    @Override
    public synchronized void response(int code, Object data, String response, Object reserved) {
        // The raw JSON is cached under INIT_JSON for checkHasInitJson on the next init. The logo
        // is written with commit, which blocks until stored, and applied at once. Any exception
        // here, including a null mContext, resets the sort list to null.
        if (code == 104) {
            AdLogger.info(TAG, StringDecryptor.decrypt(new byte[]{}, "") + ((JSONObject) data), true);
            try {
                JSONObject obj = (JSONObject) data;
                if (obj != null) {
                    PreferenceUtil.putString(ApkConstants.CacheKeys.INIT_JSON, obj.toString());
                    String logoString = obj.optString(StringDecryptor.decrypt(new byte[]{}, ""));
                    SharedPreferences.Editor editor = this.mContext.getSharedPreferences(kInitPreference, 0).edit();
                    editor.putString(kLogoKey, logoString);
                    editor.commit();
                    AbAdConfigManager.getInstance().setAdMarkUrl(logoString);
                    getJsonData(obj);
                }
            } catch (Exception e) {
                AbAdConfigManager.getInstance().updateSortList(null);
            }
        } else if (code == 121) {
            AdLogger.info(TAG, StringDecryptor.decrypt(new byte[]{}, ""), true);
        }
    }

    /**
     * Unboxes the argument, so a null gender throws NullPointerException.
     */
    public void setGender(Integer gender) {
        this.gender = gender.intValue();
    }

    /**
     * Keeps the caller's list object itself, so later changes by the caller show through
     * getKeywords.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setListener(AdListener resoureListener) {
        this.mResoureListener = resoureListener;
    }

    public void setMobileMD5(String mobileMD5) {
        this.mobileMD5 = mobileMD5;
    }

    public void setOAID(String oaid) {
        this.OAID = oaid;
    }

    /**
     * Each call replaces all three maps, dropping earlier QR data. The URL must split into exactly
     * two parts, the QR link and its id. Parameter names come from the first part, but their
     * values are read from the whole URL. The same mTmpMap object goes into both maps, so the two
     * entries added after the first put also show in mQRCodeMap.
     */
    public void setSchemeUrl(String url) {
        this.mQRCodeMap = new HashMap();
        this.mTmpMap = new HashMap();
        this.mQRCacheCodeMap = new HashMap();
        this.mSchemeUrl = url;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String scheme = uri.getHost();
            String[] splitUrls = this.mSchemeUrl.split(StringDecryptor.decrypt(new byte[]{}, ""));
            if (splitUrls.length == 2) {
                EventReporter.getInstance().report(StringDecryptor.decrypt(new byte[]{}, ""));
                String qrCode = splitUrls[0];
                this.mQRCodeId = splitUrls[1];
                this.mTmpMap.put(StringDecryptor.decrypt(new byte[]{}, ""), this.mQRCodeId);
                if (StringDecryptor.decrypt(new byte[]{}, "").equals(scheme)) {
                    for (String name : Uri.parse(qrCode).getQueryParameterNames()) {
                        if (StringDecryptor.decrypt(new byte[]{}, "").equals(name)) {
                            this.mQRCodePlacementId = uri.getQueryParameter(name);
                        } else {
                            this.mTmpMap.put(name, uri.getQueryParameter(name));
                        }
                    }
                    this.mQRCodeMap.put(this.mQRCodePlacementId, this.mTmpMap);
                    this.mTmpMap.put(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
                    this.mTmpMap.put(StringDecryptor.decrypt(new byte[]{}, ""), System.currentTimeMillis() + "");
                    this.mQRCacheCodeMap.put(this.mQRCodePlacementId, this.mTmpMap);
                    PreferenceUtil.putString(ApkConstants.CacheKeys.QR_CACHE_CODES, new JsonSerializer().toJson(this.mQRCacheCodeMap));
                }
            }
        }
    }

    public void setShareListener(ShareListener xShareListener) {
        this.mShareListener = xShareListener;
    }

    public void setTestID(int testID1) {
        this.testID = testID1;
    }

    public void setThemeStatus(int status) {
        this.themeStatus = status;
        // Forwarded to TTAdSdk only when the loaded config says that network is needed.
        if (AdConfigHolder.getInstance().getConfig().isNeedTT()) {
            TTAdSdk.getAdManager().setThemeStatus(this.themeStatus);
        }
    }

    public void setUserId(String string) {
        this.userId = string;
    }

    public void setYearOfBirth(int yearOfBirth) {
        this.yob = yearOfBirth;
    }

    /**
     * Only start and stop are counted. Example: starting A then B gives 2; stopping B then A
     * brings it to 0, which triggers a relaunch as the app leaves the foreground. Each init that
     * reaches this line registers one more listener.
     */
    private void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outstate) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ABAdSDKManager.this.activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ABAdSDKManager abAdSDKManager;
                abAdSDKManager = ABAdSDKManager.this;
                abAdSDKManager.activityCount--;
                if (ABAdSDKManager.this.activityCount == 0) {
                    ABAdSDKManager.this.doAdLaunch();
                    AdLogger.error(StringDecryptor.decrypt(new byte[]{}, ""), true);
                }
            }
        });
    }

    /**
     * Class initialization runs once, on the first getInstance call, so every caller receives the
     * same instance.
     */
    public static class SingletonHolder {
        public static ABAdSDKManager instance = new ABAdSDKManager();

        private SingletonHolder() {
        }
    }

    /**
     * Lines are joined without separators. A missing file yields an empty string, and an
     * IOException mid-read returns whatever was read so far.
     */
    public static String readFileContent(String url) {
        File innerFile = new File(url);
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(innerFile));
            while (true) {
                String temp = reader.readLine();
                if (temp != null) {
                    sb.append(temp);
                } else {
                    break;
                }
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    private void initDeviceOaid(Context mContext2) {
        OaidManager.getInstance().init(mContext2);
        // The callback only sets deviceOAID; the database row is written by queryAndUpdateDB
        // during init, not here.
        OaidManager.getInstance().setCallback(new OaidCallback() {
            @Override
            public void onOAIDCallback(String oaid) {
                ABAdSDKManager.this.deviceOAID = oaid;
                AdLogger.log(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, "") + ABAdSDKManager.this.deviceOAID, true);
            }
        });
    }
}
