/*
 * Starts the whole app through AppRun, prints the visible activity's class and the top page's URL,
 * and renders the activity's decor view into a 1080 by 1920 PNG at target/start.png.
 */
package com.brinovel.starlove;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: starts the app (LauncherApplication, LauncherActivity) in Robolectric,
 * prints the visible activity and the top page's URL and saves target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    public void start() throws IOException {
        Activity activity = AppRun.start();
        System.out.println("visible activity: " + activity.getClass().getName());
        System.out.println("top page: " + AppRun.topPage().getUrl());
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly the bitmap's size so the drawing
        // fills it; the native graphics mode makes draw produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; the stream is closed even if compress throws,
        // and PNG ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
