package unnamed;

import com.suke.widget.SwitchButton;

import selvonex.abbas.app.AddOrderActivity;

/**
 * The order screen's speed switch (reprices the amount) and its comment picker (shows how many
 * comments are chosen).
 */
public final class ActivityListener implements SwitchButton.OnCheckedChangeListener, ItemClickListener {
    public final AddOrderActivity activity;

    public ActivityListener(AddOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        activity.updateTotal(activity.enteredAmount());
    }

    @Override
    public void onItemClick(int position) {
        activity.countView.setText(String.valueOf(activity.selectedComments.size()));
    }
}
