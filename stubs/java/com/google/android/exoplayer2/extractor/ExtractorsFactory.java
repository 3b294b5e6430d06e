// Stand-in for ExoPlayer 2.11's ExtractorsFactory: nothing is extracted here.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
