/*
 * Carries one ad request's settings, filled through the nested Builder, which writes straight into
 * a single slot and returns it from build. Only the placement id, timeout, context, container and
 * union placement map are stored. The express and per-platform timeout setters accept a value and
 * drop it. downLoadDialog and handleUrl have no setter here, so they stay false.
 */
package com.ab.ads.abadinterface.entity;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;
import java.util.UUID;

import w0.AdPlatform;

/** One ad request: placement, timeouts (ms), container and options. */
public class ABAdSlot {
    /**
     * A random UUID made per instance, so each built slot has its own id, fixed for its lifetime.
     */
    private final String uniqueId = UUID.randomUUID().toString();
    private String abPlatformId;
    /**
     * Milliseconds; ABAdSDK delays its timeout by this, so 0 posts the timeout with no delay at
     * all.
     */
    private int timeout;
    private Context context;
    private ViewGroup container;
    private Map<AdPlatform, String> unionPlacementMap;
    private boolean downLoadDialog;
    private boolean handleUrl;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getAbPlatformId() {
        return abPlatformId;
    }

    public int getTimeout() {
        return timeout;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public Map<AdPlatform, String> getUnionPlacementMap() {
        return unionPlacementMap;
    }

    /** Ask before an app download. */
    public boolean isDownLoadDialog() {
        return downLoadDialog;
    }

    /** The publisher handles the landing itself. */
    public boolean isHandleUrl() {
        return handleUrl;
    }

    public static class Builder {
        /**
         * Each Builder owns one slot and build hands back that same object, so setters called
         * after build still change it, and repeated build calls return the same slot.
         */
        private final ABAdSlot slot = new ABAdSlot();

        public Builder setAbPlatformId(String id) {
            slot.abPlatformId = id;
            return this;
        }

        public Builder setTimeout(int timeout) {
            slot.timeout = timeout;
            return this;
        }

        public Builder setContext(Context context) {
            slot.context = context;
            return this;
        }

        public Builder setIsExpress(boolean express) {
            return this;
        }

        public Builder setABTimeout(int timeout) {
            return this;
        }

        public Builder setTTTimeout(int timeout) {
            return this;
        }

        public Builder setGDTTimeout(int timeout) {
            return this;
        }

        public Builder setBDTimeout(int timeout) {
            return this;
        }

        public Builder setKSTimeout(int timeout) {
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            slot.container = container;
            return this;
        }

        public Builder setUnionPlacementMap(Map<AdPlatform, String> map) {
            slot.unionPlacementMap = map;
            return this;
        }

        public ABAdSlot build() {
            return slot;
        }
    }
}
