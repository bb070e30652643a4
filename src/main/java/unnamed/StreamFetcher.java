package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.load.data.StreamLocalUriFetcher;

/**
 * Opens an InputStream for a Uri through the ContentResolver.
 */
public final class StreamFetcher extends StreamLocalUriFetcher {

    public StreamFetcher(ContentResolver resolver, Uri uri) {
        super(resolver, uri);
    }
}
