/*
 * Holds process-wide ad configuration in one lazily created singleton: per-platform app ids, need
 * flags, the user agent and the sort tables that order which platforms to try. buildPlatform turns
 * the non-empty app ids into platformSet and unionAppIdMap. getListByAdIdx and
 * getListByAdPlacementId then filter the stored sort lists down to platforms still in that set, so
 * buildPlatform must run after the ids are set. A two-level ad cache, keyed by placement then
 * cache key, is written as JSON to preferences on each put or delete and restored by initCacheAd.
 * initModule and initOtherSdk use the context given to setContext, so setContext should come
 * first.
 */
package com.ab.ads.abadinterface;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.tencent.smtt.sdk.QbSdk;

import d1.MarkUrlHelper;

import d2.StringDecryptor;

import b1.AdPlatformInitializer;

import e2.ApkConstants;
import e2.AdLogger;
import e2.PreferenceUtil;
import e2.StringUtil;

import fe.JsonSerializer;

import k0.ModuleParams;

import le.TypeToken;

import s1.UserAgentUtil;
import s1.ThreadHelper;

import t1.AdReportCallback;
import t1.CacheAdBean;

import w0.AdPlatform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AbAdConfigManager {
    private static final String TAG = StringDecryptor.decrypt(new byte[]{},
            "");

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AbAdConfigManager mInstance;

    private Context mContext;
    private String gdtId; // 广点通的appId
    private String ttAppId; // 穿山甲的appId
    private String ttAppName; // 穿山甲的appName
    private String bdAppId; // 百度的appId
    private String ksAppId; // 快手的appId
    private String inmobiAppId; // InMobi的appId
    private String adMarkUrl; // 广告打标url
    private String abAppid; // 渠道的appId
    private String mUserAgent; // ua
    private boolean isNeedGDT; // 是否需要GDT
    private boolean isNeedTT; // 是否需要TT
    private boolean isNeedBD; // 是否需要BD
    private boolean isNeedInMobi; // 是否需要InMobi
    private boolean isNeedKS; // 是否需要KS
    /**
     * Boxed, so null means never set; getUseHttps passes that null on to callers.
     */
    private Boolean useHttps;
    /**
     * Set by getQbSdkClass: true only when the class lookup and initQbSdk both finish without an
     * exception.
     */
    private boolean hasQbSdk;
    /**
     * Stays false until onViewInitFinished reports a result, which then replaces it.
     */
    private boolean isQBSInit = false;

    /**
     * K-缓存id，V-缓存内容
     */
    private Map<String, Map<String, CacheAdBean>> adCacheMap = new ConcurrentHashMap<>();

    private AbAdConfigManager() {
    }

    /**
     * Ad index to an ordered list of AdPlatform ordinals; replaced by updateSortList and filtered
     * on each read by getListByAdIdx.
     */
    private Map<Integer, List<Integer>> sortMap = new ConcurrentHashMap<>();
    /**
     * Placement id to an ordered list of AdPlatform ordinals; replaced by updateFrequencySortList
     * and read by getListByAdPlacementId.
     */
    private Map<String, List<Integer>> mFrequencySortMap = new ConcurrentHashMap<>();
    /**
     * Raw maps that are stored and returned without being interpreted here; callers decide their
     * key and value types.
     */
    private Map methodMap = new ConcurrentHashMap<>();
    private Map placementSortMap = new ConcurrentHashMap<>();
    private Map placementFakerMap = new ConcurrentHashMap<>();

    /**
     * Rebuilt by buildPlatform; it holds kABPlatform plus each platform whose app id is non-empty,
     * minus any later removePlatform calls.
     */
    private Set<AdPlatform> platformSet = new HashSet<>(); // 平台集合
    /**
     * Keyed by AdPlatform ordinal. buildPlatform only puts entries and never clears this map, so
     * entries from an earlier build stay.
     */
    private Map<Integer, String> unionAppIdMap = new HashMap<>(); // 联盟appidmap
    /**
     * getModuleReportDataList returns this live list, so callers that add to it change this
     * instance's list.
     */
    private List<ReportDataInterface> moduleReportDataList = new ArrayList<>(); // 模块注册的上报数据handler列表

    /**
     * Also returned live by getAdapterMakerInterfaceList rather than as a copy.
     */
    private List<AdapterMakerInterface> mAdapterMakerInterfaceList = new ArrayList<>(); // 模块注册的adapter的maker列表

    /**
     * The unsynchronized first check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static AbAdConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (AbAdConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new AbAdConfigManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化QBSdk
     */
    private void getQbSdkClass(final Context context, ABAdInfo info) {
        // Probing with Class.forName lets the app run without QbSdk on the classpath; a missing
        // class throws into the catch and leaves hasQbSdk false.
        try {
            Class.forName(StringDecryptor.decrypt(new byte[]{}, ""));
            initQbSdk(context, info);// 存在QbSdk类时才初始化
            // Set only after initQbSdk returns, so an exception during init also counts as no
            // QbSdk. For example, a null info throws at isAsyncInitQBS and ends up here as false.
            this.hasQbSdk = true;
            AdLogger.logWithTag(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), false);
        } catch (Exception e) {
            this.hasQbSdk = false;
            AdLogger.logWithTag(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), false);
        }
    }

    /**
     * Applies two TBS settings, then starts X5 environment init on a ThreadHelper worker or on the
     * calling thread, depending on info.isAsyncInitQBS(). The outcome arrives later through the
     * callback.
     */
    private void initQbSdk(final Context context, final ABAdInfo info) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecryptor.decrypt(new byte[]{}, ""), true);
        map.put(StringDecryptor.decrypt(new byte[]{}, ""), true);
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isFinished) {
                // x5内核初始化完成的回调
                Log.d(StringDecryptor.decrypt(new byte[]{}, "") + isFinished, "");
                // Only this callback updates isQBSInit; onCoreInitFinished leaves it unchanged.
                isQBSInit = isFinished;
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // The async path returns before init finishes, so isQBSInit can still be false right after
        // initOtherSdk returns.
        if (info.isAsyncInitQBS()) { // 异步初始化QBSdk
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    //x5内核初始化接口
                    QbSdk.initX5Environment(context, cb);
                }
            });

        } else { // 同步初始化QBSdk
            //x5内核初始化接口
            QbSdk.initX5Environment(context, cb);
        }
    }

    /**
     * Starts a fresh set on each call, which undoes earlier removePlatform calls. A platform joins
     * only when its app id is neither null nor empty; the isNeed flags play no part. Example:
     * gdtId "123" with all other ids null gives {kABPlatform, kGDTPlatform}.
     */
    public void buildPlatform() {
        platformSet = new HashSet<>();
        // Added unconditionally, so the set is never empty after a build.
        platformSet.add(AdPlatform.kABPlatform); // abplatform自带
        if (gdtId != null && !gdtId.isEmpty()) {
            platformSet.add(AdPlatform.kGDTPlatform);
            unionAppIdMap.put(AdPlatform.kGDTPlatform.ordinal(), gdtId);
        }

        if (ttAppId != null && !ttAppId.isEmpty()) {
            platformSet.add(AdPlatform.kTTPlatform);
            unionAppIdMap.put(AdPlatform.kTTPlatform.ordinal(), ttAppId);
        }

        if (bdAppId != null && !bdAppId.isEmpty()) {
            platformSet.add(AdPlatform.kBDPlatform);
            unionAppIdMap.put(AdPlatform.kBDPlatform.ordinal(), bdAppId);
        }

        if (inmobiAppId != null && !inmobiAppId.isEmpty()) {
            platformSet.add(AdPlatform.kInMobiPlatform);
            unionAppIdMap.put(AdPlatform.kInMobiPlatform.ordinal(), inmobiAppId);
        }

        if (ksAppId != null && !ksAppId.isEmpty()) {
            platformSet.add(AdPlatform.kKSPlatform);
            unionAppIdMap.put(AdPlatform.kKSPlatform.ordinal(), ksAppId);
        }
    }

    /**
     * 广告联盟的平台是否包含传入进来的平台
     */
    public boolean isPlatformContain(AdPlatform adPlatform) {
        // Before buildPlatform is first called, this checks the empty initial set and so returns
        // false for every platform.
        return platformSet.contains(adPlatform);
    }

    /**
     * 把平台剔除广告联盟的平台
     */
    public void removePlatform(AdPlatform adPlatform) {
        AdLogger.logMessage(StringDecryptor.decrypt(new byte[]{}, "") + adPlatform.name() + StringDecryptor.decrypt(new byte[]{}, "") + adPlatform.ordinal(), true);
        // The removal lasts only until the next buildPlatform, which recreates the set from the
        // app ids.
        platformSet.remove(adPlatform);
    }

    /**
     * 缓存的逻辑：已存在相同key的缓存时不覆盖，否则缓存并持久化
     *
     * @param placementId 广告请求id
     * @param cacheKey    缓存key
     * @param cacheAdBean 缓存的bean类
     */
    public void putCacheAd(String placementId, String cacheKey, CacheAdBean cacheAdBean, AdReportCallback adReportCallback) {
        // The first put for a placement creates its inner map.
        Map<String, CacheAdBean> map = adCacheMap.get(placementId);
        if (map == null) {
            map = new HashMap<>();
            adCacheMap.put(placementId, map);
        }
        CacheAdBean old = map.get(cacheKey);
        // An existing entry under the same key wins: the new bean is dropped, its callback is not
        // attached and nothing is persisted.
        if (old != null) {
            return;
        }
        // The callback is attached before storing, so a bean later served by getCacheBean carries
        // it.
        cacheAdBean.setReportCallback(adReportCallback);
        map.put(cacheKey, cacheAdBean);
        // Serializes the whole two-level map rather than just the new entry, so after each put the
        // stored JSON matches the in-memory cache.
        PreferenceUtil.putString(ApkConstants.CacheKeys.AD_CACHE_KEY, new JsonSerializer().toJson(adCacheMap));
        AdLogger.logMessage(StringDecryptor.decrypt(new byte[]{},
                "") + cacheKey, true);
    }

    public void deleteCacheAd(String placementId, String cacheKey) {
        // Null or empty ids are ignored.
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(cacheKey)) {
            return;
        }
        Map<String, CacheAdBean> map = adCacheMap.get(placementId);
        if (map != null) {
            CacheAdBean cacheAdBean = map.remove(cacheKey);
            // Writes only when something was actually removed, so deleting an unknown key touches
            // no preferences.
            if (cacheAdBean != null) {
                PreferenceUtil.putString(ApkConstants.CacheKeys.AD_CACHE_KEY, new JsonSerializer().toJson(adCacheMap));
                AdLogger.logMessage(StringDecryptor.decrypt(new byte[]{},
                        "") + cacheKey, true);
            }
        }
    }

    /**
     * Returns the first bean that is neither used nor expired, in the inner HashMap's iteration
     * order. It marks that bean used so the next call skips it, and the bean stays in the map.
     * Returns null for an empty id, an unknown placement, or when every entry is used or expired.
     */
    public CacheAdBean getCacheBean(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        Map<String, CacheAdBean> map = adCacheMap.get(placementId);
        if (map != null) {
            for (Iterator<Map.Entry<String, CacheAdBean>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, CacheAdBean> entry = iterator.next();
                CacheAdBean value = entry.getValue();
                String key = entry.getKey();
                if (value.isUsed()) { // 已经被消费
                    continue;
                }
                long adExpireTime = value.getExpireTime();
                // Example: an expire time 1000 ms before now removes the entry. An expire time
                // equal to now is still served, because the test is strictly greater.
                if (System.currentTimeMillis() > adExpireTime) { // 已经过期的缓存就移除
                    // This removal is not written back to preferences, so the entry stays stored
                    // until a later put or delete rewrites the map.
                    iterator.remove();
                    continue;
                }
                // The used flag is reset by initCacheAd on restore, so after a restart a bean that
                // was already served can be returned again.
                value.setUsed(true);
                return value;
            }
        }
        return null;
    }

    /**
     * Restores the persisted cache. putAll merges by placement id, so a placement already in
     * memory has its whole inner map replaced by the restored one.
     */
    public void initCacheAd() {
        String data = PreferenceUtil.getString(ApkConstants.CacheKeys.AD_CACHE_KEY, "");
        if (!TextUtils.isEmpty(data)) {
            try {
                Map<String, Map<String, CacheAdBean>> map = new JsonSerializer().fromJson(data,
                        new TypeToken<Map<String, Map<String, CacheAdBean>>>() {
                        }.getType());
                if (map != null) {
                    Collection<Map<String, CacheAdBean>> values = map.values();
                    for (Iterator<Map<String, CacheAdBean>> iterator = values.iterator(); iterator.hasNext(); ) {
                        Map<String, CacheAdBean> next = iterator.next();
                        Collection<CacheAdBean> vals = next.values();
                        for (CacheAdBean val : vals) {
                            // Every restored bean starts unused.
                            val.setUsed(false);
                        }
                    }
                    adCacheMap.putAll(map);
                }
            } catch (Exception e) {
                // A parse failure is logged, and adCacheMap is left unchanged because putAll has
                // not yet run.
                AdLogger.logMessage(Log.getStackTraceString(e), true);
            }
        }
    }


    public String getGdtId() {
        return gdtId;
    }

    public void setGdtId(String gdtId) {
        this.gdtId = gdtId;
    }

    public boolean isNeedGDT() {
        return isNeedGDT;
    }

    public void setNeedGDT(boolean needGDT) {
        isNeedGDT = needGDT;
    }

    public boolean isNeedTT() {
        return isNeedTT;
    }

    public void setNeedTT(boolean needTT) {
        isNeedTT = needTT;
    }

    public boolean isNeedBD() {
        return isNeedBD;
    }

    public void setNeedBD(boolean needBD) {
        isNeedBD = needBD;
    }

    public boolean isNeedInMobi() {
        return isNeedInMobi;
    }

    public void setNeedInMobi(boolean needInMobi) {
        isNeedInMobi = needInMobi;
    }

    public boolean isNeedKS() {
        return isNeedKS;
    }

    public void setNeedKS(boolean needKS) {
        isNeedKS = needKS;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public void setTtAppId(String ttAppId) {
        this.ttAppId = ttAppId;
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public void setBdAppId(String bdAppId) {
        this.bdAppId = bdAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public void setInmobiAppId(String inmobiAppId) {
        this.inmobiAppId = inmobiAppId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public void setKsAppId(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public void setAdMarkUrl(String adMarkUrl) {
        this.adMarkUrl = adMarkUrl;
        // Forwarded to MarkUrlHelper as well as stored here.
        MarkUrlHelper.setMarkUrl(adMarkUrl);
    }

    public String getAbAppid() {
        return abAppid;
    }

    public void setAbAppid(String abAppid) {
        this.abAppid = abAppid;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public void initUserAgent() {
        // Overwrites any value given to setUserAgent.
        mUserAgent = UserAgentUtil.getUserAgent();
    }

    public String getTtAppName() {
        return ttAppName;
    }

    public void setTtAppName(String ttAppName) {
        this.ttAppName = ttAppName;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<Integer, String> getUnionAppIdMap() {
        return unionAppIdMap;
    }

    /**
     * Returns a copy of the stored ordinal list, in the original order, with every ordinal that
     * matches no platform in platformSet removed. An unknown index gives a new empty list.
     * Example: stored [1, 0, 3] with platformSet ordinals {0, 1} gives [1, 0].
     */
    public List<Integer> getListByAdIdx(int adIdx) {
        List<Integer> orginalList = sortMap.get(adIdx);
        if (orginalList == null) {
            return new ArrayList<>();
        }
        List<Integer> sortList = new ArrayList<>(orginalList);
        if (platformSet != null) {
            // Walks backward so that each removal does not shift the positions still to be
            // visited.
            for (int i = sortList.size(); i > 0; i--) {
                Integer data = sortList.get(i - 1);
                boolean match = false;
                for (AdPlatform AdPlatform : platformSet) {
                    // Compared by ordinal, so sort lists must hold AdPlatform ordinals.
                    if (AdPlatform.ordinal() == data) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    // Because data is an Integer, remove(Object) is chosen, which removes by value
                    // rather than at index data.
                    sortList.remove(data);
                }
            }
        }
        return sortList;
    }

    /**
     * Filters the same way as getListByAdIdx, but reads mFrequencySortMap by placement id. An
     * empty id or unknown placement gives a new empty list.
     */
    public List<Integer> getListByAdPlacementId(String posId) {
        if (mFrequencySortMap == null) {
            return new ArrayList<>();
        }
        AdLogger.logMessage(StringDecryptor.decrypt(new byte[]{},
                "") + posId, true);
        if (StringUtil.isEmpty(posId)) {
            return new ArrayList<>();
        }
        List<Integer> orginalList = mFrequencySortMap.get(posId);
        if (orginalList == null) {
            return new ArrayList<>();
        }
        List<Integer> sortList = new ArrayList<>(orginalList);
        if (platformSet != null) {
            for (int i = sortList.size(); i > 0; i--) {
                Integer data = sortList.get(i - 1);
                boolean match = false;
                for (AdPlatform AdPlatform : platformSet) {
                    if (AdPlatform.ordinal() == data) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    sortList.remove(data);
                }
            }
        }
        return sortList;
    }

    /**
     * A non-null map replaces the reference without copying, so later changes by the caller show
     * here, and a later null call clears the caller's map. Null clears the current map in place.
     */
    public void updateSortList(Map<Integer, List<Integer>> newSortMap) {
        if (newSortMap != null) {
            sortMap = newSortMap;
        } else {
            this.sortMap.clear();
        }
    }

    public List<ReportDataInterface> getModuleReportDataList() {
        return moduleReportDataList;
    }

    /**
     * Tries each adapter class name in turn. Each class that is an AdPlatformInitializer gets the
     * shared ModuleParams, mContext and an app id chosen by matching its lower-cased class name
     * against fixed substrings.
     */
    public void initModule() {
        ModuleParams moduleParams = new ModuleParams();
        String[] adapterArray = new String[]{
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
        };

        for (int i = 0; i < adapterArray.length; i++) {
            String adapterName = adapterArray[i];
            // Only the three checked exceptions are caught, which logs that name and moves on; an
            // unchecked exception from a constructor or from initialize ends the loop and reaches
            // the caller.
            try {
                Class<?> aClass = Class.forName(adapterName);
                // Needs a no-argument constructor. Classes that are not AdPlatformInitializer are
                // created and then ignored.
                Object launchAdapter = aClass.newInstance();
                if (launchAdapter instanceof AdPlatformInitializer) {
                    String appId = "";
                    // Tests run in order and the first match wins; a name that matches none keeps
                    // the empty app id.
                    if (adapterName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        appId = gdtId;
                    } else if (adapterName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        appId = ttAppId;
                    } else if (adapterName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        appId = bdAppId;
                    } else if (adapterName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        appId = ksAppId;
                    } else if (adapterName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        appId = inmobiAppId;
                    } else if (!adapterName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{14, 13, 1, 66, 14, 93, 1, 3, 22, 82}, ""))) {
                        if (adapterName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{0, 1, 81, 74, 81, 85, 9, 17}, ""))) {
                            appId = abAppid;
                        }
                    }
                    ((AdPlatformInitializer) launchAdapter).initialize(mContext, moduleParams, appId);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Passes mContext, which stays null until setContext is called.
     */
    public void initOtherSdk(ABAdInfo info) {
        getQbSdkClass(mContext, info);
    }


    public boolean isQBSInit() {
        return isQBSInit;
    }

    public void setQBSInit(boolean QBSInit) {
        isQBSInit = QBSInit;
    }

    public boolean isHasQbSdk() {
        return hasQbSdk;
    }

    public void setHasQbSdk(boolean hasQbSdk) {
        this.hasQbSdk = hasQbSdk;
    }

    public Map getPlacementSortMap() {
        return placementSortMap;
    }

    /**
     * Same rule as updateSortList: non-null replaces the reference, null clears the current map in
     * place.
     */
    public void setPlacementSortMap(Map placementSortMap) {
        if (placementSortMap != null) {
            this.placementSortMap = placementSortMap;
        } else {
            this.placementSortMap.clear();
        }
    }

    public Map getMethodMap() {
        return methodMap;
    }

    /**
     * Same replace-or-clear rule as updateSortList.
     */
    public void updateMethodMap(Map newMethodMap) {
        if (newMethodMap != null) {
            this.methodMap = newMethodMap;
        } else {
            this.methodMap.clear();
        }
    }

    /**
     * Same replace-or-clear rule as updateSortList; getListByAdPlacementId reads the result.
     */
    public void updateFrequencySortList(Map<String, List<Integer>> newSortMap) {
        if (newSortMap != null) {
            mFrequencySortMap = newSortMap;
        } else {
            this.mFrequencySortMap.clear();
        }
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Boolean getUseHttps() {
        return useHttps;
    }

    public void setUseHttps(Boolean https) {
        useHttps = https;
    }

    /**
     * Returns the live list, so additions made through it are seen by this manager.
     */
    public List<AdapterMakerInterface> getAdapterMakerInterfaceList() {
        return mAdapterMakerInterfaceList;
    }
}
