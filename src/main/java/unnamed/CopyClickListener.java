package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.jetaflow.app.R;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import selvonex.abbas.app.AddOrderActivity;
import selvonex.abbas.app.AutoOrderActivity;
import selvonex.abbas.app.SearchUserActivity;
import selvonex.abbas.app.StoryOrderActivity;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;
import selvonex.abbas.app.ReferralActivity;
import android.content.Context;
import android.content.ClipboardManager;
import android.content.ClipData;
import android.view.View;

/**
 * Click listener shared by several screens. Dispatches on id; target must be the type the
 * matching case casts it to.
 */
public final class CopyClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public CopyClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 5: {
                // Copies the user's referral code to the clipboard.
                ReferralActivity activity = ((ReferralActivity.InviteFragment) target).activity;
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("referral_code", activity.referralCodeText.getText()));
                break;
            }
            case 0: {
                // Sends the order: the amount for every post (or for the profile), the speed and
                // the chosen comments. The answer shows the result dialog and the coins left.
                AddOrderActivity activity = (AddOrderActivity) target;
                Request request = new Request();
                request.method = Request.POST;
                request.prepare();
                request.addParam("setting", "add_order");
                request.addParam("action", activity.action);
                request.addParam("count", activity.amountEdit.getText().toString());
                request.addParam("speed", activity.speedSwitch.isChecked() ? "1" : "0");
                request.addParam("privacy", activity.privacySwitch.isChecked() ? "1" : "0");
                if (activity.action.equals("follow")) {
                    request.addParam("user_pk", activity.intent.getStringExtra("user_pk"));
                    request.addParam("username", activity.intent.getStringExtra("username"));
                    request.addParam("profile_pic_url", activity.intent.getStringExtra("profile_pic_url"));
                } else {
                    JSONArray posts = new JSONArray();
                    for (Object order : activity.orders) {
                        HashMap<String, String> post = new HashMap<>();
                        post.put("pk", ((Bundle) order).getString("pk"));
                        post.put("code", ((Bundle) order).getString("code"));
                        post.put("image_url", ((Bundle) order).getString("image_url"));
                        posts.put(new JSONObject(post));
                    }
                    request.put("posts", posts);
                }
                if (activity.action.equals("comment")) {
                    JSONArray comments = new JSONArray();
                    for (Object comment : activity.selectedComments) {
                        comments.put(((CommentRow) comment).text1);
                    }
                    request.put("comments", comments);
                }
                activity.loadingDialog.show();
                Net.RequestBuilder builder = new Net.RequestBuilder(activity);
                builder.net.request = request;
                builder.dispatch(new ResponseListener() {
                    @Override
                    public void onSuccess(String body) {
                        activity.loadingDialog.dismiss();
                        JSONArray registered = null;
                        try {
                            JSONObject response = new JSONObject(body);
                            AppPrefs.getInstance().putString("follow_coin", response.getString("follow_coin"));
                            AppPrefs.getInstance().putString("like_comment_coin", response.getString("like_comment_coin"));
                            activity.coinView.setText(AppPrefs.getInstance().getString(activity.intent.getBooleanExtra("request_follow", false) ? "follow_coin" : "like_comment_coin"));
                            registered = response.optJSONArray("posts");
                        } catch (JSONException ignored) {
                        }
                        activity.showOrderDialog(true, activity.getString(R.string.other_order_has_been_successfully_registered), registered);
                    }

                    @Override
                    public void onError(String message) {
                        activity.loadingDialog.dismiss();
                        activity.showOrderDialog(false, TextUtils.isEmpty(message) ? activity.getString(R.string.order_connect_err) : message, null);
                    }
                });
                break;
            }
            case 6: {
                // Auto-order packages for the profile shown.
                SearchUserActivity activity = (SearchUserActivity) target;
                if (TextUtils.isEmpty(activity.userPk)) break;
                activity.startActivity(new Intent(activity, AutoOrderActivity.class)
                        .putExtra("pk", activity.userPk)
                        .putExtra("username", activity.usernameView.getText().toString())
                        .putExtra("full_name", activity.fullName)
                        .putExtra("profile_pic_url", activity.profilePicUrl));
                break;
            }
            case 7: {
                // Validates the amount and the selection, then sends the story-view order for the
                // selected stories; the activity takes the answer.
                StoryOrderActivity activity = (StoryOrderActivity) target;
                int count = Integer.parseInt(activity.rangeInput.getText().toString());
                if (count < activity.minimumOrder || count > activity.maximumOrder || activity.getSelectedStories().isEmpty()) break;
                Request request = new Request();
                request.method = Request.POST;
                request.prepare();
                request.addParam("setting", "add_order");
                request.addParam("action", "seen");
                request.addParam("count", String.valueOf(count));
                request.addParam("like_story", activity.likeStorySwitch.isChecked() ? "1" : "0");
                request.addParam("user_pk", activity.getIntent().getStringExtra("pk"));
                request.addParam("username", activity.getIntent().getStringExtra("username"));
                JSONArray stories = new JSONArray();
                for (Bundle story : activity.getSelectedStories()) {
                    stories.put(story.getString("reel_id"));
                }
                request.put("stories", stories);
                activity.progressDialog.show();
                Net.RequestBuilder builder = new Net.RequestBuilder(activity);
                builder.net.request = request;
                builder.dispatch(activity);
                break;
            }
            default:
                break;
        }
    }
}
