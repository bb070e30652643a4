/*
 * A cancellable element of an execution context, looked up through the shared Key singleton.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Job extends ExecutionContext.Element {
    
    final class Key implements ExecutionContext.Key<Job> {
        public static final Key INSTANCE = new Key();
    }

    boolean isActive();

    CancellationException getCancellationException();

    void cancel(CancellationException cause);
}
