// Stand-in for MultiWaveHeader: a coloured header whose lower edge is made of overlapping sine waves that move once started.
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MultiWaveHeader extends View {

    // Per wave: amplitude and mean edge (shares of the height), wavelength (share of the width),
    // speed (widths per second), alpha. The opaque one is drawn first; the lighter ones reach lower.
    private static final float[][] WAVES = {{0.04f, 0.78f, 1.6f, 0.22f, 255}, {0.05f, 0.84f, 0.8f, -0.16f, 140}, {0.06f, 0.90f, 1.2f, 0.10f, 80}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running = false;
    private long lastTime;
    private float elapsedSeconds = 0;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    /**
     * No XML attribute is read here, so waves, colours and speeds are fixed, whereas the library's
     * view takes them from its attributes.
     */
    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Sets the waves moving; a second call while running does nothing. */
    public void start() {
        // The library's view also has stop(); here nothing stops the waves once started.
        if (!running) {
            running = true;
            lastTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (running) {
            long now = System.currentTimeMillis();
            elapsedSeconds += (now - lastTime) / 1000f;
            lastTime = now;
        }
        for (float[] wave : WAVES) {
            float amplitude = wave[0] * h, base = wave[1] * h;
            float length = Math.max(1, wave[2] * w), shift = wave[3] * w * elapsedSeconds;
            path.reset();
            path.moveTo(0, 0);
            for (int x = 0; x <= w; x += 4) {
                path.lineTo(x, base + amplitude * (float) Math.sin(2 * Math.PI * (x + shift) / length));
            }
            path.lineTo(w, 0);
            path.close();
            paint.setColor(Color.argb((int) wave[4], 5, 108, 208));
            canvas.drawPath(path, paint);
        }
        if (running) postInvalidateOnAnimation();
    }
}
