package unnamed;

import selvonex.abbas.app.SearchUserActivity;

/**
 * Dispatches on id; target must be the type the matching case casts it to.
 */
public final class UpdateRunnable implements Runnable {
    public final Object target;
    public final int id;

    public UpdateRunnable(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 3: {
                // Shows the page just parsed.
                SearchUserActivity activity = (SearchUserActivity) target;
                activity.adapter.setLoading(false);
                activity.adapter.setItems(activity.posts);
                break;
            }
        }
    }
}
