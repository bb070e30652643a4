package unnamed;

import android.view.View;

import selvonex.abbas.app.MainActivity;

/**
 * Home self-coin button. Dispatches on id; target is the HomeFragment.
 */
public final class SelfCoinClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public SelfCoinClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 7:
                // The earn-coins feed.
                MainActivity.instance.showFeed();
                break;
            default:
                break;
        }
    }
}
