package unnamed;

/**
 * Answer of an Instagram request (ApiService, or a request sent through CallbackAdapter).
 */
public interface RequestCallback {
    default void onSuccess(String body) {
    }

    // Instagram's error body.
    default void onFailure(String errorBody) {
    }

    // No reply came.
    default void onNetworkError() {
    }

    default void onError() {
    }
}
