// Stand-in for ExoPlayer 2.11's TrackSelectionArray: the stand-in player has no tracks.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
