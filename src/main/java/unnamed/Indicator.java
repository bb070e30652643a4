package unnamed;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A looping loading animation drawn in its bounds with {@link #paint}. While running it
 * invalidates itself through its callback about every 16 ms; subclasses draw the frame for
 * {@link #fraction()}, the position in the current one-second cycle.
 */
public abstract class Indicator extends Drawable implements Animatable, Runnable {

    public static final long CYCLE_MS = 1000;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Intrinsic width and height in pixels. */
    public int size = 120;

    public boolean running;

    public long startTime;

    public Indicator() {
        paint.setColor(Color.WHITE);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            run();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** One frame: repaint, then schedule the next while running. */
    @Override
    public void run() {
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }
    }

    /** Position in the current cycle, from 0 to 1; 0 when stopped. */
    public float fraction() {
        return running ? ((SystemClock.uptimeMillis() - startTime) % CYCLE_MS) / (float) CYCLE_MS : 0f;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
