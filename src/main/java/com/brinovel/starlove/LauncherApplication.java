/*
 * Boots the mPaaS Quinoxless framework for the whole app and plugs the app's own code into it.
 * attachBaseContext calls setup with a callback, and onCreate later calls init, so setup is always
 * called before init. The callback's onPostInit registers the JS API plugins and starts WeChat
 * Pay, then sets the tiny-app host and loading view, installs custom view providers and binds
 * providers by interface name. After init, onCreate calls Hooker.hookInstrumentation.
 */
package com.brinovel.starlove;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.framework.quinoxless.IInitCallback;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.provider.H5LoadingViewProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.provider.TinyAppPermissionExternProvider;
import com.alipay.mobile.nebula.provider.TinyOptionMenuViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.mpaas.tinyappcommonres.TinyAppCenterPresetProvider;
import com.xgr.wechatpay.wxpay.WXPay;
import com.brinovel.starlove.common.Constants;
import com.brinovel.starlove.hook.Hooker;
import com.brinovel.starlove.plugin.CheckNewVersionPlugin;
import com.brinovel.starlove.plugin.DisableScreenCapturePlugin;
import com.brinovel.starlove.plugin.GetNativeVersionPlugin;
import com.brinovel.starlove.plugin.JVerificationPlugin;
import com.brinovel.starlove.plugin.MyJSApiPlugin;
import com.brinovel.starlove.plugin.PayAlipayPlugin;
import com.brinovel.starlove.plugin.PayWechatPlugin;
import com.brinovel.starlove.plugin.SetLoginUserPlugin;
import com.brinovel.starlove.plugin.ShareWechatPlugin;
import com.brinovel.starlove.plugin.UploadCosFilePlugin;
import com.brinovel.starlove.tinyapp.TinyExternalPermissionCheckProvider;
import com.brinovel.starlove.tinyapp.TinyNavigationBar;
import com.brinovel.starlove.tinyapp.TinyOptionMenuView;
import com.brinovel.starlove.tinyapp.TinyStartupLoadingView;
import com.brinovel.starlove.tinyapp.TinyStarupLoadingViewProvider;

public class LauncherApplication extends Application {
  @Override
  protected void attachBaseContext(Context base) {
    // The base context is attached first, so `this` already works as a Context when it is passed
    // to setup on the next line.
    super.attachBaseContext(base);
    // All registrations live in this callback rather than directly in attachBaseContext, so they
    // run whenever the framework calls onPostInit.
    QuinoxlessFramework.setup(this, new IInitCallback() {
      @Override
      public void onPostInit() {
        /** JAPI BEGIN */
        // 注册配置JS API能力
        MPNebula.registerH5Plugin(MyJSApiPlugin.class.getName(), "", "page", new String[]{"tinyToNative"});
        // Each call links one plugin class name to the JS action names in its array, with an empty
        // second argument and "page" as the third.
        MPNebula.registerH5Plugin(GetNativeVersionPlugin.class.getName(), "", "page", new String[]{"getNativeVersion"});
        MPNebula.registerH5Plugin(UploadCosFilePlugin.class.getName(), "", "page", new String[]{"uploadCosFile"});
        MPNebula.registerH5Plugin(CheckNewVersionPlugin.class.getName(), "", "page", new String[]{"checkNewVersion"});

        MPNebula.registerH5Plugin(SetLoginUserPlugin.class.getName(), "", "page", new String[]{"setLoginUser"});

        MPNebula.registerH5Plugin(PayWechatPlugin.class.getName(), "", "page", new String[]{"payWechat"});
        MPNebula.registerH5Plugin(PayAlipayPlugin.class.getName(), "", "page", new String[]{"payAlipay"});

        // 微信分享（无论是否安装微信APP，都已经注册成功）
        MPNebula.registerH5Plugin(ShareWechatPlugin.class.getName(), "", "page", new String[]{"shareWechat"});
        // Inside the anonymous callback, `this` would be the IInitCallback, so
        // LauncherApplication.this is passed as the application. It is initialised with
        // Constants.WX_APPID.
        WXPay.getInstance().init(LauncherApplication.this, Constants.WX_APPID);
        // One plugin class answers two action names, so both calls are routed to
        // JVerificationPlugin.
        MPNebula.registerH5Plugin(JVerificationPlugin.class.getName(), "", "page", new String[]{"fastMobileLoginFull", "fastMobileLoginModal"});

        MPNebula.registerH5Plugin(DisableScreenCapturePlugin.class.getName(), "", "page", new String[]{"disableScreenCapture"});
        /** JAPI END */

        /** 快应用配置参数 */
        MPTinyHelper tinyHelper = MPTinyHelper.getInstance();
        // Gives tiny apps the virtual host string they load under.
        tinyHelper.setTinyAppVHost("tinyapp.example");
        tinyHelper.setLoadingViewClass(TinyStartupLoadingView.class);

        // Of the four views this provider builds, only the title view is custom, a new
        // TinyNavigationBar for each context. The nav menu, pull header and web content methods
        // return null instead of their own views.
        MPNebula.setCustomViewProvider(new H5ViewProvider() {
          @Override
          public H5TitleView createTitleView(Context context) {
            return new TinyNavigationBar(context);
          }

          @Override
          public H5NavMenuView createNavMenu() {
            return null;
          }

          @Override
          public H5PullHeaderView createPullHeaderView(Context context, ViewGroup root) {
            return null;
          }

          @Override
          public H5WebContentView createWebContentView(Context context) {
            return null;
          }
        });

        // The provider is an anonymous subclass that creates a new TinyOptionMenuView each time
        // createView is called.
        H5Utils.setProvider(TinyOptionMenuViewProvider.class.getName(), new TinyOptionMenuViewProvider() {
          @Override
          public AbsTinyOptionMenuView createView(Context context) {
            return new TinyOptionMenuView(context);
          }
        });

        // Providers are registered under the class name of the interface they implement, so each
        // line replaces the provider for that one interface.
        H5Utils.setProvider(TinyAppPermissionExternProvider.class.getName(), new TinyExternalPermissionCheckProvider());
        // Loading is set up in two places: a view class at the earlier setLoadingViewClass call
        // and this provider object.
        H5Utils.setProvider(H5LoadingViewProvider.class.getName(), new TinyStarupLoadingViewProvider());
        H5Utils.setProvider(H5AppCenterPresetProvider.class.getName(), new TinyAppCenterPresetProvider());
      }
    });
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // init follows setup, which ran earlier in attachBaseContext.
    QuinoxlessFramework.init();

    // Instrumentation is hooked only after the framework has been initialised.
    Hooker.hookInstrumentation();
  }

}
