package unnamed;

import android.view.View;

/**
 * Close buttons of HomeFragment's dialogs. Dispatches on id; target is the HomeFragment.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public CloseClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
                ((HomeFragment) target).forceProfileDialog.dismiss();
                break;
            case 1:
                // The loading bar sees the dialog closed and goes on to the startup dialogs.
                ((HomeFragment) target).preparationDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
