package unnamed;

/**
 * Looks a username up on Instagram; the answer goes to the listener with this search's number.
 */
public final class SearchTask {
    public final int counter;
    public final String text;

    public SearchTask(int counter, String text) {
        this.counter = counter;
        this.text = text;
    }

    public void execute(SearchResultListener listener) {
        listener.counter = counter;
        ApiService.getInstance().fetchUserByQuery(text, true, listener);
    }
}
