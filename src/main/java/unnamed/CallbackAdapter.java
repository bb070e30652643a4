package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the answer of an Instagram request on to a RequestCallback.
 */
public final class CallbackAdapter implements ResponseListener {
    public final RequestCallback callback;

    public CallbackAdapter(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String body) {
        callback.onSuccess(body);
    }

    // For Instagram requests ResponseTask passes the error body; it is empty when no reply came.
    // An Instagram error body says "status": "fail"; any other error is a bodiless failure.
    @Override
    public void onError(String body) {
        if (body.isEmpty()) {
            callback.onNetworkError();
            return;
        }
        try {
            if (new JSONObject(body).optString("status").equals("fail")) {
                callback.onFailure(body);
                return;
            }
        } catch (JSONException ignored) {
        }
        callback.onError();
    }
}
