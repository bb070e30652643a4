package unnamed;

/**
 * One row of the comment picker: two comments side by side. A row whose id1 is "sys" or "usr"
 * is the header of the system or the user comments; an empty id2 leaves the second slot empty.
 * A selected comment is kept as a row holding only its first slot.
 */
public final class CommentRow {
    public final String id1, id2, text1, text2;
    public final boolean sys1, sys2;

    public CommentRow(String id1, String id2, String text1, String text2) {
        this(id1, id2, text1, text2, false, false);
    }

    public CommentRow(String id1, String id2, String text1, String text2, boolean sys1, boolean sys2) {
        this.id1 = id1;
        this.id2 = id2;
        this.text1 = text1;
        this.text2 = text2;
        this.sys1 = sys1;
        this.sys2 = sys2;
    }
}
