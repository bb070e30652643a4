/*
 * Routes a story lookup reply. Success passes the body to updateStoryChecker and then requests the
 * status with StoryStatusListener, failure requests the status without updating the checker, and
 * network errors or errors do nothing.
 */
package unnamed;

public final class StoryCheckCallback implements RequestCallback {
    public final HomeFragment fragment;

    public StoryCheckCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String response) {
        ApiService.getInstance().fetchStatus(new StoryStatusListener(fragment));
    }

    @Override
    public void onSuccess(String response) {
        fragment.updateStoryChecker(response);

        ApiService.getInstance().fetchStatus(new StoryStatusListener(fragment));
    }


    @Override
    public void onNetworkError() {
    }

    @Override
    public void onError() {
    }
}
