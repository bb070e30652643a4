package unnamed;

import android.content.Intent;
import android.view.View;

import com.jetaflow.app.R;

import selvonex.abbas.app.AccountActivity;
import selvonex.abbas.app.MainActivity;

/**
 * Home fast-transfer and accounts buttons. Dispatches on id; target is the HomeFragment.
 */
public final class AccountClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public AccountClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
                LinkClickListener.openContent(R.string.home_fast_transfer, "fast_transfer");
                break;
            case 1:
                MainActivity.instance.startActivity(new Intent(MainActivity.instance, AccountActivity.class));
                break;
            default:
                break;
        }
    }
}
