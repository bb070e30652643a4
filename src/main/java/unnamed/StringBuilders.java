/*
 * Returns a new StringBuilder starting with the given text.
 */
package unnamed;

public final class StringBuilders {
    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }
}
