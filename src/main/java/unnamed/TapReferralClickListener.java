/*
 * A click listener shared by several screens, where id picks the action and the type target is
 * cast to. Id 4 moves the referral pager, id 0 looks up a username for a follow order, and id 5
 * offers like or comment orders for the selected posts. Any other id does nothing. A target that
 * does not match its id fails with ClassCastException on click.
 */
package unnamed;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import com.jetaflow.app.R;
import java.util.ArrayList;
import selvonex.abbas.app.AddOrderActivity;
import selvonex.abbas.app.SearchUserActivity;
import selvonex.abbas.app.ShowPostActivity;
import selvonex.abbas.app.ReferralActivity;
import android.view.View;

/**
 * Click listener shared by several screens. Dispatches on id; target must be the type the
 * matching case casts it to.
 */
public final class TapReferralClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public TapReferralClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 4:
                // Shows the referral list page, where a code can be registered.
                ((ReferralActivity.InviteFragment) target).activity.viewPager.setCurrentItem(1, true);
                break;
            case 0: {
                // Follow orders: looks up another username and makes it the order's profile.
                AddOrderActivity activity = (AddOrderActivity) target;
                // The field is looked up and stored on the activity at each click, so it is set
                // before it is read.
                activity.searchEdit = activity.findViewById(R.id.search_username);
                // trim drops spaces around the typed name; an empty name is still sent.
                String username = activity.searchEdit.getText().toString().trim();
                // Every failure path below dismisses this dialog; onSuccess only passes the body
                // to fillUserExtras.
                activity.loadingDialog.show();
                ApiService.getInstance().fetchUserByQuery(username, true, new RequestCallback() {
                    @Override
                    public void onSuccess(String body) {
                        activity.fillUserExtras(body);
                    }

                    @Override
                    public void onFailure(String errorBody) {
                        activity.loadingDialog.dismiss();
                        // ErrorHandler gets the first chance with code 3; the generic Instagram
                        // message shows only when it returns false.
                        if (!ErrorHandler.handle(activity, errorBody, 3)) {
                            BaseActivity.showToast(activity.getString(R.string.err_connect_server_instagram));
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        // A network error gets the same dialog dismissal and message as onError.
                        onError();
                    }

                    @Override
                    public void onError() {
                        activity.loadingDialog.dismiss();
                        BaseActivity.showToast(activity.getString(R.string.error_connect_server));
                    }
                });
                break;
            }
            case 5: {
                // Orders likes or comments for the selected posts.
                SearchUserActivity activity = (SearchUserActivity) target;
                // Selected posts are collected in list order; e.g. with posts 2 and 5 selected,
                // post 2 becomes the first order.
                ArrayList<Bundle> selected = new ArrayList<>();
                for (Bundle post : activity.posts) {
                    if (post.getBoolean("selected")) selected.add(post);
                }
                // With nothing selected, no dialog opens.
                if (selected.isEmpty()) break;
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{activity.getString(R.string.order_likes_title), activity.getString(R.string.order_comments_title)},
                                (dialog, which) -> activity.startActivity(ShowPostActivity.orderIntent(activity, which == 0 ? "like" : "comment", selected.get(0))
                                        .putParcelableArrayListExtra("orders", selected)))
                        .show();
                break;
            }
            default:
                break;
        }
    }
}
