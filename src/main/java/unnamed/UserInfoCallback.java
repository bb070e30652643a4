/*
 * Handles a profile request for SearchUserActivity. A body is cached under key before
 * bindUserProfile shows it. Each failure path shows a message and then finishes the activity, so
 * the screen does not stay open without a profile.
 */
package unnamed;

import com.jetaflow.app.R;

import selvonex.abbas.app.SearchUserActivity;

/**
 * Answer of a profile request: the profile is cached under key and shown. Without a profile the
 * screen closes.
 */
public class UserInfoCallback implements RequestCallback {
    public final SearchUserActivity activity;
    public final String key;

    public UserInfoCallback(SearchUserActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onSuccess(String body) {
        SearchUserActivity.cacheValue(key, body);
        activity.bindUserProfile(body);
    }

    @Override
    public void onFailure(String errorBody) {
        // ErrorHandler gets the first chance with code 3; the generic message shows only if it
        // returns false, and the screen closes either way.
        if (!ErrorHandler.handle(activity, errorBody, 3)) {
            BaseActivity.showToast(activity.getString(R.string.err_connect_server_instagram));
        }
        activity.finish();
    }

    @Override
    public void onNetworkError() {
        onError();
    }

    @Override
    public void onError() {
        BaseActivity.showToast(activity.getString(R.string.error_connect_server));
        activity.finish();
    }
}
