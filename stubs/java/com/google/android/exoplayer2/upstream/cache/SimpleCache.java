// Stand-in for ExoPlayer 2.11's SimpleCache: creates its folder; nothing is cached in it here.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {
    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        cacheDir.mkdirs();
    }
}
