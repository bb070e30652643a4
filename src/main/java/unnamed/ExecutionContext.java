package unnamed;

/**
 * A set of elements (such as a Job), each found by its Key.
 */
public interface ExecutionContext {

    interface Element {
    }

    interface Key<E> {
    }
}
