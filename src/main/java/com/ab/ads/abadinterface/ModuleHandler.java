/*
 * Lists what the ad core needs from a module host: SDK versions and names, targeting and user
 * identifiers, report and share listeners, and the HTTPS and user agent settings. It also declares
 * registration points for ReportDataInterface handlers and AdapterMakerInterface makers. Its
 * cache, removePlatform and need-flag methods use the same signatures as AbAdConfigManager's.
 */
package com.ab.ads.abadinterface;

import d1.AdStatsManager;

import java.util.List;
import java.util.Map;

import t1.CacheAdBean;
import t1.AdReportCallback;

import w0.AdPlatform;

import z0.ShareListener;
import z0.AdListener;

/**
 * 模块数据处理类
 */
public interface ModuleHandler {

    String getGDTVersion();

    String getTTVersion();

    String getTTName();

    String getBDVersion();

    String getKSVersion();

    List<String> getKeywords();

    String getTestID();

    Map<String, Map<String, String >> getQRCodeMap();

    String getMobileMD5();

    String getOAID();

    int getGender();

    int getYob();

    String getUserId();

    AdStatsManager getReportHelper();

    void registerReportHandler(ReportDataInterface adHandler);

    void registerAdapterMaker(AdapterMakerInterface adapterMaker);

    AdListener getListener();

    ShareListener getShareListener();

    /**
     * A boxed Boolean like AbAdConfigManager.getUseHttps, so null is a possible answer.
     */
    Boolean useHttps();

    String getUserAgent();

    void setIsNeedGDT(boolean isNeedGDT);

    void setIsNeedBD(boolean isNeedBD);

    void setIsNeedTT(boolean isNeedTT);

    void setIsNeedInMobi(boolean isNeedInMobi);

    void setIsNeedKS(boolean isNeedKS);

    /**
     * Takes the same parameters, in the same order, as AbAdConfigManager.putCacheAd.
     */
    void putCacheAd(String placementId, String cacheKey, CacheAdBean cacheAdBean, AdReportCallback adReportCallback);

    void deleteCacheAd(String placementId, final String cacheKey);

    CacheAdBean getCacheBean(String placementId);

    void removePlatform(AdPlatform adPlatform);

    public boolean isNeedGDT();

    public boolean isNeedBD();

    public boolean isNeedTT();

    public boolean isNeedKS();

    public boolean isHasQbSdk();

    public boolean isQBSInit();
}
