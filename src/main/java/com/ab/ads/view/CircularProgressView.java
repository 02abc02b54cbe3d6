/*
 * Draws an unfilled arc whose sweep grows with progress, starting at the top and running
 * clockwise.
 */
package com.ab.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills with progress (0 to 100). */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, e.g. 150 becomes 100 and -5 becomes 0, then redraws.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by 3 px, half of the 6 px stroke, so the ring is not clipped at the view's edges.
        bounds.set(3, 3, getWidth() - 3, getHeight() - 3);
        // -90 degrees is twelve o'clock, and each percent is 3.6 degrees, so 25 sweeps a quarter
        // turn of 90 degrees.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
    }
}
