package selvonex.abbas.app;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.jetaflow.app.R;

import java.util.ArrayList;

import unnamed.ItemClickListener;
import unnamed.AccountManager;

/**
 * Tapping the current account does nothing. Any other account asks before switching.
 */
public final class AccountLoginListener implements ItemClickListener {

    public final ArrayList<Bundle> accounts;
    public final AccountActivity activity;

    public AccountLoginListener(AccountActivity accountActivity, ArrayList<Bundle> accounts) {
        this.activity = accountActivity;
        this.accounts = accounts;
    }

    @Override
    public final void onItemClick(final int position) {
        // Every account Bundle needs a non-null user_id, or equals throws NullPointerException.
        if (this.accounts.get(position).getString("user_id").equals(AccountManager.currentUserId())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.login_to_account);
        builder.setMessage(String.format(this.activity.getString(R.string.do_you_want_to_sign_in_to_account), this.accounts.get(position).getString("username")));
        // The position is stored and used later, after the delay, to look up the user_id to switch
        // to.
        builder.setPositiveButton(R.string.yes, new AccountLoginConfirmListener(this, position));
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }
}
