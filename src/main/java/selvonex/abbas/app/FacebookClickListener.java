package selvonex.abbas.app;

import android.content.Intent;
import android.view.View;

/**
 * Shares the invite text and the user's referral code to the Facebook app. Nothing happens when
 * the app is not installed.
 */
public final class FacebookClickListener implements View.OnClickListener {
    public final ReferralActivity.InviteFragment fragment;

    public FacebookClickListener(ReferralActivity.InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ReferralActivity activity = fragment.activity;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.shareMessage + activity.referralCodeText.getText());
        intent.setPackage("com.facebook.katana");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
