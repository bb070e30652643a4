/*
 * Supplies the weight and italic fields of a FontFileInfo to FontProvider's best-font scoring.
 */
package unnamed;

public final class FontWeightMatcher implements FontProvider.FontSelector<FontFileInfo> {

    public FontWeightMatcher() {
    }

    @Override
    public int getWeight(FontFileInfo font) {
        return font.weight;
    }

    @Override
    public boolean isItalic(FontFileInfo font) {
        return font.italic;
    }
}
