// Stand-in for ExoPlayer 2.11's Timeline: the stand-in player has no timeline data.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
