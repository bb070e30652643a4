package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Eight dots on a circle; the bright one runs round the circle and the others fade behind it.
 */
public class TypeThreeIndicator extends Indicator {

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float dot = Math.min(b.width(), b.height()) / 10f;
        float ring = Math.min(b.width(), b.height()) / 2f - dot;
        int alpha = paint.getAlpha();
        int lead = (int) (fraction() * 8);
        for (int i = 0; i < 8; i++) {
            double angle = 2 * Math.PI * i / 8;
            paint.setAlpha(alpha * (8 - (lead - i + 8) % 8) / 8);
            canvas.drawCircle(b.exactCenterX() + ring * (float) Math.cos(angle), b.exactCenterY() + ring * (float) Math.sin(angle), dot, paint);
        }
        paint.setAlpha(alpha);
    }
}
