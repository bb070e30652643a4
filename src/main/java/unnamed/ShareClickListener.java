/*
 * Handles two button clicks by id, each casting target to its own screen type: 3 shares the
 * referral invitation from ReferralActivity's InviteFragment, and 2 looks up a typed username for
 * AutoOrderActivity.
 */
package unnamed;

import selvonex.abbas.app.ReferralActivity;
import selvonex.abbas.app.AutoOrderActivity;
import com.jetaflow.app.R;
import android.content.Intent;
import android.view.View;

/**
 * Click listener shared by several screens. Dispatches on id; target must be the type the
 * matching case casts it to.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public ShareClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 3: {
                // Shares the invite text followed by the user's referral code.
                ReferralActivity activity = ((ReferralActivity.InviteFragment) target).activity;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The share text is shareMessage with the code view's current text appended
                // directly, with no separator added here.
                intent.putExtra(Intent.EXTRA_TEXT, activity.shareMessage + activity.referralCodeText.getText());
                // A null chooser title leaves the system default.
                activity.startActivity(Intent.createChooser(intent, null));
                break;
            }
            case 2: {
                // Looks up the typed username; its profile becomes the one the packages are for.
                AutoOrderActivity activity = (AutoOrderActivity) target;
                // The input view is looked up again on each click and stored on the activity
                // before use.
                activity.searchInput = activity.findViewById(R.id.search_input);
                activity.progressDialog.show();
                // Sent as a username query with the same true flag SearchTask uses; trimming drops
                // spaces around the name.
                ApiService.getInstance().fetchUserByQuery(activity.searchInput.getText().toString().trim(), true, new RequestCallback() {
                    @Override
                    public void onSuccess(String body) {
                        // Success hands the raw body to parseUserInfo; this callback does not
                        // dismiss the progress dialog on that path.
                        activity.parseUserInfo(body);
                    }

                    @Override
                    public void onFailure(String errorBody) {
                        // An error body and a network failure both end in onError, which dismisses
                        // the dialog and shows the Instagram server toast.
                        onError();
                    }

                    @Override
                    public void onNetworkError() {
                        onError();
                    }

                    @Override
                    public void onError() {
                        activity.progressDialog.dismiss();
                        BaseActivity.showToast(activity.getString(R.string.err_connect_server_instagram));
                    }
                });
                break;
            }
            default:
                break;
        }
    }
}
