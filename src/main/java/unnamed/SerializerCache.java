/*
 * Holds a per-class map of Glide LoadPath entries, an atomic slot for a reused ClassKey, and a
 * shared EMPTY LoadPath built once in the static block.
 */
package unnamed;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class SerializerCache
{
    /**
     * Shared placeholder LoadPath with Object for every type. It holds one DecodePath that has no
     * decoders and uses UnitTranscoder.
     */
    public static final LoadPath<?, ?, ?> EMPTY;

    public final CompactMap<ClassKey, LoadPath<?, ?, ?>> loadPaths = new CompactMap<>();

    public final AtomicReference<ClassKey> cachedKey = new AtomicReference<>();

    static {
        // Raw List types let the empty decoder list and the single decode path fit DecodePath and
        // LoadPath generics typed on Object.
        List decoders = Collections.emptyList();
        DecodePath decodePath = new DecodePath<>(Object.class, Object.class, Object.class,
                decoders, new UnitTranscoder(), null);
        List decodePaths = Collections.singletonList(decodePath);
        EMPTY = new LoadPath<>(Object.class, Object.class, Object.class, decodePaths, null);
    }

}
