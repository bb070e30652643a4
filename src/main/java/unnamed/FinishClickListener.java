package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Dispatches on id; target must be the type the matching case casts it to.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public FinishClickListener(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 4: {
                ((Activity) target).finish();
                break;
            }
        }
    }
}
