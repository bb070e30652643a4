package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The signed-in Instagram account: its user id is kept in AppPrefs under "current_user_id", its
 * record in AccountDatabase.
 */
public final class AccountManager {

    /**
     * "" when no account is current.
     */
    public static String getUserId() {
        return AppPrefs.getInstance().getString("current_user_id");
    }

    public static String currentUserId() {
        return getUserId();
    }

    /**
     * The stored record of the current account (user_id, username, password, profile_pic_url),
     * or null when there is none.
     */
    public static Bundle getCurrentAccount() {
        ArrayList<Bundle> accounts = AccountDatabase.getInstance().loadAccounts(getUserId());
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * Another account's stored profile and coins are stale: its "username" is cleared, so that
     * LauncherActivity loads the new current account before home shows it.
     */
    public static void switchAccount(String userId) {
        if (!userId.equals(getUserId()))
            AppPrefs.getInstance().putString("username", "");
        AppPrefs.getInstance().putString("current_user_id", userId);
    }
}
