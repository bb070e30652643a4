package unnamed;

import com.jetaflow.app.R;

/**
 * The first-run guide: the help page.
 * Dispatches on id; target is the HomeFragment.
 */
public final class GuideRunnable implements Runnable {
    public final Object target;
    public final int id;

    public GuideRunnable(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 4:
                LinkClickListener.openContent(R.string.home_help, "help");
                break;
            default:
                break;
        }
    }
}
