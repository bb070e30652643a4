/*
 * Glide model loader for Android Uris with the file, android.resource or content scheme. It keys
 * each load by the Uri itself and delegates opening to a DataFetcherFactory. Three nested
 * factories supply InputStream, ParcelFileDescriptor or AssetFileDescriptor fetchers over a
 * ContentResolver, and each one builds a UriLoader around itself. Registering one of these
 * factories therefore fixes the data type in which Uris of those schemes are loaded.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriLoader<Data>
        implements ModelLoader<Uri, Data> {
    /**
     * Unmodifiable set of accepted schemes; handles rejects any other scheme, including a Uri that
     * has no scheme.
     */
    public static final Set<String> HANDLED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                                    ContentResolver.SCHEME_CONTENT)));

    public final UriLoader.DataFetcherFactory<Data> factory;

    public UriLoader(UriLoader.DataFetcherFactory<Data> factory) {
        this.factory = factory;
    }

    @Override
    public boolean handles(Uri uri) {
        return HANDLED_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(
            Uri uri, int width, int height, LoadOptions options) {
        // ObjectKey(uri) makes the cache key follow Uri equality; the fetcher depends on the Uri
        // alone, and size and options play no part.
        return new ModelLoader.LoadData<>(
                new ObjectKey(uri),
                factory.createFetcher(uri));
    }

    /**
     * Opens {@link InputStream InputStreams} for {@link Uri Uris} using a {@link
     * ContentResolver}.
     */
    public static final class StreamFactory
            implements ModelLoaderFactory<Uri, InputStream>,
            UriLoader.DataFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<InputStream> createFetcher(Uri uri) {
            // Each call creates a new fetcher bound to this resolver and the given Uri.
            return new StreamFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // multiFactory is not consulted; the loader wraps this factory directly.
            return new UriLoader<>(this);
        }
    }

    /**
     * Bridge from a Uri to a fetcher of one data type, which keeps UriLoader generic in Data.
     */
    public interface DataFetcherFactory<Data> {

        DataFetcher<Data> createFetcher(Uri uri);
    }

    /**
     * Creates {@link ParcelFileDescriptor ParcelFileDescriptors} for {@link Uri Uris} using a {@link
     * ContentResolver}.
     */
    public static final class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            UriLoader.DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
            // Each call creates a new descriptor fetcher for the Uri over this resolver.
            return new FileDescriptorFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(
                MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

    }

    /**
     * Creates {@link AssetFileDescriptor AssetFileDescriptors} for {@link Uri Uris} using a {@link
     * ContentResolver}.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
            // Each call creates a new asset descriptor fetcher for the Uri over this resolver.
            return new AssetFileDescriptorFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(
                MultiModelLoaderFactory multiFactory) {
            // As with the other factories, the loader wraps this factory and ignores multiFactory.
            return new UriLoader<>(this);
        }
    }
}
