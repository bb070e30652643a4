package unnamed;

import selvonex.abbas.app.ReferralActivity;
import android.content.DialogInterface;

/**
 * Dialog button listener. Dispatches on id; target must be the type the matching case casts it to.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int id;

    public DialogClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (id) {
            case 0:
                // OK of the failed-login dialog (target LoginActivity.RequestCallback) closes it.
                dialog.dismiss();
                break;
            case 1:
                // OK of the "referral plan is off" dialog closes the screen.
                ((ReferralActivity) target).finish();
                break;
            default:
                break;
        }
    }
}
