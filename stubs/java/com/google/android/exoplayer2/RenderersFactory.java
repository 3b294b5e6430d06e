// Stand-in for ExoPlayer 2.11's RenderersFactory: nothing is rendered here.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
