package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.RangeChangeListener;

/**
 * Stand-in for Jay-Goo's RangeSeekBar (com.github.Jay-Goo:RangeSeekBar v3, served only by JitPack,
 * so not available to this build), in the single-thumb mode the app uses: a bar with one thumb
 * over [min, max]. Like the original, setProgress and dragging both report the value to the
 * listener; a drag is framed by onStartTrackingTouch and onStopTrackingTouch.
 */
public class RangeSeekBar extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float min;

    public float max = 100;

    public float value;

    public RangeChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the bounds and pulls the value inside them without reporting it. */
    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    /** Moves the thumb to value, kept within the range, and reports it. */
    public void setProgress(float value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this.value);
        }
    }

    public void setOnRangeChangedListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    public float thumbRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    /** As tall as four thumb radii (32dp), whatever room wrap_content offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(4 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = thumbRadius();
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float y = getHeight() / 2f;
        float x = max > min ? left + (right - left) * (value - min) / (max - min) : left;
        paint.setStrokeWidth(radius / 2f);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float radius = thumbRadius();
        float left = getPaddingLeft() + radius;
        float width = getWidth() - getPaddingRight() - radius - left;
        float fraction = width > 0 ? Math.max(0f, Math.min(1f, (event.getX() - left) / width)) : 0f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch();
                }
                setProgress(min + fraction * (max - min));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(min + fraction * (max - min));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
