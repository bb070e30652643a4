package unnamed;

/**
 * Retries the story banner once the preparation dialog is gone.
 * Dispatches on id; target is the HomeFragment.
 */
public final class StoryCheckRetryRunnable implements Runnable {
    public final Object target;
    public final String text;
    public final int id;

    public StoryCheckRetryRunnable(Object target, String text, int id) {
        this.target = target;
        this.text = text;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 2:
                ((HomeFragment) target).updateStoryChecker(text);
                break;
            default:
                break;
        }
    }
}
