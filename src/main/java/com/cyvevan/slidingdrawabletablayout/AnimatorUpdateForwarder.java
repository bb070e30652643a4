package com.cyvevan.slidingdrawabletablayout;

import android.animation.ValueAnimator;

/**
 * Turns ValueAnimator ticks into AnimationTarget.onUpdate calls and drops the animator argument.
 */
public final class AnimatorUpdateForwarder implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatorController.AnimatorBase.AnimationTarget target;

    public AnimatorUpdateForwarder(AnimatorController.AnimatorBase.AnimationTarget target) {
        super();
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.target.onUpdate();
    }
}
