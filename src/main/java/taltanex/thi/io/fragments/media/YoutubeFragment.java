/*
 * Embeds a YouTube player for the video id passed in the arguments. onCreate starts the player's
 * asynchronous initialization with this fragment as listener and reads the id and start offset
 * from the arguments. onInitializationSuccess stores the player and then cues, seeks and plays
 * unless the library restored earlier state. On save, the current playback time is written into
 * the state bundle.
 */
package taltanex.thi.io.fragments.media;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

public class YoutubeFragment extends YouTubePlayerFragment implements
        YouTubePlayer.OnInitializedListener, VideoFragment.VideoFragmentAction {

    private String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    private YouTubePlayer player;
    /**
     * Read from the "id" argument; it becomes "" when absent.
     */
    private String youtubeId = null;
    /**
     * Start offset in milliseconds from the "seekTime" argument, 0 when absent.
     */
    private int seekTime = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initialize(YOUTUBE_API_KEY, this);
        parseArguments();
        // This does nothing while player is still null; the call in onInitializationSuccess is the
        // one that starts playback.
        play();
    }

    private void parseArguments() {
        youtubeId = getArguments().getString("id", "");
        seekTime = getArguments().getInt("seekTime", 0);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // A restored player already holds its video and position, so cueing again is skipped.
        if (!wasRestored) {
            play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (player != null) {
            // The position in milliseconds is stored under "seekTime", the same key parseArguments
            // looks up in the arguments.
            bundle.putInt("seekTime", player.getCurrentTimeMillis());
        }
        super.onSaveInstanceState(bundle);
    }

    private void play() {
        // Skips seeking and re-cueing while a video is already playing. Cueing starts the video
        // at its beginning, so the seek follows it.
        if (player != null && !player.isPlaying()) {
            player.cueVideo(youtubeId);
            player.seekToMillis(seekTime);
            player.play();
        }
    }

    @Override
    public void load() {

    }
}
