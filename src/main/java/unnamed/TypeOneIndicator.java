package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Three dots in a row that grow and shrink one after another.
 */
public class TypeOneIndicator extends Indicator {

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = b.width() / 8f;
        for (int i = 0; i < 3; i++) {
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * (fraction() - i / 6f)));
            canvas.drawCircle(b.left + b.width() * (2 * i + 1) / 6f, b.exactCenterY(), radius * scale, paint);
        }
    }
}
