package com.garsaza.component.wait;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DefaultIndicator;
import unnamed.Indicator;
import unnamed.Styleable;
import unnamed.TypeOneIndicator;
import unnamed.TypeThreeIndicator;
import unnamed.TypeTwoIndicator;

/**
 * Draws an Indicator inside the padded area. It starts when attached or made visible and stops
 * when detached or hidden.
 */
public class WaitingBar extends View {

    public Indicator indicator;

    public WaitingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.WaitingBar, 0, 0);
        // Attribute 0 picks the indicator type. 1, 2 and 3 map to the typed indicators; any other
        // value, including an absent attribute read as 0, gives DefaultIndicator.
        int i = obtainStyledAttributes.getInteger(0, 0);
        switch (i) {
            case 1:
                setIndicator(new TypeOneIndicator());
                break;
            case 2:
                setIndicator(new TypeTwoIndicator());
                break;
            case 3:
                setIndicator(new TypeThreeIndicator());
                break;
            default:
                setIndicator(new DefaultIndicator(context));
                break;
        }
        // Attribute 1 is the colour. The default -1 is 0xFFFFFFFF, which is opaque white.
        setIndicatorColor(obtainStyledAttributes.getColor(1, -1));
        obtainStyledAttributes.recycle();
    }


    public void setIndicatorColor(int i) {
        this.indicator.paint.setColor(i);
    }

    public final void start() {
        this.indicator.start();
        postInvalidate();
    }

    public final void stop() {
        this.indicator.stop();
        postInvalidate();
    }

    @Override
    public final void drawableHotspotChanged(float f, float f2) {
        super.drawableHotspotChanged(f, f2);
        this.indicator.setHotspot(f, f2);
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        // The indicator's bounds are relative to the padded content. Shift them by scroll and
        // left/top padding so the dirty rect matches where onDraw paints it.
        if (verifyDrawable(drawable)) {
            Rect bounds = drawable.getBounds();
            int scrollX = getScrollX() + getPaddingLeft();
            int scrollY = getScrollY() + getPaddingTop();
            invalidate(bounds.left + scrollX, bounds.top + scrollY, scrollX + bounds.right, scrollY + bounds.bottom);
            return;
        }
        super.invalidateDrawable(drawable);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    public final void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int save = canvas.save();
        // Must match the offset used in invalidateDrawable, because indicator bounds start at the
        // content origin.
        canvas.translate((float) getPaddingLeft(), (float) getPaddingTop());
        this.indicator.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Each side is capped at 96 px before padding. For example, an intrinsic width of 120 with
        // 8 px padding each side measures 112.
        int min = Math.min(96, this.indicator.getIntrinsicWidth());
        int min2 = Math.min(96, this.indicator.getIntrinsicHeight());
        int[] drawableState = getDrawableState();
        if (this.indicator.isStateful()) {
            this.indicator.setState(drawableState);
        }
        setMeasuredDimension(View.resolveSizeAndState(min + getPaddingLeft() + getPaddingRight(), i, 0), View.resolveSizeAndState(min2 + getPaddingTop() + getPaddingBottom(), i2, 0));
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        int left;
        int width = w - (getPaddingLeft() + getPaddingRight());
        int height = h - (getPaddingTop() + getPaddingBottom());
        // Fit the indicator to the content box, keeping its aspect ratio and centring it. With a
        // 200x100 box and ratio 1: width 100, left 50, right 150, giving bounds 50,0,150,100.
        float indicatorRatio = ((float) this.indicator.getIntrinsicWidth()) / ((float) this.indicator.getIntrinsicHeight());
        float boxRatio = ((float) width) / ((float) height);
        int offset = 0;
        int top = 0;
        if (indicatorRatio != boxRatio) {
            if (boxRatio > indicatorRatio) {
                int fitWidth = (int) (indicatorRatio * height);
                left = (width - fitWidth) / 2;
                // setBounds takes right/bottom edges, so the size variables become edge
                // coordinates.
                width = fitWidth + left;
            } else {
                int fitHeight = (int) (width * (1.0f / indicatorRatio));
                offset = (height - fitHeight) / 2;
                height = fitHeight + offset;
                left = 0;
                top = offset;
            }
        } else {
            left = offset;
        }
        this.indicator.setBounds(left, top, width, height);
    }

    @Override
    public final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // Any other state stops the animation.
        if (i == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    /**
     * A null argument is ignored. The old indicator loses its callback and is stopped first, so it
     * can no longer invalidate this view.
     */
    public void setIndicator(Indicator newIndicator) {
        if (newIndicator != null) {
            Indicator oldIndicator = this.indicator;
            if (oldIndicator != null) {
                oldIndicator.setCallback(null);
                this.indicator.stop();
            }
            this.indicator = newIndicator;
            this.indicator.setCallback(this);
            this.indicator.start();
        }
    }


    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        if (i == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public final boolean verifyDrawable(Drawable drawable) {
        // Claiming the indicator lets invalidateDrawable repaint only its bounds.
        return super.verifyDrawable(drawable) || drawable == this.indicator;
    }
}
