/*
 * Wraps one native ad's data and placement ID so a host app can render the ad and bind its own
 * views. bindViews gives each supplied view a touch listener and a click listener, then reports an
 * impression through the ad unit. The touch handlers store raw down and up screen coordinates in
 * fields that every bound view shares. A click reports those coordinates with the view's measured
 * size and click-area flag. When isJump is false, the click then opens a landing page or starts an
 * app download, depending on the ad's interaction type. createVideoView must run before a click
 * for a video creative to carry its play policy and playback position.
 */
package com.ab.ads.abnativead;

import adunit.AbAdNativeUnit;
import adunit.AdActionDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;

import codec.StringDecoder;

import util.AdLogger;
import util.PermissionUtil;
import util.ClickUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import landing.LandingPageOpener;
import landing.UrlOpener;

import report.AdReportCallback;
import report.ClickInfo;

import model.ClickArea;

import listener.DialogListener;
import listener.InteractionCallback;
import listener.InteractionListener;

import video.VideoPlayConfig;

/**
 * 广告-ABAdNative，主要封装 view 的展示与点击事件
 */

public class ABAdNative implements  Parcelable {
    private static final String TAG = ABAdNative.class.getSimpleName();
    private boolean isSplash = false;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN and ACTION_UP on any bound view. Every view
     * bound through this instance writes to the same fields, so a click reports whichever touch
     * came last.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    /**
     * Measured size of the clicked view, refreshed on each accepted click just before the click
     * report.
     */
    private int viewWidth;
    private int viewHeight;
    private String placementId;
    private ABAdDataInfo mABAdDataInfo;
    /**
     * Reports clicks and impressions and supplies click URLs. It is not restored from a Parcel, so
     * it stays null after unparceling until setAbAdNativeUnit is called.
     */
    private AbAdNativeUnit abAdNativeUnit;
    private InteractionListener abAdInteractionListener;
    /**
     * Optional: every use is null-checked, so without it dialog events are simply not forwarded.
     */
    private DialogListener mAbAdDialogListener;
    /**
     * Held weakly so this object does not keep the video view alive. A cleared reference only
     * means that no playback position goes into the click info.
     */
    private WeakReference<ADVideoView> ad_video_view;

    /**
     * Play config from createVideoView, copied into the click info for video creatives. It stays
     * null if no video view was created.
     */
    private VideoPlayConfig policy;

    /**
     * Reads fields in the order writeToParcel writes them: the placement ID first, then the ad
     * data using its class's loader. All other fields keep their defaults.
     */
    public ABAdNative(Parcel in) {
        placementId = in.readString();
        mABAdDataInfo = in.readParcelable(ABAdDataInfo.class.getClassLoader());
    }

    public static final Creator<ABAdNative> CREATOR = new Creator<ABAdNative>() {
        @Override
        public ABAdNative createFromParcel(Parcel in) {
            return new ABAdNative(in);
        }

        @Override
        public ABAdNative[] newArray(int size) {
            return new ABAdNative[size];
        }
    };

