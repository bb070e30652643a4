package selvonex.abbas.app;

import android.content.Intent;
import android.os.Bundle;

import unnamed.AccountManager;
import unnamed.BaseActivity;

/**
 * Starts the app: LoginActivity when no account is current, otherwise MainActivity. Earlier
 * screens are cleared, so it also restarts the app.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, AccountManager.getCurrentAccount() == null ? LoginActivity.class : MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
