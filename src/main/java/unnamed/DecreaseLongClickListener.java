package unnamed;

import android.view.View;

/**
 * Long press on a step button of an order amount: repeats the button's own click (its one-step
 * change) every 50 ms while the button stays pressed. The step belongs to the button's click
 * listener, so target and id only name the call site.
 */
public class DecreaseLongClickListener implements View.OnLongClickListener {

    public DecreaseLongClickListener(Object target) {
    }

    public DecreaseLongClickListener(Object target, int id) {
    }

    @Override
    public boolean onLongClick(View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.isPressed()) {
                    view.performClick();
                    view.postDelayed(this, 50);
                }
            }
        });
        return true;
    }
}
