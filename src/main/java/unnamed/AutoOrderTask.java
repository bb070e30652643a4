package unnamed;

import com.jetaflow.app.R;

import selvonex.abbas.app.AutoOrderActivity;

/**
 * Runs a second after the count was typed: the count is kept within the package's minimum and
 * maximum (the minimum when it is not a number), the price and the seek bar follow, and sending
 * is allowed again.
 */
public final class AutoOrderTask implements Runnable {
    public final AutoOrderActivity activity;

    public AutoOrderTask(AutoOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count;
        try {
            count = Integer.parseInt(activity.countInput.getText().toString());
        } catch (NumberFormatException e) {
            count = activity.minimumOrder;
        }
        count = Math.max(activity.minimumOrder, Math.min(activity.maximumOrder, count));
        activity.setOrderCount(count);
        activity.seekBar.setProgress(count);
        activity.orderDialog.findViewById(R.id.send).setEnabled(true);
    }
}
