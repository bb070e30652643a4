/*
 * Handles three button clicks chosen by the id set at construction, each casting target to its own
 * screen. 3 sends a typed referral code to the server, 0 opens a dialog for picking and adding
 * order comments, and 4 starts AddOrderActivity to order followers for the profile shown in
 * SearchUserActivity. A target of the wrong type for its id throws ClassCastException at click
 * time.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import selvonex.abbas.app.AddOrderActivity;
import selvonex.abbas.app.SearchUserActivity;
import selvonex.abbas.app.nac.Request;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.ReferralActivity;
import com.jetaflow.app.R;
import android.view.View;

/**
 * Click listener shared by several screens. Dispatches on id; target must be the type the
 * matching case casts it to.
 */
public final class RegisterCodeClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public RegisterCodeClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 3: {
                // Registers the typed code; the answer is the new referral status.
                ReferralActivity.ReferralListFragment fragment = (ReferralActivity.ReferralListFragment) target;
                ReferralActivity activity = fragment.activity;
                // Trimming means a code of only spaces counts as empty and is refused with a toast
                // before any request is built.
                String code = activity.referralCodeInput.getText().toString().trim();
                if (code.isEmpty()) {
                    BaseActivity.showToast(activity.getString(R.string.enter_referral_code));
                    break;
                }
                // On an emulator only the notCoveredMessage toast is shown and no request is sent.
                if (activity.isEmulator()) {
                    BaseActivity.showToast(activity.notCoveredMessage);
                    break;
                }
                activity.progressDialog.show();
                Net.RequestBuilder builder = new Net.RequestBuilder(activity);
                Request request = new Request();
                request.method = Request.METHOD_REFERRAL;
                // The method is set before prepare and the parameters follow it: "method" names
                // the server action RegisterCode and "code" carries the trimmed text.
                request.prepare();
                request.addParam("method", "RegisterCode");
                request.addParam("code", code);
                builder.net.request = request;
                // StatusLoadCallback gets the fragment and id 3, so the reply is routed back to
                // this list fragment.
                builder.dispatch(new StatusCallback(activity, new StatusLoadCallback(fragment, 3)));
                break;
            }
            case 0: {
                // The comment picker: the chosen comments are kept in selectedComments; a comment
                // the user adds joins the list and is saved with the settings.
                AddOrderActivity activity = (AddOrderActivity) target;
                View dialogView = activity.getLayoutInflater().inflate(R.layout.comment_picker_dialog, null);
                activity.recyclerView = dialogView.findViewById(R.id.recycler);
                activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                activity.countView = dialogView.findViewById(R.id.count);
                // The count shows how many comments are already selected when the dialog opens,
                // for example 2 chosen earlier shows "2".
                activity.countView.setText(String.valueOf(activity.selectedComments.size()));
                // The list is filled before the dialog is shown; after an add it is refreshed with
                // true instead.
                activity.refreshCommentList(false);
                EditText input = dialogView.findViewById(R.id.comment_input);
                dialogView.findViewById(R.id.add_comment).setOnClickListener(v -> {
                    String text = input.getText().toString().trim();
                    // Blank or space-only input adds nothing.
                    if (text.isEmpty()) return;
                    // CommentData.next builds the new entry from the current list and the text.
                    activity.comments.add(CommentData.next(activity.comments, text));
                    activity.refreshCommentList(true);
                    AddOrderActivity.saveComments(activity);
                    // The input is cleared only after the comment is stored and saved.
                    input.setText("");
                });
                // OK has no listener, so it only closes the dialog; recyclerView and countView
                // stay assigned on the activity.
                new AlertDialog.Builder(activity).setView(dialogView).setPositiveButton(R.string.ok, null).show();
                break;
            }
            case 4: {
                // Orders followers for the profile shown.
                SearchUserActivity activity = (SearchUserActivity) target;
                // Without a bound profile, meaning a null or empty userPk, the click does nothing.
                if (TextUtils.isEmpty(activity.userPk)) break;
                // start_count repeats followerCount, the follower count at the moment of ordering,
                // alongside the profile fields shown on screen.
                activity.startActivity(new Intent(activity, AddOrderActivity.class)
                        .putExtra("action", "follow")
                        .putExtra("request_follow", true)
                        .putExtra("title", activity.getString(R.string.order_followers_title))
                        .putExtra("name", activity.getString(R.string.order_followers_name))
                        .putExtra("username", activity.usernameView.getText().toString())
                        .putExtra("user_pk", activity.userPk)
                        .putExtra("full_name", activity.fullName)
                        .putExtra("profile_pic_url", activity.profilePicUrl)
                        .putExtra("follower_count", activity.followerCount)
                        .putExtra("following_count", activity.followingCount)
                        .putExtra("start_count", activity.followerCount)
                        .putExtra("is_private", activity.isPrivate));
                break;
            }
            default:
                break;
        }
    }
}
