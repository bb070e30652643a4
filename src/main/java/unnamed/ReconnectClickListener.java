package unnamed;

import android.content.DialogInterface;

/**
 * The "try again" button of the network-error alert: loads the profile again.
 * Dispatches on id; target is the HomeFragment.
 */
public final class ReconnectClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int id;

    public ReconnectClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (id) {
            case 4:
                ((HomeFragment) target).loadUserProfile();
                break;
            default:
                break;
        }
    }
}
