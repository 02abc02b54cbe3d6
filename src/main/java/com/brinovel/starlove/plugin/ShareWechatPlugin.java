/*
 * Handles shareWechat by building a WeChat share request from the page parameters and sending it
 * through the WeChat API held by the WXPay singleton. The request is one of three kinds: a mini
 * program card, an image, or a web page. Images are loaded with Glide, whose blocking get puts the
 * whole build on a background task, so the page's success reply only means the task was queued.
 * Thumbnails are JPEG-compressed to a size limit for each kind by lowering quality and, if that is
 * not enough, by shrinking the bitmap.
 */
package com.brinovel.starlove.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.photo.util.BackgroundTaskUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xgr.wechatpay.wxpay.WXPay;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutionException;

public class ShareWechatPlugin extends H5SimplePlugin {
    public static final String SHARE_WECHAT = "shareWechat";
    /**
     * Target width in pixels when a thumbnail must be scaled down; bitmaps already this narrow or
     * narrower are halved in width instead.
     */
    private static final int THUMB_SIZE = 400;

    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(SHARE_WECHAT);
    }

    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        Log.d("Starlove", "handleEvent : " + action);
        if (SHARE_WECHAT.equalsIgnoreCase(action)) {
            final JSONObject params = event.getParam();
            Log.i("xxa_pay", "SHARE_WECHAT:" + params.toJSONString());

            //会阻塞，需另启动线程
            BackgroundTaskUtil.executeNormal(new Runnable() {
                @Override
                public void run() {
                    // Runs on the background thread, so the Glide waits inside shareWx do not
                    // block the bridge thread.
                    shareWx(params, event.getActivity());
                }
            });

            // This reply is sent without waiting for the background task, so it says nothing about
            // whether the share succeeded.
            JSONObject result = new JSONObject();
            result.put("success", true);
            context.sendBridgeResult(result);
            return true;
        }
        return false;
    }

    /**
     * Returns whatever sendReq reports, or returns false early when an image share cannot load its
     * bitmap.
     */
    private boolean shareWx(JSONObject params, Activity activity) {
        String type = params.getString("type");

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (StringUtil.equals(type, "miniProgram")) {
            WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
            wxMiniProgramObject.webpageUrl = params.getString("webpageUrl"); // 兼容低版本的网页链接

            Integer miniProgramType = params.getInteger("miniProgramType");
            // getInteger returns null only when the key is absent, and only then does the default
            // of 0 apply.
            wxMiniProgramObject.miniprogramType = miniProgramType != null ? miniProgramType : 0;// 正式版:0，测试版:1，体验版:2

            wxMiniProgramObject.userName = params.getString("userName");     // 小程序原始id
            wxMiniProgramObject.path = params.getString("path");            //小程序页面路径；

            WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
            msg.title = params.getString("title");                    // 小程序消息title
            msg.description = params.getString("desc");               // 小程序消息desc
            // 32 * 4 sets a limit of 128 KB for bitmapResizeGetBytes. If the image fails to load,
            // thumbData stays null and the log below prints 0.
            msg.thumbData = getThumb(params.getString("imgUrl"), activity, 32 * 4);                      // 小程序消息封面图片，小于128k

            Log.d("Starlove", "msg.thumbData.length:" + (msg.thumbData == null ? 0 : msg.thumbData.length));

            req.transaction = buildTransaction("miniProgram");
            req.message = msg;

            // 目前只支持会话
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (StringUtil.equals(type, "img")) {
            Bitmap bitmap = getBitmap(params.getString("imgUrl"), activity);
            if (bitmap == null) {
                return false;
            }

            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The full bitmap is sent as the image and is also compressed into a thumbnail of at
            // most 32 KB, reusing the loaded bitmap instead of fetching it a second time.
            msg.thumbData = bitmapResizeGetBytes(bitmap, 32);

            req.transaction = buildTransaction("img");
            req.message = msg;
            // getIntValue yields 0 when wxShareScene is absent, so a missing key sends scene 0.
            req.scene = params.getIntValue("wxShareScene");
        } else if (StringUtil.equals(type, "webpage")) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = params.getString("webpageUrl");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = params.getString("title");
            msg.description = params.getString("desc");
            // Web page cards get the smallest thumbnail budget, 32 KB, the same as image shares.
            msg.thumbData = getThumb(params.getString("imgUrl"), activity, 32 * 1);

            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = params.getIntValue("wxShareScene");
        }

        return WXPay.getInstance().getWXApi().sendReq(req);
    }

    /**
     * Blocks the calling thread until Glide finishes loading, and returns null when loading fails
     * or the wait is interrupted.
     */
    private Bitmap getBitmap(String imgUrl, Activity activity) {
        try {
            FutureTarget<Bitmap> futureTarget = Glide.with(activity).asBitmap().load(imgUrl).submit();
            return futureTarget.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the image, compresses it under size KB, then clears the Glide target to release the
     * loaded bitmap. On a load failure it returns null without reaching the clear call.
     */
    private byte[] getThumb(String imgUrl, Activity activity, int size) {
        try {
            FutureTarget<Bitmap> futureTarget = Glide.with(activity).asBitmap().load(imgUrl).submit();
            byte[] thumb = bitmapResizeGetBytes(futureTarget.get(), size);

            Glide.with(activity).clear(futureTarget);
            return thumb;
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compresses to JPEG at quality 100, then retries at quality 92, 84 and so on down to 4 while
     * the result exceeds maxKb. Size is measured in whole KB, so up to 1023 extra bytes still
     * pass. If quality 4 is still too big, the bitmap is scaled with its aspect ratio kept and the
     * method starts over. Example: a 1080x1920 bitmap that never fits is scaled to 400x711 on the
     * first pass.
     */
    private static byte[] bitmapResizeGetBytes(Bitmap oldBitmap, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        oldBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 100;
        while (baos.size() / 1024 > maxKb) {
            baos.reset();
            if (options > 10) {
                options -= 8;
                oldBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            } else {
                int acturalWidth = oldBitmap.getWidth();
                int acturalHeight = oldBitmap.getHeight();
                float ratio = (float) acturalHeight / acturalWidth;
                // A bitmap wider than 400 px is scaled to 400 px; a narrower one is halved, so a
                // 400 px bitmap becomes 200 px.
                int toWidth = acturalWidth > THUMB_SIZE ? THUMB_SIZE : acturalWidth / 2;
                int toHeigth = (int) (toWidth * ratio);
                oldBitmap = Bitmap.createScaledBitmap(oldBitmap, toWidth, toHeigth, true);
                // The recursive call restarts at quality 100 with the smaller bitmap, and every
                // further pass shrinks the width again.
                return bitmapResizeGetBytes(oldBitmap, maxKb);
            }
        }
        return baos.toByteArray();
    }

    /**
     * Tags the request with its type followed by the current time in milliseconds; a null type
     * uses the time alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
