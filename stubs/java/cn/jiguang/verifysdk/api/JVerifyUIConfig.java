// Stand-in for the JVerification one-tap login SDK (a sign-in service, not to be had here): a
// login page layout; the builder keeps every setting by name, custom views and nav controls apart.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {
    public final Map<String, Object> settings = new LinkedHashMap<>();
    public final List<View> customViews = new ArrayList<>();
    public final List<JVerifyUIClickCallback> customCallbacks = new ArrayList<>();
    public final List<Boolean> customFinishFlags = new ArrayList<>();
    public final List<View> navControlViews = new ArrayList<>();
    public final List<JVerifyUIClickCallback> navControlCallbacks = new ArrayList<>();
    public boolean dialogMode;

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        private Builder set(String name, Object value) {
            config.settings.put(name, value);
            return this;
        }

        public Builder setSloganTextColor(int v) { return set("sloganTextColor", v); }
        public Builder setSloganOffsetY(int v) { return set("sloganOffsetY", v); }
        public Builder setNumFieldOffsetY(int v) { return set("numFieldOffsetY", v); }
        public Builder setNumberColor(int v) { return set("numberColor", v); }
        public Builder setNumberSize(Number v) { return set("numberSize", v); }
        public Builder setPrivacyState(boolean v) { return set("privacyState", v); }
        public Builder setLogoOffsetY(int v) { return set("logoOffsetY", v); }
        public Builder setLogoImgPath(String v) { return set("logoImgPath", v); }
        public Builder setLogoWidth(int v) { return set("logoWidth", v); }
        public Builder setLogoHeight(int v) { return set("logoHeight", v); }
        public Builder setLogoHidden(boolean v) { return set("logoHidden", v); }
        public Builder setNavTransparent(boolean v) { return set("navTransparent", v); }
        public Builder setNavReturnImgPath(String v) { return set("navReturnImgPath", v); }
        public Builder setCheckedImgPath(String v) { return set("checkedImgPath", v); }
        public Builder setUncheckedImgPath(String v) { return set("uncheckedImgPath", v); }
        public Builder setLogBtnImgPath(String v) { return set("logBtnImgPath", v); }
        public Builder setLogBtnTextColor(int v) { return set("logBtnTextColor", v); }
        public Builder setLogBtnText(String v) { return set("logBtnText", v); }
        public Builder setLogBtnOffsetY(int v) { return set("logBtnOffsetY", v); }
        public Builder setLogBtnWidth(int v) { return set("logBtnWidth", v); }
        public Builder setLogBtnHeight(int v) { return set("logBtnHeight", v); }
        public Builder setAppPrivacyColor(int base, int clause) { return set("appPrivacyColor", new int[]{base, clause}); }
        public Builder setPrivacyText(String a, String b, String c, String d) { return set("privacyText", a + b + c + d); }
        public Builder setPrivacyCheckboxHidden(boolean v) { return set("privacyCheckboxHidden", v); }
        public Builder setPrivacyOffsetY(int v) { return set("privacyOffsetY", v); }
        public Builder setPrivacyTextCenterGravity(boolean v) { return set("privacyTextCenterGravity", v); }
        public Builder setPrivacyTextSize(int v) { return set("privacyTextSize", v); }
        public Builder setStatusBarHidden(boolean v) { return set("statusBarHidden", v); }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean bottom) {
            config.dialogMode = true;
            return set("dialogTheme", new int[]{width, height, offsetX, offsetY, bottom ? 1 : 0});
        }

        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) {
            config.navControlViews.add(view);
            config.navControlCallbacks.add(callback);
            return this;
        }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            config.customViews.add(view);
            config.customCallbacks.add(callback);
            config.customFinishFlags.add(finishFlag);
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}
