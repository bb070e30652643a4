package unnamed;

/**
 * Answer of a request to the app's server, delivered on the main thread by ResponseTask.
 */
public interface ResponseListener {
    default void onSuccess(String body) {
    }

    // The server's message; empty when no reply came.
    default void onError(String message) {
    }
}
