/*
 * Draws five bars, each half a slot wide and vertically centred, whose heights follow a sine of
 * fraction() delayed a tenth per bar.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Five vertical bars whose heights rise and fall in a wave.
 */
public class TypeTwoIndicator extends Indicator {

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float slot = b.width() / 5f;
        for (int i = 0; i < 5; i++) {
            // Half-height runs 0.3 to 1.0 of half the bounds; 100 px bounds give 30–100 px bars.
            float half = b.height() / 2f * (0.3f + 0.7f * (float) Math.abs(Math.sin(Math.PI * (fraction() - i / 10f))));
            float left = b.left + slot * i + slot / 4f;
            canvas.drawRect(left, b.exactCenterY() - half, left + slot / 2f, b.exactCenterY() + half, paint);
        }
    }
}
