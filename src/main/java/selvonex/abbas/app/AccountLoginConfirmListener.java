package selvonex.abbas.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.jetaflow.app.R;

public final class AccountLoginConfirmListener implements DialogInterface.OnClickListener {

    public final AccountLoginListener owner;
    public final int position;

    public AccountLoginConfirmListener(AccountLoginListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final ProgressDialog progressDialog = new ProgressDialog(this.owner.activity);
        // Not cancelable, so the wait cannot be dismissed while the switch is pending.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(this.owner.activity.getResources().getString(R.string.please_wait));
        progressDialog.show();
        // elapsed milliseconds since the screen opened; wait until five seconds have passed
        long nextTime = (System.currentTimeMillis() / 1000 - this.owner.activity.startTime) * 1000;
        // Both times are whole seconds, so the result moves in 1000 ms steps. Opened 2 s ago gives
        // a 3000 ms delay; 7 s ago gives none.
        if (nextTime >= 5000) {
            nextTime = 0;
        } else {
            nextTime = 5000 - nextTime;
        }
        // The delay is never negative; at or past five seconds the task runs on the next loop.
        new Handler().postDelayed(new AccountSwitchTask(this, progressDialog), nextTime);
    }
}
