package com.cyvevan.slidingdrawabletablayout;

/*
* 生命周期回调的包装
*/
public final class CallbackWrapper implements AnimatorController.AnimatorBase.AnimationCallback {

    public final AnimatorController.LifecycleCallback target;

    /**
     * The controller is not kept; only the listener is stored.
     */
    public CallbackWrapper(AnimatorController controller, final AnimatorController.LifecycleCallback listener) {
        super();
        this.target = listener;
    }

}
