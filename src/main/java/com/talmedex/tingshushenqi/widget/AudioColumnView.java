/*
 * A Runnable posted to the view's own message queue redraws the bars every 150 ms with random
 * heights, each height a fraction of the view's height. startAnim and stopAnim share the running
 * flag, and detaching from the window stops the loop.
 */
package com.talmedex.tingshushenqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Playing indicator: four bars that jump to new heights while the animation runs and rest at a
 * low height when it stops.
 */
public class AudioColumnView extends View {
    private static final int BARS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Fractions of the view height; 0.3 is the resting height.
     */
    private final float[] heights = {0.3f, 0.3f, 0.3f, 0.3f};
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < BARS; i++) {
                // A random height between 0.2 and 1.0 of the view.
                heights[i] = 0.2f + 0.8f * random.nextFloat();
            }
            invalidate();
            postDelayed(this, 150);
        }
    };

    public AudioColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFA481B);
    }

    public void startAnim() {
        // Guards against posting the loop twice, which would redraw twice as often.
        if (!running) {
            running = true;
            post(step);
        }
    }

    public void stopAnim() {
        running = false;
        removeCallbacks(step);
        for (int i = 0; i < BARS; i++) {
            heights[i] = 0.3f;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar is half a slot wide and centred in it: a width of 40 gives slots of 10, so bar
        // 1 spans 12.5 to 17.5.
        float slot = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            float left = i * slot + slot / 4;
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + slot / 2, getHeight(), paint);
        }
    }
}
