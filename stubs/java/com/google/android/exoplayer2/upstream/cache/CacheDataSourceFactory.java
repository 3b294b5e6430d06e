// Stand-in for ExoPlayer 2.11's CacheDataSourceFactory: nothing is read through it here.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory) {
    }
}
