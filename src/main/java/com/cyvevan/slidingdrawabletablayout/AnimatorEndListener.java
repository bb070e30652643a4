package com.cyvevan.slidingdrawabletablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.Objects;

/**
 * callback must be a CallbackWrapper, or every method throws ClassCastException. Only
 * onAnimationEnd reaches the wrapped listener.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {

    public final AnimatorController.AnimatorBase.AnimationCallback callback;

    public AnimatorEndListener(AnimatorController.AnimatorBase.AnimationCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Cancel and start only check that target is non-null; a null target throws
        // NullPointerException.
        Objects.requireNonNull(((CallbackWrapper) this.callback).target);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // 动画结束，通知回调
        ((CallbackWrapper) this.callback).target.onAnimationEnd();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Objects.requireNonNull(((CallbackWrapper) this.callback).target);
    }
}
