package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.jetaflow.app.R;

import selvonex.abbas.app.AutoOrderActivity;

/**
 * Watches the count of the package order form: sending waits until a second after the last
 * edit, when the pending task checks the count.
 */
public final class CountTextWatcher implements TextWatcher {
    public final AutoOrderActivity activity;

    public CountTextWatcher(AutoOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.orderDialog.findViewById(R.id.send).setEnabled(false);
        activity.handler.removeCallbacks(activity.pendingTask);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.handler.postDelayed(activity.pendingTask, 1000L);
    }
}
