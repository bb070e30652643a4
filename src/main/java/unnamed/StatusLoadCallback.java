/*
 * Fills the referral list page from the status already stored on the activity, so it must run only
 * after that status is set. Only id 3 does anything; any other id returns without effect. It
 * writes the totals, either the referrer card or the code field, and a fresh list of referred
 * users into the activity's views and list. It then refreshes the adapter and the empty view.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;

import selvonex.abbas.app.ReferralActivity;

/**
 * Runs once the referral status is loaded. Dispatches on id; target must be the type the matching
 * case casts it to.
 */
public final class StatusLoadCallback implements Runnable {
    /**
     * For id 3 this must be a ReferralListFragment; its activity field supplies the status and
     * every view written below.
     */
    public final Object target;
    public final int id;

    public StatusLoadCallback(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 3: {
                // The referral list page: totals, who referred this user (or the code field) and
                // the users this user referred.
                ReferralActivity activity = ((ReferralActivity.ReferralListFragment) target).activity;
                // A missing or mistyped key throws JSONException and filling stops at that key.
                // Views set before it keep their new values, and the list holds only the users
                // added so far.
                try {
                    JSONObject status = activity.status;
                    // NumberFormat.getInstance uses the default locale's grouping, so 12345 shows
                    // as "12,345" in an English locale.
                    activity.totalReferralText.setText(NumberFormat.getInstance().format(status.getInt("total_referral")));
                    activity.totalCoinsText.setText(NumberFormat.getInstance().format(status.getInt("total_coins")));
                    // optJSONObject gives null when my_referral is absent or not an object; then
                    // the code field shows instead of the referrer card.
                    JSONObject referrer = status.optJSONObject("my_referral");
                    if (referrer != null) {
                        activity.myReferralView.setVisibility(View.GONE);
                        activity.myReferralRoot.setVisibility(View.VISIBLE);
                        activity.usernameText.setText(referrer.getString("username"));
                        activity.fullNameText.setText(referrer.getString("full_name"));
                        activity.joinedText.setText(referrer.getString("joined_date"));
                        // The picture loads only when the server allows it; otherwise logoImage
                        // keeps whatever it showed before.
                        if (referrer.getBoolean("can_load_user_picture"))
                            com.bumptech.glide.Glide.with(activity).load(referrer.getString("user_picture")).into(activity.logoImage);
                    } else {
                        activity.myReferralView.setVisibility(View.VISIBLE);
                        activity.myReferralRoot.setVisibility(View.GONE);
                    }
                    // Clearing first means a second run replaces the users instead of adding them
                    // twice.
                    activity.referredUsers.clear();
                    JSONArray users = status.getJSONArray("users");
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        // Each user becomes a Bundle with the same keys as the JSON, which the
                        // adapter reads.
                        Bundle data = new Bundle();
                        data.putString("username", user.getString("username"));
                        data.putString("full_name", user.getString("full_name"));
                        data.putString("joined_date", user.getString("joined_date"));
                        data.putInt("total_follow_profit", user.getInt("total_follow_profit"));
                        data.putInt("total_like_comment_profit", user.getInt("total_like_comment_profit"));
                        data.putBoolean("can_load_user_picture", user.getBoolean("can_load_user_picture"));
                        data.putString("user_picture", user.getString("user_picture"));
                        activity.referredUsers.add(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the list and empty view are refreshed even after a
                // parse error.
                activity.referredUsersAdapter.notifyDataSetChanged();
                // The empty view shows when no user was added, e.g. an empty "users" array or an
                // error before the first user.
                activity.emptyView.setVisibility(activity.referredUsers.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
