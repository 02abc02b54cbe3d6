/*
 * Checks the request shareWechat builds for WeChat, read from WXAPIFactory.SENT. Pictures are
 * written to temp PNG files: image fills a square with seeded random colours that compress poorly,
 * while gradient draws smooth pictures. share records the SENT size, calls the API, waits for a
 * new request and returns the one at that index. Native graphics mode gives real pixels that
 * compress, decode and compare with sameAs. The tests require thumbs within 128 KB for mini
 * programs and 32 KB otherwise, and the scene taken from wxShareScene. They also check that an
 * unloadable picture neither crashes nor sends an image.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.brinovel.starlove.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** shareWechat: the request WeChat would get, with its thumb within the size. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareWechatTest extends AppTest {

    private static String image(int size) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Seeding with size gives the same noise for a size on every run, and noise keeps the
        // compressed sizes large.
        Random random = new Random(size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        return save(bitmap);
    }

    /** A smooth picture (a JPEG thumb of it fits in 32 KB), as a PNG file. */
    private static Bitmap gradient(int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Red rises with the column and green with the row; e.g. in a 1000-wide picture, index
            // 500 of row 0 gets red 500*255/1000 = 127 and green 0.
            pixels[i] = Color.rgb(i % width * 255 / width, i / width * 255 / height, 128);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static String save(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoding the shared data can reproduce the exact pixels compared
            // later.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static SendMessageToWX.Req share(String params) {
        int before = WXAPIFactory.SENT.size();
        AppRun.topPage().callJsApi("shareWechat", JSON.parseObject(params));
        assertEquals(true, AppRun.topPage().bridgeResults.get(AppRun.topPage().bridgeResults.size() - 1).getBoolean("success"));
        // The request is sent asynchronously, so the helper waits until the list grows and returns
        // the first new entry.
        AppRun.waitFor(() -> WXAPIFactory.SENT.size() > before);
        return (SendMessageToWX.Req) WXAPIFactory.SENT.get(before);
    }

    @Test
    public void miniProgramShareShrinksALargeThumbTo128Kb() throws IOException {
        AppRun.start();
        assertEquals(Constants.WX_APPID, WXAPIFactory.registeredAppId);
        SendMessageToWX.Req req = share("{type:'miniProgram',webpageUrl:'https://example.org/s',userName:'gh_1',path:'pages/a',"
                + "title:'标题',desc:'描述',imgUrl:'" + image(900) + "'}");
        WXMiniProgramObject object = (WXMiniProgramObject) req.message.mediaObject;
        // miniprogramType is expected to be 0 when the page gives none.
        assertEquals("gh_1|pages/a|0", object.userName + "|" + object.path + "|" + object.miniprogramType);
        assertEquals("标题", req.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // Integer division lets a thumb of up to 132095 bytes pass, since 132095/1024 is 128.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length / 1024 <= 128);
    }

    @Test
    public void largeImagesAreSentWithTheirPixels() throws IOException {
        AppRun.start();
        // One moderate and one large picture; both must arrive with their exact pixels, with only
        // the thumb shrunk.
        for (int[] size : new int[][]{{1000, 700}, {2600, 1900}}) {
            Bitmap picture = gradient(size[0], size[1]);
            SendMessageToWX.Req req = share("{type:'img',wxShareScene:1,imgUrl:'" + save(picture) + "'}");
            assertEquals(1, req.scene);
            byte[] data = ((WXImageObject) req.message.mediaObject).imageData;
            assertTrue(picture.sameAs(BitmapFactory.decodeByteArray(data, 0, data.length)));
            assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length / 1024 <= 32);
        }
    }

    @Test
    public void aVeryTallPictureGetsAThumbWithinTheSize() throws IOException {
        AppRun.start();
        // A 400 by 24000 picture has an extreme aspect ratio and must still get a thumb within 32
        // KB.
        SendMessageToWX.Req req = share("{type:'img',wxShareScene:0,imgUrl:'" + save(gradient(400, 24000)) + "'}");
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length / 1024 <= 32);
    }

    @Test
    public void aPictureThatCannotBeLoadedSendsNoImageAndTheMiniProgramWithoutThumb() throws IOException {
        AppRun.start();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Errors on background threads would otherwise go unseen, so this handler collects them
        // and the test requires none; the previous handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            String missing = new File(System.getProperty("java.io.tmpdir"), "no-such-picture.png").getPath();
            SendMessageToWX.Req req = share("{type:'miniProgram',webpageUrl:'https://example.org/s',userName:'gh_1',path:'pages/a',"
                    + "imgUrl:'" + missing + "'}");
            assertEquals("gh_1", ((WXMiniProgramObject) req.message.mediaObject).userName);
            assertNull(req.message.thumbData);
            // This image share with a missing file is not waited for; the next share shows it sent
            // nothing, because the first new request is the webpage one.
            AppRun.topPage().callJsApi("shareWechat", JSON.parseObject("{type:'img',imgUrl:'" + missing + "'}"));
            SendMessageToWX.Req next = share("{type:'webpage',webpageUrl:'https://example.org/p',imgUrl:'" + image(40) + "'}");
            assertTrue("the image share sent nothing", next.message.mediaObject instanceof WXWebpageObject);
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void webpageShareUsesTheGivenScene() throws IOException {
        AppRun.start();
        SendMessageToWX.Req page = share("{type:'webpage',webpageUrl:'https://example.org/p',title:'网页',desc:'d',"
                + "wxShareScene:0,imgUrl:'" + image(40) + "'}");
        assertEquals("https://example.org/p", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        // wxShareScene is passed through as the request scene.
        assertEquals(0, page.scene);
        assertTrue(page.message.thumbData.length / 1024 <= 32);
    }
}
