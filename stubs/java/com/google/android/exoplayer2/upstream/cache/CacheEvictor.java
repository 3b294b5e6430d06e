// Stand-in for ExoPlayer 2.11's CacheEvictor interface.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