    /**
     * The ad data must already be set, because it is handed to the new view. The config is kept
     * for later click reports, and the view is tracked so a click can read its current position.
     */
    public View createVideoView(Context context, VideoPlayConfig config){
        policy = config;
        ADVideoView video_view = new ADVideoView(context, getABAdDataInfo(), config);
        ad_video_view = new WeakReference<>(video_view);
        return video_view;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAbAdDialogListener(DialogListener abAdDialogListener) {
        this.mAbAdDialogListener = abAdDialogListener;
    }

    /**
     * Must be set before a bound view is clicked, because the click handler reports through it.
     * When it is null, bindViews skips only the impression report.
     */
    public void setAbAdNativeUnit(AbAdNativeUnit abAdNativeUnit) {
        this.abAdNativeUnit = abAdNativeUnit;
    }

    public void setABAdDataInfo(ABAdDataInfo abADDataInfo) {
        this.mABAdDataInfo = abADDataInfo;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public ABAdNative() {
    }

    public void setSplash(boolean splash) {
        isSplash = splash;
    }

    /**
     * Native 广告：给外部传入的 view 绑定触摸与点击事件。
     */
    public void bindViews(boolean isJump, boolean isShow, ViewGroup container, Map<ClickArea, View> clickViews, AdReportCallback abReportCallback, InteractionListener adInteractionListener) {
        abAdInteractionListener = adInteractionListener;
        // A null map binds no views, but the impression report and onBindFinished still run.
        if(clickViews != null) {
            for (Map.Entry<ClickArea, View> entry:clickViews.entrySet()) {
                if(entry == null){
                    continue;
                }
                View clickableView = entry.getValue();

                // The listeners capture isJump, isShow, the report callback and the interaction
                // listener at bind time. Rebinding is needed to change any of them.
                clickableView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = event.getRawX();
                            downY = event.getRawY();

                            AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+event.getRawX(), true);
                            AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+event.getRawY(), true);
                        }else
                        if(event.getAction() == MotionEvent.ACTION_UP) {
                            upX = event.getRawX();
                            upY = event.getRawY();

                            AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+event.getRawX(), true);
                            AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+event.getRawY(), true);
                        }

