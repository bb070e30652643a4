package unnamed;

import android.content.DialogInterface;

/**
 * The "try again" button of the profile-load error alerts (5), the network-error alert (4) and
 * the error alert (2): loads the profile again.
 * Dispatches on id; target is the HomeFragment.
 */
public final class TryAgainClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int id;

    public TryAgainClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (id) {
            case 2:
            case 4:
            case 5:
                ((HomeFragment) target).loadUserProfile();
                break;
            default:
                break;
        }
    }
}
