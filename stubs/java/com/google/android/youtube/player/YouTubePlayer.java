// Stand-in for the YouTube Android Player API (not served by any registry): only the members the
// app calls. See YouTubePlayerFragment.
package com.google.android.youtube.player;

/**
 * A player that draws nothing: it keeps the cued video, the position and whether it plays.
 */
public interface YouTubePlayer {

    int getCurrentTimeMillis();

    boolean isPlaying();

    void seekToMillis(int millis);

    void cueVideo(String videoId);

    void play();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
