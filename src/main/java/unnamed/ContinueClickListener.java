package unnamed;

import android.content.DialogInterface;

import selvonex.abbas.app.SearchUserActivity;

/**
 * Dialog button listener. Dispatches on id; target must be the type the matching case casts it to.
 */
public final class ContinueClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int id;

    public ContinueClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (id) {
            case 2: {
                // "Continue" on the private-account dialog: closes it and the profile.
                dialog.dismiss();
                ((SearchUserActivity) target).finish();
                break;
            }
        }
    }
}
