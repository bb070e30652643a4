package unnamed;

import android.os.Bundle;
import android.view.View;

import selvonex.abbas.app.SearchUserActivity;

/**
 * Dispatches on id; target must be the type the matching case casts it to. The stories are those
 * of the profile once it is bound, not of the user bundle the screen was opened with.
 */
public final class StoryBundleClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public StoryBundleClickListener(Object target, Bundle user, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 3: {
                ((SearchUserActivity) target).openStories();
                break;
            }
        }
    }
}
