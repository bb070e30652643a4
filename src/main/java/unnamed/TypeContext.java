package unnamed;

/**
 * Resolves the generic types of the class that declares a member.
 */
public interface TypeContext {
}
