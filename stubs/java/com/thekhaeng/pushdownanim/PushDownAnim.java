/*
 * Stand-in for pushdown-anim-click's PushDownAnim (com.github.thekhaeng:pushdown-anim-click,
 * served by no registry here): the view shrinks while pressed and springs back on release; its
 * click listener is the view's own, so a disabled view gets no click. Written from this app's
 * callers; only what they use.
 */
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PushDownAnim implements View.OnTouchListener {

    /** The scale is a factor, such as 0.9. */
    public static final int MODE_SCALE = 0;
    /** The scale is how many dp the view shrinks by while pressed. */
    public static final int MODE_STATIC_DP = 1;
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View view;
    private int mode = MODE_SCALE;
    private float scale = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    private PushDownAnim(View view) {
        this.view = view;
        view.setOnTouchListener(this);
    }

    public static PushDownAnim setPushDownAnimTo(View view) {
        return new PushDownAnim(view);
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        interpolatorRelease = interpolator;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    /** The factor the view is scaled to while pressed. */
    float pressedScale() {
        if (mode != MODE_STATIC_DP) {
            return scale;
        }
        float shrink = scale * view.getResources().getDisplayMetrics().density;
        int size = Math.max(view.getWidth(), view.getHeight());
        return size > 0 ? Math.max(0f, (size - shrink) / size) : 1f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!v.isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float pressed = pressedScale();
                v.animate().scaleX(pressed).scaleY(pressed)
                        .setDuration(durationPush).setInterpolator(interpolatorPush).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f)
                        .setDuration(durationRelease).setInterpolator(interpolatorRelease).start();
                break;
        }
        // The view goes on handling the touch itself, so its click listener still fires.
        return false;
    }
}
