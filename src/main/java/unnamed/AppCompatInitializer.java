/*
 * Runs once a context is available: it installs the delegate's view factory, consumes restored
 * state under the appcompat key, and only then calls the delegate's onCreate.
 */
package unnamed;

public final class AppCompatInitializer implements ContextAvailableListener {
  public final CompatActivity mComponent;

  public AppCompatInitializer(CompatActivity component) {
    mComponent = component;
  }

  @Override
  public final void onContextAvailable() {
    final CompatDelegate delegate = mComponent.getDelegate();
    delegate.installViewFactory();
    mComponent.savedStateController.stateRegistry.consumeRestoredState("androidx:appcompat");
    delegate.onCreate();
  }
}
