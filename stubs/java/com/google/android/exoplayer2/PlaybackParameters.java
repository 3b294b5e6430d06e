// Stand-in for ExoPlayer 2.11's PlaybackParameters: the stand-in player never changes speed.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
