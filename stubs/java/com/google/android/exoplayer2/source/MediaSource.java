// Stand-in for ExoPlayer 2.11's MediaSource: a source here is just its Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
