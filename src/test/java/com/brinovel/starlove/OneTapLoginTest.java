/*
 * Drives the one-tap phone login JS APIs through the top H5 page and checks what reaches the page.
 * Each test starts the app, sets the outcome JVerificationInterface will report, then calls login.
 * That helper invokes the API, finds the loading dialog, idles the main looper so the outcome is
 * delivered, and returns the loginNotifyToTiny data. The outcome held by JVerificationInterface is
 * static and carries over between tests. The @After method therefore resets it to code 6001, and
 * the first full-screen call in fullScreenLoginReportsEachOutcome relies on that refusal.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** fastMobileLoginFull and fastMobileLoginModal against the one-tap login stand-in. */
public class OneTapLoginTest extends AppTest {

    /** Runs the action; returns the loginNotifyToTiny data, or null when none was sent. */
    private static JSONObject login(String action) {
        H5PageImpl page = AppRun.topPage();
        // Counting events before the call lets the helper read exactly the event this call
        // produced, at index events, rather than one left by an earlier call.
        int events = page.webEvents.size();
        page.callJsApi(action, new JSONObject());
        assertEquals(true, page.bridgeResults.get(page.bridgeResults.size() - 1).getBoolean("success"));
        AUProgressDialog loading = null;
        // The last AUProgressDialog among all dialogs shown so far is kept, so a later call in the
        // same test picks its own dialog; if none was shown, loading stays null and isShowing
        // below throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AUProgressDialog) {
                loading = (AUProgressDialog) dialog;
            }
        }
        assertTrue(loading.isShowing());
        // Idling runs the queued main-thread work that delivers the outcome; the dialog must be
        // showing before this and closed after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the loading dialog closes on the outcome", loading.isShowing());
        // No new event means this outcome sent no notification, and callers get null.
        if (page.webEvents.size() == events) {
            return null;
        }
        assertEquals("loginNotifyToTiny", page.webEvents.get(events).getString("event"));
        return page.webEvents.get(events).getJSONObject("data");
    }

    @After
    public void refuseAgain() {
        JVerificationInterface.setOutcome(6001, "login refused");
    }

    @Test
    public void fullScreenLoginReportsEachOutcome() {
        AppRun.start();
        JSONObject refused = login("fastMobileLoginFull");
        assertEquals("failed", refused.getString("status"));
        assertEquals("获取loginToken失败", refused.getString("result"));
        // The full-screen action must configure the portrait login page without dialog mode, the
        // opposite of what the modal test expects.
        assertFalse(JVerificationInterface.getPortraitConfig().dialogMode);

        JVerificationInterface.setOutcome(6000, "token-abc");
        JSONObject success = login("fastMobileLoginFull");
        assertEquals("success|token-abc", success.getString("status") + "|" + success.getString("result"));
        assertFalse(JVerificationInterface.getLoginPage().isShowing());

        JVerificationInterface.setOutcome(6002, "user cancelled");
        JSONObject cancel = login("fastMobileLoginFull");
        // A cancel reports an empty result rather than the message given to setOutcome, so 6002
        // with "user cancelled" yields "cancel|".
        assertEquals("cancel|", cancel.getString("status") + "|" + cancel.getString("result"));
        JVerificationInterface.setOutcome(7777, "unknown failure");
        // An unrecognised code such as 7777 passes its message through unchanged as the result.
        assertEquals("unknown failure", login("fastMobileLoginFull").getString("result"));
    }

    @Test
    public void modalLoginUsesTheDialogLayoutAndItsCloseIconCloses() {
        AppRun.start();
        JVerificationInterface.setOutcome(2016, "");
        JSONObject failed = login("fastMobileLoginModal");
        // Code 2016 with an empty message is reported with a fixed text, so here the result comes
        // from the code and not from the message.
        assertEquals("当前网络环境不支持认证", failed.getString("result"));
        assertTrue(JVerificationInterface.getPortraitConfig().dialogMode);
        assertTrue(JVerificationInterface.getLoginPage().isShowing());
        // The close icon is the last custom view in the portrait config; clicking it must dismiss
        // the login page that stayed open after the failure.
        java.util.List<View> custom = JVerificationInterface.getPortraitConfig().customViews;
        custom.get(custom.size() - 1).performClick();
        assertFalse("the close icon closes the login page", JVerificationInterface.getLoginPage().isShowing());
        JVerificationInterface.setOutcome(6002, "");
        assertEquals("cancel", login("fastMobileLoginModal").getString("status"));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null; for a view that is not a ViewGroup, the loop condition fails at once.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void landscapeCodeLoginControlCancels() {
        // The landscape qualifier is set before start so the login page is built in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        AppRun.start();
        H5PageImpl page = AppRun.topPage();
        JVerificationInterface.setOutcome(6002, "");
        login("fastMobileLoginFull");
        Dialog loginPage = JVerificationInterface.getLoginPage();
        // Clicking the code-login text on the login page, not the set outcome, produces this
        // cancel event, so the last web event is read directly instead of through login's return
        // value.
        findText(loginPage.getWindow().getDecorView(), "验证码登录").performClick();
        JSONObject cancel = page.webEvents.get(page.webEvents.size() - 1).getJSONObject("data");
        assertEquals("cancel", cancel.getString("status"));
        assertEquals("", cancel.getString("result"));
        assertFalse(loginPage.isShowing());
    }
}
