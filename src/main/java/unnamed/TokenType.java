package unnamed;

/**
 * Shape of a JSON value.
 */
public enum TokenType {
    START_ARRAY
}
