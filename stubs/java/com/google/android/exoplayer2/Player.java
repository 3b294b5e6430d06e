// Stand-in for ExoPlayer 2.11's Player interface: the states, repeat modes and listener the app uses.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    /**
     * The values match ExoPlayer's, but this stub leaves out STATE_ENDED (4) and REPEAT_MODE_ONE
     * (1), which ExoPlayer's Player defines.
     */
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ALL = 2;

    void setPlayWhenReady(boolean playWhenReady);

    void setRepeatMode(int repeatMode);

    void addListener(EventListener listener);

    int getPlaybackState();

    interface EventListener {
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onSeekProcessed() {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }
    }
}
