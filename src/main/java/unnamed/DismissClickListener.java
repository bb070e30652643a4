package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it was built with. The id only tells the call sites apart.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog, int id) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
