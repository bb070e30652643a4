package unnamed;

import android.view.View;

/**
 * Click guard of a send button: after a click, further clicks are dropped until TaskRunnable
 * case 3 releases it, so one press sends one order.
 */
public final class ClickThrottle implements View.OnClickListener {
    public boolean locked;
    public final View.OnClickListener listener;

    public ClickThrottle(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (locked) {
            return;
        }
        locked = true;
        view.postDelayed(new TaskRunnable(this, 3), 1000L);
        listener.onClick(view);
    }
}
