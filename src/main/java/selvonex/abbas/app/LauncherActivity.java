package selvonex.abbas.app;

import android.content.Intent;
import android.os.Bundle;

import unnamed.AccountManager;
import unnamed.AppPrefs;
import unnamed.BaseActivity;

/**
 * Starts the app: MainActivity when the current account is loaded, otherwise LoginActivity (with
 * the current account, if any, to load). Earlier screens are cleared, so it also restarts the app.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle account = AccountManager.getCurrentAccount();
        boolean loaded = account != null && !AppPrefs.getInstance().getString("username").isEmpty();
        Intent intent = new Intent(this, loaded ? MainActivity.class : LoginActivity.class).putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
