package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.entity.ABReportData;

import w0.AdPlatform;

/**
 * 上报数据处理接口
 */
public interface ReportDataInterface {
    /**
     * 平台
     */
    AdPlatform getPlatform();

    /**
     * 开屏
     */
    ABReportData getSplashReportData(Object ad, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx);

    /**
     * banner
     */
    ABReportData getBannerReportData(Object ad, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx, boolean showCloseButton);

    /**
     * 信息流
     */
    ABReportData getNativeReportData(Object ad, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx);

    /**
     * 信息流模板
     */
    ABReportData getNativeExpressReportData(Object ad, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx);

    /**
     * 插屏
     */
    ABReportData getInterstitialReportData(Object ad, ABAdSlot slot, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx, boolean showCloseButton, boolean isMute);

    /**
     * 激励视频
     */
    ABReportData getRewardVideoReportData(Object ad, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx);

    /**
     * 全屏视频
     */
    ABReportData getFullscreenVideoReportData(Object ad, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx);

    /**
     * 模板draw
     */
    ABReportData getDrawExpressReportData(Object ad, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx);

    /**
     * 原生draw
     */
    ABReportData getDrawNativeReportData(Object ad, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx);

    /**
     * 语音
     */
    ABReportData getAudioReportData(Object ad, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx);

    /**
     * 联动优势
     */
    ABReportData getLinkageReportData(Object ad, String abPlacementId, String unionPlacementId, String uid, String sdkVersion, int idx);

}
