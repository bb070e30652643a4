package unnamed;

/**
 * One comment of an order's comment list: a system comment from the server's settings, or one the
 * user added.
 */
public final class CommentData {
    public int id;
    public boolean sys;
    public String text;

    /**
     * A comment the user adds: its id follows the highest id in comments.
     */
    public static CommentData next(Iterable<?> comments, String text) {
        CommentData comment = new CommentData();
        comment.text = text;
        for (Object item : comments) {
            comment.id = Math.max(comment.id, ((CommentData) item).id + 1);
        }
        return comment;
    }
}
