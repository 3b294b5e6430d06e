// Stand-in for ExoPlayer 2.11's LeastRecentlyUsedCacheEvictor: nothing is evicted here.
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
