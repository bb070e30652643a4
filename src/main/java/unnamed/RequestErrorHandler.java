package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import selvonex.abbas.app.LoginActivity;

/**
 * Answer of LoginActivity's account_update request. A failed request, or an answer that cannot
 * be read, toasts error_connect_server and closes the loading dialog (TaskRunnable cases 0, 1).
 */
public final class RequestErrorHandler implements ResponseListener {
    public final LoginActivity activity;

    public RequestErrorHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        try {
            activity.onAccountUpdated(body);
        } catch (JSONException e) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(new ResponseErrorHandler(activity), 1));
        }
    }

    @Override
    public void onError(String message) {
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 0));
    }
}
