package unnamed;

/**
 * The part of a screen that applies the AppCompat behaviour.
 */
public interface CompatDelegate {

    void installViewFactory();

    void onCreate();
}
