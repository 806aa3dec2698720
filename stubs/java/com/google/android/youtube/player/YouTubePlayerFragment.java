// Stand-in for the YouTube Android Player API (not served by any registry): a player fragment that
// draws nothing. initialize() succeeds once the fragment starts; its player records the cued video,
// the seek position and whether it plays, and writes what it plays to Logcat (tag "YouTubePlayer").
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;
    private YouTubePlayer player;
    private boolean restored;

    /**
     * The key is ignored and setup never fails, unlike the real player, which checks the key and
     * can fail.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restored = savedInstanceState != null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null && player == null) {
            player = new Player();
            listener.onInitializationSuccess(this, player, restored);
        }
    }

    private static class Player implements YouTubePlayer {
        private String videoId;
        private int millis;
        private boolean playing;

        @Override
        public int getCurrentTimeMillis() {
            return millis;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void seekToMillis(int millis) {
            this.millis = millis;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            millis = 0;
            playing = false;
        }

        @Override
        public void play() {
            playing = true;
            Log.i("YouTubePlayer", "playing " + videoId + " from " + millis);
        }
    }
}
