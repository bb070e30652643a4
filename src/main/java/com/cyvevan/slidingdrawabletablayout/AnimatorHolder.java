package com.cyvevan.slidingdrawabletablayout;

import android.animation.ValueAnimator;

/*
* 持有实际的 ValueAnimator
* */
public final class AnimatorHolder extends AnimatorController.AnimatorBase {

    public final ValueAnimator animator;

    /**
     * The animator has no values or duration set here. The controller reaches it only through a
     * cast.
     */
    public AnimatorHolder() {
        animator = new ValueAnimator();
    }
}
