package unnamed;

import android.app.Activity;
import android.view.View;

import selvonex.abbas.app.AddOrderActivity;

/**
 * Dispatches on id; target must be the type the matching case casts it to.
 */
public final class SimpleClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public SimpleClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0: {
                ((Activity) target).finish();
                break;
            }
            case 1: {
                // One more; the amount's text watcher reprices it a second later.
                AddOrderActivity activity = (AddOrderActivity) target;
                try {
                    int number = Integer.parseInt(activity.amountEdit.getText().toString());
                    activity.amountEdit.setText(++number + "");
                } catch (NumberFormatException ignored) {
                }
                break;
            }
        }
    }
}
