package unnamed;

/**
 * Holds the StateRegistry of a screen.
 */
public final class SavedStateController {

    public final StateRegistry stateRegistry;

    public SavedStateController(StateRegistry stateRegistry) {
        this.stateRegistry = stateRegistry;
    }
}
