package unnamed;

import selvonex.abbas.app.AutoOrderActivity;

/**
 * Asks for the comment settings again after a failed request. Dispatches on id; target must be
 * the type the matching case casts it to.
 */
public final class RetryCommentsRunnable implements Runnable {
    public final Object target;
    public final String cacheKey;
    public final int id;

    public RetryCommentsRunnable(Object target, String cacheKey, int id) {
        this.target = target;
        this.cacheKey = cacheKey;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 0:
                ((AutoOrderActivity) target).requestCommentSettings(cacheKey);
                break;
        }
    }
}
