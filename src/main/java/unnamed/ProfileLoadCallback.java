/*
 * Fills the fragment's header from a user lookup reply. It parses the user object, saves it
 * through UserStore, then sets the username and counts from the reply and the post count and
 * picture from AppPrefs. Parse errors are swallowed, and the three failure methods do nothing.
 * There is no activity check, so the fragment's views must already exist.
 */
package unnamed;

import org.json.JSONObject;

import selvonex.abbas.app.MainActivity;

public final class ProfileLoadCallback implements RequestCallback {
    public final HomeFragment fragment;

    public ProfileLoadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject userObject = new JSONObject(response).getJSONObject("user");
            UserStore.getInstance().saveUser(userObject);

            fragment.usernameTv.setText(userObject.getString("username"));
            int followerCount = Integer.parseInt(userObject.getString("follower_count"));
            String followerText = userObject.getString("follower_count");
            // Follower counts above 10000 show as thousands, so 15250 gives 15k.
            if (followerCount > 10000) {
                followerText = (followerCount / 1000) + "k";
            }
            fragment.followerCountTv.setText(followerText);
            fragment.followingCountTv.setText(userObject.getString("following_count"));
            fragment.postCountTv.setText(AppPrefs.getInstance().getString("media_count"));
            com.bumptech.glide.Glide.with(MainActivity.instance)
                    .load(AppPrefs.getInstance().getString("profile_pic_url"))
                    .into(fragment.profileImage);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String response) {
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onError() {
    }
}
