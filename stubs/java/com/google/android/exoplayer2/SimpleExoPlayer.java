// Stand-in for ExoPlayer 2.11's SimpleExoPlayer: no decoding; it keeps its playback state and tells its
// listeners when play-when-ready or the repeat mode changes; a released player is idle.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private int state = STATE_IDLE;

    public void prepare(MediaSource mediaSource) {
        state = STATE_READY;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        boolean playing = playWhenReady && state == STATE_READY;
        for (EventListener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, state);
            l.onIsPlayingChanged(playing);
        }
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        for (EventListener l : new ArrayList<>(listeners)) {
            l.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    public void release() {
        listeners.clear();
        state = STATE_IDLE;
    }
}
