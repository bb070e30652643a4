/*
 * Picks the font nearest a requested style from a set of candidates and turns it into a Typeface
 * by copying its bytes to a temporary file. selectBestFont scores each candidate through a
 * FontSelector. The content-Uri path opens the chosen font with the ContentResolver, while the
 * resource path copies a font resource. Both paths load the file with Typeface.createFromFile and
 * then delete it, and each failure along the way yields null rather than an exception.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class FontProvider {
    @SuppressLint("BanConcurrentHashMap")
    public ConcurrentHashMap<Long, FontResourcesParser.FamilyFilesEntry> mTypefaceCache = new ConcurrentHashMap<>();

    public static <T> T selectBestFont(T[] fonts, int style, FontSelector<T> selector) {
        // The style bits map to a target weight of 400 for regular or 700 for bold, plus a wanted
        // italic flag.
        final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        final boolean targetItalic = (style & Typeface.ITALIC) != 0;
        T best = null;
        int bestScore = Integer.MAX_VALUE;
        for (T font : fonts) {
            // Weight distance counts double and an italic mismatch adds one, so weight dominates
            // slant: for bold italic, an upright 700 font scores 1 while an italic 600 font scores
            // 200.
            final int score = (Math.abs(selector.getWeight(font) - targetWeight) * 2)
                    + (selector.isItalic(font) == targetItalic ? 0 : 1);
            // The strict comparison keeps the earliest font among equal scores, and an empty array
            // returns null.
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    public FontFileInfo findBestFont(FontFileInfo[] fonts, int style) {
        return selectBestFont(fonts, style, new FontWeightMatcher());
    }

    public Typeface createFromFontInfo(Context context,
                                       FontFileInfo[] fonts,
                                       int style) {
        // The nearest font to style is read from its Uri through the ContentResolver.
        FontFileInfo font = findBestFont(fonts, style);
        if (font == null) {
            return null;
        }
        // try-with-resources closes the stream; an IOException from opening or closing it gives
        // null.
        try (InputStream is = context.getContentResolver().openInputStream(font.uri)) {
            return createFromInputStream(context, is);
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Fails soft: a missing temp file, a failed copy, or a RuntimeException from
     * Typeface.createFromFile each return null.
     */
    public Typeface createFromInputStream(Context context, InputStream is) {
        final File tmpFile = FontFileUtils.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!FontFileUtils.copyStreamToFile(tmpFile, is)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temp file is removed on every path, a successful load included.
            tmpFile.delete();
        }
    }

    public Typeface createFromResource(Context context, FontResourcesParser.FamilyFilesEntry family, Resources resources, int style) {
        // The family's file nearest to style is loaded from its font resource.
        FontResourcesParser.FontFileEntry entry = selectBestFont(family.entries, style, new FontSelector<FontResourcesParser.FontFileEntry>() {
            @Override
            public int getWeight(FontResourcesParser.FontFileEntry item) {
                return item.weight;
            }

            @Override
            public boolean isItalic(FontResourcesParser.FontFileEntry item) {
                return item.italic;
            }
        });
        if (entry == null) {
            return null;
        }
        return createFromResourcesFontFile(context, resources, entry.resourceId, entry.fileName, style);
    }

    public Typeface createFromResourcesFontFile(Context context, Resources resources, int id,
                                                String path, int style) {
        final File tmpFile = FontFileUtils.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!FontFileUtils.copyResourceToFile(tmpFile, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * Lets selectBestFont read weight and italic from any font record type.
     */
    public interface FontSelector<T> {

        int getWeight(T item);

        boolean isItalic(T item);
    }
}
