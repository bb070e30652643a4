package unnamed;

import com.jetaflow.app.R;

import selvonex.abbas.app.AddOrderActivity;
import selvonex.abbas.app.StoryOrderActivity;

/**
 * Dispatches on id; target must be the type the matching case casts it to.
 */
public final class DebounceRunnable implements Runnable {
    public final Object target;
    public final int id;

    public DebounceRunnable(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 1: {
                // A second after typing: the amount is clamped to the configured limits (an empty
                // or invalid amount becomes the minimum), priced, and sending is allowed again.
                AddOrderActivity activity = (AddOrderActivity) target;
                int amount = Math.max(activity.minimumOrder, Math.min(activity.maximumOrder, activity.enteredAmount()));
                activity.updateTotal(amount);
                activity.rangeSeekBar.setProgress(amount);
                activity.findViewById(R.id.send).setEnabled(true);
                break;
            }
            case 3: {
                // The same for story views; with several stories sending also needs one selected.
                StoryOrderActivity activity = (StoryOrderActivity) target;
                int count;
                try {
                    count = Integer.parseInt(activity.rangeInput.getText().toString());
                } catch (NumberFormatException e) {
                    count = activity.minimumOrder;
                }
                count = Math.max(activity.minimumOrder, Math.min(activity.maximumOrder, count));
                activity.updatePrice(count);
                activity.seekBar.setProgress(count);
                activity.findViewById(R.id.send).setEnabled(activity.storyCount > 0);
                break;
            }
        }
    }
}
