package unnamed;

import com.suke.widget.SwitchButton;

/**
 * Dispatches on id; target must be the type the matching case casts it to.
 */
public final class SwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final Object target;
    public final int id;

    public SwitchListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (id) {
            case 1: {
                // The order's privacy: the send reads the switch, so a change needs nothing here.
                break;
            }
        }
    }
}
