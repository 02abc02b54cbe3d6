// Stand-in for the JVerification one-tap login SDK (a sign-in service, not to be had here). It
// keeps the layouts it is given, shows its login page with the one for the current orientation
// (logo and login button by the drawable names given, custom views, nav controls; a custom view
// added with finishFlag closes it when tapped), and refuses:
// the listener gets 6001 unless a test's own call to setOutcome gives another code or a token.
package cn.jiguang.verifysdk.api;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class JVerificationInterface {
    private static JVerifyUIConfig portraitConfig;
    private static JVerifyUIConfig landscapeConfig;
    private static int outcomeCode = 6001;
    private static String outcomeContent = "login refused";
    private static Dialog loginPage;

    /** For tests only. */
    public static void setOutcome(int code, String content) {
        outcomeCode = code;
        outcomeContent = content;
    }

    public static JVerifyUIConfig getPortraitConfig() {
        return portraitConfig;
    }

    public static Dialog getLoginPage() {
        return loginPage;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public static void loginAuth(final Context context, final VerifyListener listener) {
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        final JVerifyUIConfig config = landscape ? landscapeConfig : portraitConfig;
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // This stub applies only the logo, its hidden flag and the login button's text and image;
        // the colours, offsets, privacy text and dialog theme stored in settings never reach the
        // page, while the real SDK lays out its login page by them.
        int logo = drawable(context, (String) config.settings.get("logoImgPath"));
        if (logo != 0 && !Boolean.TRUE.equals(config.settings.get("logoHidden"))) {
            ImageView logoView = new ImageView(context);
            logoView.setImageResource(logo);
            page.addView(logoView);
        }
        Button login = new Button(context);
        login.setText((String) config.settings.get("logBtnText"));
        int button = drawable(context, (String) config.settings.get("logBtnImgPath"));
        if (button != 0) {
            login.setBackgroundResource(button);
        }
        page.addView(login);
        for (int i = 0; i < config.navControlViews.size(); i++) {
            addControl(context, page, config.navControlViews.get(i), config.navControlCallbacks.get(i), false);
        }
        for (int i = 0; i < config.customViews.size(); i++) {
            addControl(context, page, config.customViews.get(i), config.customCallbacks.get(i), config.customFinishFlags.get(i));
        }
        loginPage = new Dialog(context);
        loginPage.setContentView(page);
        loginPage.show();
        final int code = outcomeCode;
        final String content = outcomeContent;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 6000) {
                    dismissLoginAuthActivity();
                }
                listener.onResult(code, content, "CM");
            }
        });
    }

    /** A view added with finishFlag closes the login page when tapped, after its callback. */
    private static void addControl(final Context context, ViewGroup page, final View view, final JVerifyUIClickCallback callback,
                                   final boolean finishFlag) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        page.addView(view);
        if (callback != null || finishFlag) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClicked(context, v);
                    }
                    if (finishFlag) {
                        dismissLoginAuthActivity();
                    }
                }
            });
        }
    }

    private static int drawable(Context context, String name) {
        return name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void dismissLoginAuthActivity() {
        if (loginPage != null) {
            loginPage.dismiss();
        }
    }
}
