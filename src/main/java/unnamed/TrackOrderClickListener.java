package unnamed;

import android.app.Activity;
import android.content.Intent;
import com.jetaflow.app.R;
import selvonex.abbas.app.ContentActivity;
import android.app.Dialog;
import android.view.View;

/**
 * "Track order" button of an order result dialog. Dispatches on id; target must be the type the
 * matching case casts it to.
 */
public final class TrackOrderClickListener implements View.OnClickListener {
    public final Object target;
    public final Dialog dialog;
    public final int id;

    public TrackOrderClickListener(Object target, Dialog dialog, int id) {
        this.target = target;
        this.dialog = dialog;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0: {
                // Opens the user's orders.
                Activity activity = (Activity) target;
                dialog.dismiss();
                activity.startActivity(new Intent(activity, ContentActivity.class)
                        .putExtra("title", activity.getString(R.string.order_my_orders))
                        .putExtra("from", "my_orders"));
                break;
            }
            default:
                break;
        }
    }
}
