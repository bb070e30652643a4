package selvonex.abbas.app;

import android.app.ProgressDialog;
import android.content.Intent;

import unnamed.AccountManager;

/**
 * Posted through a Handler, so it runs on the thread that created that Handler.
 */
public final class AccountSwitchTask implements Runnable {

    public final AccountLoginConfirmListener parent;
    public final ProgressDialog dialog;

    public AccountSwitchTask(AccountLoginConfirmListener parent, ProgressDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Dismiss before finish() so the dialog does not outlive the activity window.
        dialog.dismiss();
        // Switch the session before launching LauncherActivity so it starts under the chosen user.
        AccountManager.switchAccount(parent.owner.accounts.get(parent.position).getString("user_id"));
        parent.owner.activity.startActivity(new Intent(parent.owner.activity, LauncherActivity.class));
        parent.owner.activity.finish();
    }
}
