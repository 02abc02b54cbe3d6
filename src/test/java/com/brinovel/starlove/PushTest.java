/*
 * Verifies push handling: binding the push token to the logged-in user, reporting third-party
 * channel tokens, and routing a tapped notification to the page. setLoginUser calls the page API.
 * Binding and reporting run asynchronously, so the tests poll PushServer.BINDINGS and
 * PushServer.REPORTS, both keyed by PushMsgService.mAdToken, with AppRun.waitFor. logs collects
 * messages under the MpaasPush tag for content checks. pushTo binds a user first, since
 * PushServer.send addresses a user, then waits for the posted notification whose contentIntent the
 * tap tests deliver.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.pushsdk.data.PushOsType;
import com.brinovel.starlove.common.Constants;
import com.brinovel.starlove.push.PushMsgService;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mps.adapter.api.MPPush;
import com.mpaas.mps.adapter.api.PushServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** setLoginUser, tokens arriving, and a tapped push notification. */
public class PushTest extends AppTest {

    private static void setLoginUser(String userId) {
        // The user id is spliced into the JSON text, so it must not contain a single quote.
        AppRun.topPage().callJsApi("setLoginUser", JSON.parseObject("{userId:'" + userId + "'}"));
        assertEquals(true, AppRun.topPage().bridgeResults.get(AppRun.topPage().bridgeResults.size() - 1).getBoolean("success"));
    }

    /**
     * Joins every MpaasPush message, one per line, so checks can use contains without caring about
     * order.
     */
    private static String logs() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MpaasPush")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void setLoginUserBindsEachUserAndEmptyUnbinds() {
        AppRun.start();
        // The built-in channel token is registered during start, so the key is already in BINDINGS
        // before any user is set.
        String token = PushMsgService.mAdToken;
        assertTrue(PushServer.BINDINGS.containsKey(token));
        setLoginUser("user-1");
        // MPLogger takes the user id synchronously, while the server binding has to be polled.
        assertEquals("user-1", MPLogger.getUserId());
        AppRun.waitFor(() -> "user-1".equals(PushServer.BINDINGS.get(token)));
        setLoginUser("user-2");
        AppRun.waitFor(() -> "user-2".equals(PushServer.BINDINGS.get(token)));
        // An empty user id unbinds, leaving the token mapped to the empty string and logging the
        // unbind success message.
        setLoginUser("");
        AppRun.waitFor(() -> "".equals(PushServer.BINDINGS.get(token)));
        assertTrue(logs().contains("解绑定用户操作 成功"));
    }

    @Test
    public void channelTokensAreLoggedAndReported() {
        AppRun.start();
        assertTrue(logs().contains("内建渠道注册成功，adToken值为： " + PushMsgService.mAdToken));
        MPPush.channelRegistered("mi-token-1", PushOsType.XIAOMI.value());
        // The report is expected as a number, a colon and the channel token, and the later report
        // for the same key replaces the earlier one.
        AppRun.waitFor(() -> ("1:mi-token-1").equals(PushServer.REPORTS.get(PushMsgService.mAdToken)));
        assertTrue(logs().contains("第三方渠道 小米 注册成功，adToken值为： mi-token-1"));
        MPPush.channelRegistered("hw-token-2", PushOsType.HUAWEI.value());
        AppRun.waitFor(() -> ("2:hw-token-2").equals(PushServer.REPORTS.get(PushMsgService.mAdToken)));
        assertTrue(logs().contains("第三方渠道 华为 注册成功"));
    }

    private static Notification pushTo(String userId, String payload) {
        setLoginUser(userId);
        AppRun.waitFor(() -> userId.equals(PushServer.BINDINGS.get(PushMsgService.mAdToken)));
        PushServer.send(userId, "新消息", "你有一条新消息", payload);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertTrue(logs().contains("push消息的key值： 新消息"));
        // The first posted notification is the one returned.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void tapWithAPageOpenSendsNotificationClick() throws ReflectiveOperationException {
        AppRun.start();
        H5PageImpl page = AppRun.topPage();
        Notification notification = pushTo("user-3", "{\"orderId\":\"o-1\"}");
        // With the page still open, delivering the content intent sends the click event straight
        // to it, with the payload fields as data.
        AppRun.deliver(notification.contentIntent);
        AppRun.waitFor(() -> !page.webEvents.isEmpty());
        JSONObject event = page.webEvents.get(0);
        assertEquals(Constants.EVENT_NOTIFICATION_CLICK, event.getString("event"));
        assertEquals("o-1", event.getJSONObject("data").getString("orderId"));
    }

    @Test
    public void tapWithNoPageOpensLauncherThatHandsItToThePage() throws ReflectiveOperationException {
        AppRun.start();
        Notification notification = pushTo("user-4", "{\"orderId\":\"o-2\"}");
        // Finishing the micro app closes the container, so no page is on top when the tap arrives.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().finishApp(null, Constants.MPAAS_MICRO_APPID, null);
        AppRun.settle();
        assertEquals("the container is closed", null, AppRun.topPage());
        AppRun.deliver(notification.contentIntent);
        // With no page open, the intent goes through the launcher, which must end in a new
        // MyH5Activity; the extra second of looper time lets the new page receive the event.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRun.settle() instanceof com.brinovel.starlove.hook.MyH5Activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        H5PageImpl page = AppRun.topPage();
        assertEquals(Constants.EVENT_NOTIFICATION_CLICK, page.webEvents.get(0).getString("event"));
        assertEquals("o-2", page.webEvents.get(0).getJSONObject("data").getString("orderId"));
    }
}
