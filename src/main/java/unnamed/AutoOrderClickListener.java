/*
 * Handles clicks on the auto-order screen, where target is the AutoOrderActivity and id picks the
 * action: 0 closes the screen, 1 opens the comment picker and 2 sends the order. The picker stores
 * its views in the activity's fields (commentsRecycler, selectedCountView), where showComments and
 * the comment click callback later update them. The order is a POST built from the activity's
 * order type, package, count and user info. A successful answer stores the new coin balance before
 * the result dialog opens.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jetaflow.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.app.AutoOrderActivity;
import selvonex.abbas.app.nac.Net;
import selvonex.abbas.app.nac.Request;

/**
 * Clicks of the auto-order screen. Dispatches on id; target must be the type the matching case
 * casts it to.
 */
public final class AutoOrderClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public AutoOrderClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // Ids other than 0, 1 and 2 do nothing.
        switch (id) {
            case 0:
                ((AutoOrderActivity) target).finish();
                break;
            case 1: {
                // The comment picker: the chosen comments are kept in selectedComments; a comment
                // the user adds joins the list and is saved with the settings.
                AutoOrderActivity activity = (AutoOrderActivity) target;
                View dialogView = activity.getLayoutInflater().inflate(R.layout.comment_picker_dialog, null);
                activity.commentsRecycler = dialogView.findViewById(R.id.recycler);
                activity.commentsRecycler.setLayoutManager(new LinearLayoutManager(activity));
                activity.selectedCountView = dialogView.findViewById(R.id.count);
                // selectedComments lives on the activity, so the count starts with any comments
                // chosen during an earlier opening of the picker.
                activity.selectedCountView.setText(String.valueOf(activity.selectedComments.size()));
                activity.showComments(false);
                EditText input = dialogView.findViewById(R.id.comment_input);
                dialogView.findViewById(R.id.add_comment).setOnClickListener(v -> {
                    String text = input.getText().toString().trim();
                    // Blank or whitespace-only input adds nothing and leaves the field as it is.
                    if (text.isEmpty()) return;
                    // The new comment gets an id one above the highest existing id. For example,
                    // existing ids 3 and 7 give 8.
                    activity.comments.add(CommentData.next(activity.comments, text));
                    activity.showComments(true);
                    AutoOrderActivity.saveCommentCache(activity);
                    input.setText("");
                });
                // The OK button has no listener, so it only closes the dialog. Selections are
                // already recorded in selectedComments as each comment is tapped.
                new AlertDialog.Builder(activity).setView(dialogView).setPositiveButton(R.string.ok, null).show();
                break;
            }
            case 2: {
                // Sends the package order for the profile; the answer opens the result dialog.
                AutoOrderActivity activity = (AutoOrderActivity) target;
                // The count field must hold a whole number here, otherwise parseInt throws
                // NumberFormatException.
                int count = Integer.parseInt(activity.countInput.getText().toString());
                activity.progressDialog.show();
                // orderType indexes this array: 0 gives likes, 1 comments and 2 story views. Any
                // other value throws ArrayIndexOutOfBoundsException.
                String[] actions = {"auto_like", "auto_comment", "auto_seen_story"};
                Net.RequestBuilder builder = new Net.RequestBuilder(activity);
                Request request = new Request();
                request.method = Request.POST;
                request.prepare();
                request.addParam("setting", "add_order");
                request.addParam("action", actions[activity.orderType]);
                request.addParam("package_id", String.valueOf(activity.packageId));
                request.addParam("count", String.valueOf(count));
                request.addParam("user_pk", activity.userInfo.getString("pk"));
                request.addParam("username", activity.userInfo.getString("username"));
                // Only comment orders (type 1) carry the chosen texts, as a JSON array made from
                // each selected row's text1.
                if (activity.orderType == 1) {
                    JSONArray comments = new JSONArray();
                    for (CommentRow comment : activity.selectedComments) {
                        comments.put(comment.text1);
                    }
                    request.put("comments", comments);
                }
                builder.net.request = request;
                builder.dispatch(new ResponseListener() {
                    @Override
                    public void onSuccess(String body) {
                        // Both dialogs close before the body is parsed. A body without
                        // like_comment_coin still shows success; the JSONException only skips the
                        // coin update.
                        activity.progressDialog.dismiss();
                        activity.orderDialog.dismiss();
                        try {
                            // The balance is saved first and the view then reads it back from
                            // AppPrefs, so the screen shows the stored value.
                            AppPrefs.getInstance().putString("like_comment_coin", new JSONObject(body).getString("like_comment_coin"));
                            activity.coinCountView.setText(AppPrefs.getInstance().getString("like_comment_coin"));
                        } catch (JSONException ignored) {
                        }
                        AutoOrderActivity.showOrderResultDialog(activity, true, activity.getString(R.string.other_order_has_been_successfully_registered));
                    }

                    @Override
                    public void onError(String message) {
                        activity.progressDialog.dismiss();
                        // An empty error message falls back to the generic order connection error
                        // text.
                        AutoOrderActivity.showOrderResultDialog(activity, false, message.isEmpty() ? activity.getString(R.string.order_connect_err) : message);
                    }
                });
                break;
            }
        }
    }
}
