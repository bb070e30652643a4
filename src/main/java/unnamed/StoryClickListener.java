package unnamed;

import android.view.View;

import selvonex.abbas.app.SearchUserActivity;

/**
 * Dispatches on id; target must be the type the matching case casts it to.
 */
public final class StoryClickListener implements View.OnClickListener {
    public final Object target;
    public final int id;

    public StoryClickListener(Object target, int id) {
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
