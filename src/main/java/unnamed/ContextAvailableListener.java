package unnamed;

/**
 * Called once the component's context is ready, before its onCreate work.
 */
public interface ContextAvailableListener {

    void onContextAvailable();
}
