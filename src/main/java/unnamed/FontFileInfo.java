package unnamed;

import android.net.Uri;

/**
 * One font file offered by a font provider: where to read it, and its weight and slant.
 */
public final class FontFileInfo {

    public final Uri uri;

    public final int weight;

    public final boolean italic;

    public FontFileInfo(Uri uri, int weight, boolean italic) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
    }
}
