/*
 * Deprecated holder interface that exposes its lifecycle as a LifecycleRegistry.
 */
package unnamed;

@Deprecated
public interface LifecycleOwnerCompat extends LifecycleHolder {

  androidx.lifecycle.LifecycleRegistry getLifecycle();
}
