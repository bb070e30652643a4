package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A three-quarter ring turning once a cycle. Its size is 48dp.
 */
public class DefaultIndicator extends Indicator {

    public final RectF oval = new RectF();

    public DefaultIndicator(Context context) {
        size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float stroke = Math.min(b.width(), b.height()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(b);
        oval.inset(stroke, stroke);
        canvas.drawArc(oval, fraction() * 360f - 90f, 270f, false, paint);
    }
}
