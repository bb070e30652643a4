package unnamed;

/**
 * Cache key of SerializerCache; nothing builds one yet.
 */
public final class ClassKey {
}
