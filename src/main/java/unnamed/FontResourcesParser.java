package unnamed;

/**
 * The font family of a font resource, as its files.
 */
public final class FontResourcesParser {

    /** The files of one font family. */
    public static final class FamilyFilesEntry {
        public final FontFileEntry[] entries;

        public FamilyFilesEntry(FontFileEntry[] entries) {
            this.entries = entries;
        }
    }

    /** One font file of a family: its resource, file name, weight and slant. */
    public static final class FontFileEntry {
        public final String fileName;
        public final int weight;
        public final boolean italic;
        public final int resourceId;

        public FontFileEntry(String fileName, int weight, boolean italic, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.resourceId = resourceId;
        }
    }
}
