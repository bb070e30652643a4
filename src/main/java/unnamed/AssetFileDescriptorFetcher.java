/*
 * A Glide data fetcher that opens a content Uri in read mode as an AssetFileDescriptor.
 * LocalUriFetcher calls loadResource to open the data, close to release it when the load ends, and
 * getDataClass to decide which decoders can take it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.bumptech.glide.load.data.LocalUriFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens an AssetFileDescriptor for a Uri through the ContentResolver (Glide's own
 * AssetFileDescriptorLocalUriFetcher is final).
 */
public final class AssetFileDescriptorFetcher extends LocalUriFetcher<AssetFileDescriptor> {

    public AssetFileDescriptorFetcher(ContentResolver resolver, Uri uri) {
        super(resolver, uri);
    }

    @Override
    protected AssetFileDescriptor loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        AssetFileDescriptor result = contentResolver.openAssetFileDescriptor(uri, "r");
        // A provider may return null instead of throwing. Turning that into FileNotFoundException
        // makes the load fail with a message rather than hand null on to Glide.
        if (result == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return result;
    }

    @Override
    protected void close(AssetFileDescriptor data) throws IOException {
        data.close();
    }

    @Override
    public Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }
}
