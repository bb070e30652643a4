package unnamed;

/**
 * The property a serializer is resolved for.
 */
public interface PropertyInfo {
}
