package selvonex.abbas.app;

import android.content.Intent;
import android.view.View;

/**
 * Shares the invite text and the user's referral code to the Facebook app, or to the app of
 * packageName. Nothing happens when the app is not installed.
 */
public class FacebookClickListener implements View.OnClickListener {
    public final ReferralActivity.InviteFragment fragment;
    public final String packageName;

    public FacebookClickListener(ReferralActivity.InviteFragment fragment) {
        this(fragment, "com.facebook.katana");
    }

    FacebookClickListener(ReferralActivity.InviteFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        ReferralActivity activity = fragment.activity;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.shareMessage + activity.referralCodeText.getText());
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
