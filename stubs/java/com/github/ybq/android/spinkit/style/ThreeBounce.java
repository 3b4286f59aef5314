/*
 * Stand-in for Android-SpinKit's ThreeBounce (com.github.ybq:Android-SpinKit, served by no
 * registry here): three dots in a row that grow and shrink one after another.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ThreeBounce extends Sprite {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThreeBounce() {
        super(1400);
        paint.setColor(Color.parseColor("#FF8F00"));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float maxRadius = Math.min(bounds.width() / 6f, bounds.height() / 2f);
        paint.setAlpha(getAlpha());
        for (int i = 0; i < 3; i++) {
            // Each dot lags the one before it by a sixth of the cycle; its scale runs 0 -> 1 -> 0.
            float phase = (getFraction() + 1f - i / 6f) % 1f;
            float scale = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
            float cx = bounds.left + bounds.width() * (2 * i + 1) / 6f;
            canvas.drawCircle(cx, bounds.exactCenterY(), maxRadius * scale, paint);
        }
    }
}
