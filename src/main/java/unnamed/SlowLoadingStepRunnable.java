package unnamed;

/**
 * The next step of the slow (first start) loading bar.
 * Dispatches on id; target is the HomeFragment.
 */
public final class SlowLoadingStepRunnable implements Runnable {
    public final Object target;
    public final int step;
    public final int id;

    public SlowLoadingStepRunnable(Object target, int step, int id) {
        this.target = target;
        this.step = step;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 1:
                ((HomeFragment) target).advanceLoadingBarSlow(step + 1);
                break;
            default:
                break;
        }
    }
}
