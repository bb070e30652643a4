package unnamed;

import android.content.DialogInterface;

import selvonex.abbas.app.LoginActivity;

/**
 * Dialog button listener. Dispatches on id; target must be the type the matching case casts it to.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int id;

    public DialogActionListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (id) {
            case 1: {
                // "support" of the failed-login dialog: writes to the support address.
                LoginActivity.RequestCallback callback = (LoginActivity.RequestCallback) target;
                callback.outer.sendEmail();
                break;
            }
            default:
                break;
        }
    }
}
