package unnamed;

/**
 * A screen as AppCompatInitializer sees it: its delegate and its saved state.
 */
public class CompatActivity {

    public final CompatDelegate delegate;

    public final SavedStateController savedStateController;

    public CompatActivity(CompatDelegate delegate, SavedStateController savedStateController) {
        this.delegate = delegate;
        this.savedStateController = savedStateController;
    }

    public CompatDelegate getDelegate() {
        return delegate;
    }
}
