package unnamed;

import selvonex.abbas.app.LoginActivity;

/**
 * Target of TaskRunnable case 1: an account_update answer LoginActivity could not read.
 */
public final class ResponseErrorHandler {
    public final LoginActivity activity;

    public ResponseErrorHandler(LoginActivity activity) {
        this.activity = activity;
    }
}
