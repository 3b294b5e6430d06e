// Stand-in for ExoPlayer 2.11's DataSource: only the factory type is needed here.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