                        // Returning false leaves the event unconsumed, so the view's normal
                        // handling still runs and fires the click listener below.
                        return false;
                    }
                });

                clickableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When ClickUtils.isFastClick(1000L) returns true, the click is dropped
                        // before any report, navigation or callback.
                        if (ClickUtils.isFastClick(1000L)) {
                            return;
                        }

                        viewWidth = clickableView.getMeasuredWidth();
                        viewHeight = clickableView.getMeasuredHeight();
                        AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+clickableView.getMeasuredWidth(), true);
                        AdLogger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+clickableView.getMeasuredHeight(), true);

                        // The report is sent before any navigation, so the click is counted even
                        // when isJump is true. The int casts truncate the coordinates toward zero;
                        // for example, 120.7 becomes 120.
                        abAdNativeUnit.reportClick(placementId, abReportCallback, entry.getKey().getFlag(),
                        viewWidth, viewHeight, (int)downX, (int)downY, (int)upX, (int)upY);

                        AdLogger.log(TAG, StringDecoder.decode(new byte[]{}, ""), true);
                        // With isJump true, this class neither navigates nor downloads. The host
                        // gets only onAdClick and must act on the data passed to it.
                        if(!isJump) {
                            handleClick(clickableView, isShow, adInteractionListener);
                        }

                        // Built on every accepted click regardless of isJump. It carries the
                        // landing URL, download URL and interaction type so the host can decide
                        // what to do next.
                        ABAdNativeData abAdNativeData = new ABAdNativeData();
                        abAdNativeData.setLandingUrl(mABAdDataInfo.getLanding_url());
                        abAdNativeData.setDownloadUrl(mABAdDataInfo.getApp_download_url());
                        abAdNativeData.setInteractType(mABAdDataInfo.getInteract_type());
                        adInteractionListener.onAdClick(v, abAdNativeData);
                    }
                });
            }
        }

        AdLogger.log(TAG, StringDecoder.decode(new byte[]{}, "")+placementId, true);
        // 展现上报
        if(abAdNativeUnit != null && placementId != null) {
            abAdNativeUnit.bind(container, placementId,abReportCallback);
        }

        // Called unconditionally, so adInteractionListener must be non-null. It always receives
        // null as its argument.
        adInteractionListener.onBindFinished(null);
    }

    /**
     * 点击事件处理
     * @param clickableView 响应点击事件的 view，可以是所有 view，也可以是 ImageView/TextView。
     * @param shouldShowDialog 当 type=INTERACT_APP，shouldShowDialog 启用与否，
     *                         是否在下载 apk 前给出提示 Dialog
     * @param interactionListener 点击事件监听器
     */
    private void handleClick(final View clickableView, boolean shouldShowDialog, InteractionListener interactionListener){
        // 落地页
        if(mABAdDataInfo.getInteract_type() == 0) {
            // Interaction type 0 builds a click info from the landing URL, the unit's click URL
            // for this placement and, if any images exist, the first image's URL. Types other than
            // 0 and 1 cause no action.
            ClickInfo clickInfo = new ClickInfo();
            clickInfo.SetLandingUrl(mABAdDataInfo.getLanding_url());
            clickInfo.SetClickUrl(abAdNativeUnit.getClickUrl(placementId));
            if(mABAdDataInfo.getImages() != null && mABAdDataInfo.getImages().size() >0) {
                clickInfo.SetShowImgUrl((mABAdDataInfo.getImages().get(0)).getUrl());
            }

            // 视频素材
            if(mABAdDataInfo.getCreative_type() == 3) {
                // Creative type 3 is a video. The click info also gets the play policy, the video
                // URL, the current position if the video view is still alive, and the first image
                // as the cover.
                clickInfo.SetVideoPolicy(policy);
                clickInfo.SetVideoUrl(mABAdDataInfo.getVideo_url());
                // Both the reference and its target can be null: the reference when
                // createVideoView was never called, the target once the view has been collected.
                // In either case no position is set.
                if(ad_video_view != null && ad_video_view.get() != null) {
                    ADVideoView view = ad_video_view.get();
                    if(view != null) {
                        int pos = view.getCurrentPosition();
                        clickInfo.SetVideoPos(pos);
                    }
                }
                if(mABAdDataInfo.getImages() != null && mABAdDataInfo.getImages().size() > 0) {
                    clickInfo.SetCoverImage(mABAdDataInfo.getImages().get(0));
                }
            }

            // The landing URL is tested against two prefixes. A match opens the landing page with
            // the full click info; any other URL goes to UrlOpener as a bare URL, and the click
            // info is not used.
            if(mABAdDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, "")) || mABAdDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                LandingPageOpener.open(clickableView.getContext(), clickInfo);
                if(interactionListener instanceof InteractionCallback) {
                    // The callback is registered right after open, and only when the listener also
                    // implements InteractionCallback.
                    LandingPageOpener.setCallback((InteractionCallback) interactionListener);
                }
            }else {
                UrlOpener.open(clickableView.getContext(), mABAdDataInfo.getLanding_url());
            }

        // 下载类
        }else if(mABAdDataInfo.getInteract_type() == 1) {
            // A download ad whose landing URL is present and lacks the tested suffix is handled
            // like type 0, with the app icon, title, description, name and package added.
            // Otherwise the app download path below runs.
            if ((mABAdDataInfo.getLanding_url() != null) && !mABAdDataInfo.getLanding_url().endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                ClickInfo clickInfo = new ClickInfo();
                clickInfo.SetLandingUrl(mABAdDataInfo.getLanding_url());
                clickInfo.SetClickUrl(abAdNativeUnit.getClickUrl(placementId));
                clickInfo.SetDownloadUrl(mABAdDataInfo.getApp_download_url());
                clickInfo.SetIconUrl(mABAdDataInfo.getIcon_url());
                clickInfo.SetTitle(mABAdDataInfo.getTitle());
                clickInfo.SetDesc(mABAdDataInfo.getDescription());
                clickInfo.SetAppName(mABAdDataInfo.getApp_name());
                clickInfo.SetPkgName(mABAdDataInfo.getApp_pkg());
                if(mABAdDataInfo.getImages() != null && mABAdDataInfo.getImages().size() > 0) {
                    clickInfo.SetShowImgUrl((mABAdDataInfo.getImages().get(0)).getUrl());
                }

                // Same video handling as in the type 0 branch.
                if(mABAdDataInfo.getCreative_type() == 3) {
                    clickInfo.SetVideoPolicy(policy);
                    clickInfo.SetVideoUrl(mABAdDataInfo.getVideo_url());
                    if(ad_video_view != null && ad_video_view.get() != null) {
                        ADVideoView view = ad_video_view.get();
                        if(view != null) {
                            int pos = view.getCurrentPosition();
                            clickInfo.SetVideoPos(pos);
                        }
                    }

                    if(mABAdDataInfo.getImages() != null && mABAdDataInfo.getImages().size() > 0) {
                        clickInfo.SetCoverImage(mABAdDataInfo.getImages().get(0));
                    }
                }

                // Same prefix test and opener choice as in the type 0 branch.
                if(mABAdDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, "")) || mABAdDataInfo.getLanding_url().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    LandingPageOpener.open(clickableView.getContext(), clickInfo);
                    if(interactionListener instanceof InteractionCallback) {
                        LandingPageOpener.setCallback((InteractionCallback) interactionListener);
                    }
                }else {
                    UrlOpener.open(clickableView.getContext(), mABAdDataInfo.getLanding_url());
                }
            }else {
                // A null landing URL ends the click with no action.
                if (mABAdDataInfo.getLanding_url() != null) {
                    // isShow from bindViews decides whether the user is asked before the download
                    // starts.
                    if (shouldShowDialog) {
                        /**
                         * 显示提示对话框
                         */
                        final AdActionDialog dialog = new AdActionDialog(clickableView.getContext()).withDefaults();
                        // The dialog cannot be cancelled by the back key or an outside touch, so
                        // the user must answer with a button. The negative button notifies
                        // onConfirm and starts the download; the positive button only notifies
                        // onCancel.
                        dialog.content()
                                .setTitle(StringDecoder.decode(new byte[]{}, ""))
                                .setMessage(StringDecoder.decode(new byte[]{}, ""))
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(mAbAdDialogListener != null) {
                                            mAbAdDialogListener.onCancel();
                                        }
                                    }
                                })
                                .setNegativeButton(StringDecoder.decode(new byte[]{}, ""), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(mAbAdDialogListener != null) {
                                            mAbAdDialogListener.onConfirm();
                                        }

                                        // The cast requires the clicked view's context to be an
                                        // Activity. Without the permission, the download is
                                        // skipped even though onConfirm has already fired.
                                        if (!PermissionUtil.isGranted((Activity)clickableView.getContext())) {
                                            return;
                                        }

                                        // The DownloadService intent carries the download URL,
                                        // package name and app name as extras.
                                        Intent localIntent = new Intent(clickableView.getContext(), DownloadService.class);
                                        localIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), mABAdDataInfo.getApp_download_url());
                                        localIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), mABAdDataInfo.getApp_pkg());
                                        localIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), mABAdDataInfo.getApp_name());
                                        clickableView.getContext().startService(localIntent);
                                    }
                                });
                        dialog.show();

                        // onShow fires after show() returns, not before.
                        if(mAbAdDialogListener != null) {
                            mAbAdDialogListener.onShow();
                        }
                    } else {
                        // Without a dialog, the same permission check and Activity cast guard the
                        // direct download.
                        if (!PermissionUtil.isGranted((Activity)clickableView.getContext())) {
                            return;
                        }

                        // Starts the same service with the same extras as the dialog's confirm
                        // path.
                        Intent localIntent = new Intent(clickableView.getContext(), DownloadService.class);
                        localIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), mABAdDataInfo.getApp_download_url());
                        localIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), mABAdDataInfo.getApp_pkg());
                        localIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), mABAdDataInfo.getApp_name());
                        clickableView.getContext().startService(localIntent);
                    }
                }
            }
        }
    }

    public AbAdNativeUnit getAbAdNativeUnit() {
        return abAdNativeUnit;
    }

    public ABAdDataInfo getABAdDataInfo() {
        return mABAdDataInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the flag mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the placement ID and ad data are written, in the order the Parcel constructor reads
        // them, so changing one order means changing the other. The nested ad data is written with
        // flag 0 rather than the incoming flags.
        dest.writeString(placementId);
        dest.writeParcelable(mABAdDataInfo, 0);
    }
}
