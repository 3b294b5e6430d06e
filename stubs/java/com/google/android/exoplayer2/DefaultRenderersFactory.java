// Stand-in for ExoPlayer 2.11's DefaultRenderersFactory: nothing is rendered here.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
