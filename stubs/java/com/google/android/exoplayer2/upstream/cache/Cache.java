// Stand-in for ExoPlayer 2.11's Cache interface.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
