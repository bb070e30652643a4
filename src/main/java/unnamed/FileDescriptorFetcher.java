package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;

/**
 * Opens a ParcelFileDescriptor for a Uri through the ContentResolver.
 */
public final class FileDescriptorFetcher extends FileDescriptorLocalUriFetcher {

    public FileDescriptorFetcher(ContentResolver resolver, Uri uri) {
        super(resolver, uri);
    }
}
