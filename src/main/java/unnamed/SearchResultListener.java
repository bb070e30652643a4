/*
 * Receives the Instagram lookup result for a HomeFragment search and acts only when id is 6. Each
 * callback first compares its counter, set by SearchTask.execute, with the fragment's
 * searchCounter and returns if they differ, then hides the search dialog's progress bar. Success
 * parses the user and opens SearchUserActivity. A failure goes to ErrorHandler and otherwise
 * toasts; a network error takes the onError path.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jetaflow.app.R;

import org.json.JSONObject;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.SearchUserActivity;

/**
 * The answer of a SearchTask. An answer whose number is no longer the fragment's searchCounter
 * is stale and dropped. Dispatches on id; target is the HomeFragment.
 */
public final class SearchResultListener implements RequestCallback {
    public final Object target;
    public final int id;
    /**
     * Written by SearchTask.execute before the request is sent; it stays 0 if the listener is used
     * without a SearchTask.
     */
    public int counter;

    public SearchResultListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onSuccess(String response) {
        switch (id) {
            case 6: {
                HomeFragment fragment = (HomeFragment) target;
                // For example, with searchCounter now 5, a reply carrying 4 returns here without
                // touching the dialog.
                if (counter != fragment.searchCounter) return;
                fragment.searchDialog.findViewById(R.id.progressBar).setVisibility(View.GONE);
                try {
                    // The user found opens in SearchUserActivity.
                    JSONObject user = new JSONObject(response).getJSONObject("user");
                    Bundle bundle = new Bundle();
                    // pk and username are required, since getString throws if either is missing
                    // and falls to the toast below; full_name and profile_pic_url become empty
                    // through optString.
                    bundle.putString("pk", user.getString("pk"));
                    bundle.putString("username", user.getString("username"));
                    bundle.putString("full_name", user.optString("full_name"));
                    bundle.putString("profile_pic_url", user.optString("profile_pic_url"));
                    // The bundle is also kept in storedBundles before the screen starts.
                    fragment.storedBundles.add(bundle);
                    Intent intent = new Intent(MainActivity.instance, SearchUserActivity.class);
                    intent.putExtra("user", bundle);
                    MainActivity.instance.startActivity(intent);
                } catch (Exception e) {
                    BaseActivity.showToast(MainActivity.instance.getString(R.string.err_connect_server_instagram));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(String response) {
        switch (id) {
            case 6: {
                HomeFragment fragment = (HomeFragment) target;
                if (counter != fragment.searchCounter) return;
                fragment.searchDialog.findViewById(R.id.progressBar).setVisibility(View.GONE);
                // ErrorHandler gets the error body with mode 2, and the toast shows only when it
                // returns false.
                if (!ErrorHandler.handle(MainActivity.instance, response, 2)) {
                    BaseActivity.showToast(MainActivity.instance.getString(R.string.err_connect_server_instagram));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onNetworkError() {
        // A network error gets the same stale check, progress hiding and toast as onError.
        onError();
    }

    @Override
    public void onError() {
        switch (id) {
            case 6: {
                HomeFragment fragment = (HomeFragment) target;
                if (counter != fragment.searchCounter) return;
                fragment.searchDialog.findViewById(R.id.progressBar).setVisibility(View.GONE);
                BaseActivity.showToast(MainActivity.instance.getString(R.string.err_connect_server_instagram));
                break;
            }
            default:
                break;
        }
    }
}
