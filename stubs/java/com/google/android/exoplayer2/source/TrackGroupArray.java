// Stand-in for ExoPlayer 2.11's TrackGroupArray: the stand-in player has no tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
