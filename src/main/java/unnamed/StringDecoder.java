package unnamed;

/**
 * The app's hidden string table is gone, so this decodes nothing: it returns the key's decimal
 * text as a placeholder.
 */
public final class StringDecoder {
    public static String decode(long key) {
        return Long.toString(key);
    }
}
