package unnamed;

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
    @Override
    public void onError(String body) {
        if (body.isEmpty()) {
            callback.onNetworkError();
        } else {
            callback.onFailure(body);
        }
    }
}
