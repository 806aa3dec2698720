/*
 * Plays a Vimeo video in a platform VideoView. load reads the URL argument, and loadVimeoUrl
 * extracts the Vimeo id and subscribes to the config request; the first entry of the returned
 * config sets the player's size in dp and its stream URI. Once the VideoView reports it is
 * prepared, the media controller is attached, playback seeks to the saved position and starts, and
 * the loading overlay is hidden. Pause and resume save and reapply the position, and onDestroy
 * drops the pending config subscription.
 */
package taltanex.thi.io.fragments.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.net.MalformedURLException;
import java.net.URL;

import rx.Subscription;
import rx.functions.Action1;

import taltanex.thi.io.R;
import taltanex.thi.io.common.utils.VideoUtils;
import taltanex.thi.io.network.api.video.VimeoApi;
import taltanex.thi.io.network.media.VimeoVideoConfig;
import taltanex.thi.io.utils.AndroidViewUtils;

public class VimeoFragment extends VideoFragment implements MediaPlayer.OnPreparedListener, VideoFragment.VideoFragmentAction, MediaPlayer.OnCompletionListener {
    private VideoView videoView;
    private View loadingView;
    /**
     * Stream URI from the config; it stays null until the config arrives, which lets onResume skip
     * reloading.
     */
    private Uri videoUri;

    private MediaController mediaController;
    /**
     * Playback position in milliseconds, saved on pause and applied when the player is next
     * prepared; it starts at 0, so a fresh video plays from the beginning.
     */
    private int videoPosition = 0;
    private Subscription configSubscription;

    @Override
    public int layoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void connectViews(View v) {
        videoView = (VideoView) v.findViewById(R.id.video_view);
        loadingView = v.findViewById(R.id.loading_view);
        // Created here but attached only in onPrepared, once there is a prepared player for it to
        // drive.
        mediaController = new MediaController(getActivity());
    }

    @Override
    public void initializeViews() {
        loadingView.setVisibility(View.VISIBLE);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
    }

    @Override
    public void load() {
        // A missing argument becomes "", which fails URL parsing, so nothing is loaded.
        final String urlString = getArguments().getString("URL", "");

        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (url != null) {
            loadVimeoUrl(url);
        }
    }

    @Override
    protected void populateViews() {
    }

    @Override
    public void onPause() {
        super.onPause();

        videoView.pause();
        // Read after pausing so onPrepared can continue from the same point.
        videoPosition = videoView.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (videoUri != null) {
            // Setting the URI again makes the view prepare afresh, which calls onPrepared and with
            // it the seek to videoPosition.
            videoView.setVideoURI(videoUri);
            videoView.resume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check covers the fragment being hidden before onCreateView has found the view.
        if (hidden && videoView != null) {
            videoView.pause();
        }
    }

    private void loadVimeoUrl(URL vimeoUrl) {

        final String vimeoId = VideoUtils.getVimeoId(vimeoUrl);
        // asynchronously fetches the config associated with this url and loads it into the video player
        final JsonElement[] jsonData = {null};

        configSubscription = VimeoApi.getInstance().getVideoConfig(vimeoId)
                .subscribe(new Action1<VimeoVideoConfig>() {
                    @Override
                    public void call(VimeoVideoConfig vimeoVideoConfig) {
                        final JsonArray jsonConfig = vimeoVideoConfig.getUsefulData();
                        // An absent or empty array skips both sizing and loading, so the loading
                        // view stays visible.
                        if (jsonConfig != null && jsonConfig.size() > 0) {
                            jsonData[0] = jsonConfig.get(0);

                            // Width, height and URL are read as strings from the first entry; the
                            // dimensions must hold integers, or parseInt throws inside the
                            // callback.
                            final String strWidth = jsonData[0].getAsJsonObject().get("width").getAsString();
                            final String strHeight = jsonData[0].getAsJsonObject().get("height").getAsString();
                            final String strVideoUrl = jsonData[0].getAsJsonObject().get("url").getAsString();

                            // Index 0 holds the width and 1 the height, the order adjustSize
                            // reads; a 640 by 360 entry gives {640, 360}.
                            final int[] size = new int[]{Integer.parseInt(strWidth), Integer.parseInt(strHeight)};

                            adjustSize(size);
                            if (strVideoUrl != null) {
                                loadVideoConfig(Uri.parse(strVideoUrl));
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A config that arrives after the fragment is gone has no activity to size the player for.
        if (configSubscription != null) {
            configSubscription.unsubscribe();
        }
    }

    private void adjustSize(int[] size) {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // The config dimensions are taken as dp and converted to pixels for this screen's density,
        // so the same config gives more pixels on a denser screen.
        layoutParams.height = AndroidViewUtils.dpToPx(getActivity(), size[1]);
        layoutParams.width = AndroidViewUtils.dpToPx(getActivity(), size[0]);
        videoView.setLayoutParams(layoutParams);
    }

    private void loadVideoConfig(Uri videoUri) {
        this.videoUri = videoUri;
        // Stored first so onResume can assign it again when the fragment returns.
        videoView.setVideoURI(videoUri);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        // Seeks before starting so a resumed video continues from videoPosition instead of the
        // beginning.
        videoView.seekTo(videoPosition);
        videoView.start();
        // The overlay hides only after preparation has succeeded.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
