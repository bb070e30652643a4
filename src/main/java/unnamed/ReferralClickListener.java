/*
 * Routes three home-screen button clicks by the id given at construction: 0 opens the transactions
 * content, 1 starts an e-mail through MainActivity, 2 opens ReferralActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.jetaflow.app.R;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.ReferralActivity;

/**
 * Home transactions, support and referral buttons. Dispatches on id; target is the HomeFragment.
 */
public final class ReferralClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public ReferralClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
                LinkClickListener.openContent(R.string.home_transactions, "transactions");
                break;
            case 1:
                MainActivity.instance.sendEmail();
                break;
            case 2:
                // MainActivity.instance serves as both the context and the launcher, so it must be
                // set when the button is tapped.
                MainActivity.instance.startActivity(new Intent(MainActivity.instance, ReferralActivity.class));
                break;
            // Any other id does nothing.
            default:
                break;
        }
    }
}
