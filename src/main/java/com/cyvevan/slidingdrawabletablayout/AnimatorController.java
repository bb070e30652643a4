package com.cyvevan.slidingdrawabletablayout;

/**
 * Every method casts holder to AnimatorHolder, so any other AnimatorBase subclass throws
 * ClassCastException.
 */
public final class AnimatorController {
    public final AnimatorBase holder;

    public AnimatorController(AnimatorBase holder) {
        this.holder = holder;
    }

    public final void cancel() {
        ((AnimatorHolder) holder).animator.cancel();
    }

    public final boolean isRunning() {
        return ((AnimatorHolder) holder).animator.isRunning();
    }

    /*
    * 通知外部的动画更新监听器
    */
    public final void addUpdateListener(final UpdateListener listener) {
        // Chain: ValueAnimator tick, then AnimatorUpdateForwarder, then this target, then the
        // listener with this controller. Each call adds one more listener, and none is removed
        // here.
        AnimatorBase.AnimationTarget target = new AnimatorBase.AnimationTarget() {

            @Override
            public void onUpdate() {
                listener.onAnimationUpdate(AnimatorController.this);
            }
        };
        ((AnimatorHolder) holder).animator.addUpdateListener(new AnimatorUpdateForwarder(target));
    }

    public abstract static class AnimatorBase {

        public interface AnimationCallback {
        }

        public interface AnimationTarget {

            void onUpdate();
        }
    }

    public static class LifecycleCallbackAdapter implements LifecycleCallback {

        @Override
        public void onAnimationEnd() {
        }
    }

    /*
    * 生命周期的回调
    */
    public interface LifecycleCallback {

        void onAnimationEnd();
    }

    public interface UpdateListener {

        void onAnimationUpdate(AnimatorController controller);
    }
}
