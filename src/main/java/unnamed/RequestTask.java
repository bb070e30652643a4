package unnamed;

/**
 * The type of HomeFragment.pendingRequest, which nothing uses.
 */
public class RequestTask {
}
