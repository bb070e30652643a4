package selvonex.abbas.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jetaflow.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;
import unnamed.AccountDatabase;
import unnamed.AccountManager;
import unnamed.ApiService;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.ErrorHandler;
import unnamed.RequestErrorHandler;
import unnamed.TaskRunnable;
import unnamed.UserStore;

/**
 * Signs an Instagram account in, stores it as the current account, reports it to the app server
 * and restarts the app through LauncherActivity.
 */
public class LoginActivity extends BaseActivity {

    public AlertDialog loadingDialog;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public View loginButton;
    public JSONObject user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameEdit = findViewById(R.id.username);
        passwordEdit = findViewById(R.id.password);
        loginButton = findViewById(R.id.login);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.please_wait);
        builder.setCancelable(false);
        loadingDialog = builder.create();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // A stored account made current (switch or delete) is loaded as a sign-in loads it.
        Bundle account = getIntent().getBundleExtra("account");
        if (account != null) {
            loadingDialog.show();
            ApiService.getInstance().fetchUser(account.getString("user_id"), true, new RequestCallback(this, account.getString("password")));
        }
    }

    /**
     * An empty field is marked and nothing is sent.
     */
    public void login() {
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (username.isEmpty()) {
            usernameEdit.setError(getString(R.string.field_required));
            return;
        }
        if (password.isEmpty()) {
            passwordEdit.setError(getString(R.string.field_required));
            return;
        }
        loginButton.setEnabled(false);
        loadingDialog.show();
        ApiService.getInstance().login(username, password, new RequestCallback(this, password));
    }

    /**
     * The form can be sent again.
     */
    public void onRequestFailed() {
        loginButton.setEnabled(true);
    }

    /**
     * Stores the account (a new one marked for its first start), makes it current and sends
     * account_update (reason login) for it; the user is saved only once that has answered.
     */
    public void onLogin(JSONObject user, String password) throws JSONException {
        String userId = user.getString("pk");
        // A new account's first start gets HomeFragment's slow preparation bar.
        if (AccountDatabase.getInstance().loadAccounts(userId).isEmpty())
            AppPrefs.getInstance().putBoolean("startup_" + userId, true);
        AccountDatabase.getInstance().saveAccount(userId, user.getString("username"), password, user.optString("profile_pic_url"));
        AccountManager.switchAccount(userId);
        this.user = user;

        Net.RequestBuilder builder = new Net.RequestBuilder(this);
        Request request = new Request();
        request.method = Request.ACCOUNT_UPDATE;
        request.sign();
        request.put("reason", "login");
        request.put("username", user.getString("username"));
        request.put("full_name", user.optString("full_name"));
        request.put("user_picture", user.optString("profile_pic_url"));
        builder.net.request = request;
        builder.dispatch(new RequestErrorHandler(this));
    }

    /**
     * The account_update answer: its coins and every "settings" key go into AppPrefs under the
     * same names (JSON booleans as booleans, anything else as a String), the user is saved (from
     * now on LauncherActivity counts the account as loaded), then the app restarts.
     */
    public void onAccountUpdated(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.putString("follow_coin", json.getString("follow_coin"));
        prefs.putString("like_comment_coin", json.getString("like_comment_coin"));
        JSONObject settings = json.getJSONObject("settings");
        Iterator<String> keys = settings.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = settings.get(key);
            if (value instanceof Boolean) {
                prefs.putBoolean(key, (Boolean) value);
            } else {
                prefs.putString(key, String.valueOf(value));
            }
        }
        UserStore.getInstance().saveUser(user);
        loadingDialog.dismiss();
        startActivity(new Intent(this, LauncherActivity.class));
        finish();
    }

    /**
     * Answer of the Instagram sign-in. An error body (e.g. a wrong password) is shown, through
     * ErrorHandler's dialogs where it is one of theirs, and the form stays; a failed request posts
     * TaskRunnable case 2 (the login_err dialog).
     */
    public static final class RequestCallback implements unnamed.RequestCallback {
        public final LoginActivity outer;
        public final String password;

        public RequestCallback(LoginActivity outer, String password) {
            this.outer = outer;
            this.password = password;
        }

        @Override
        public void onSuccess(String body) {
            try {
                outer.onLogin(new JSONObject(body).getJSONObject("user"), password);
            } catch (JSONException e) {
                onError();
            }
        }

        @Override
        public void onFailure(String body) {
            outer.loadingDialog.dismiss();
            outer.onRequestFailed();
            if (ErrorHandler.handle(outer, body, 1)) {
                return;
            }
            String message = outer.getString(R.string.login_err);
            try {
                message = new JSONObject(body).optString("message", message);
            } catch (Exception e) {
            }
            BaseActivity.showToast(message);
        }

        @Override
        public void onNetworkError() {
            onError();
        }

        @Override
        public void onError() {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 2));
        }
    }
}
