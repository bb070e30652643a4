package unnamed;

import android.content.DialogInterface;

/**
 * The "try again" button of the error alert: loads the profile again.
 * Dispatches on id; target is the HomeFragment.
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int id;

    public RetryClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (id) {
            case 2:
                ((HomeFragment) target).loadUserProfile();
                break;
            default:
                break;
        }
    }
}
