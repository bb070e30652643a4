package unnamed;

/**
 * One comment of an order's comment list: a system comment from the server's settings, or one the
 * user added.
 */
public final class CommentData {
    public int id;
    public boolean sys;
    public String text;
}
