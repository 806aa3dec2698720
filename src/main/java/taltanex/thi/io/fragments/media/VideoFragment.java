/*
 * Base for in-app video players. The static factory picks a concrete player fragment from the
 * video subtype, passes it the URL and video id as arguments and logs a watch event. Subclasses
 * supply layoutId, connectViews and initializeViews from UiInterface plus populateViews, which
 * onCreateView calls in that order after inflating the layout. Instances are retained across
 * configuration changes.
 */
package taltanex.thi.io.fragments.media;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.net.MalformedURLException;
import java.net.URL;

import taltanex.thi.io.common.utils.VideoUtils;
import taltanex.thi.io.managers.AnalyticsHelper;
import taltanex.thi.io.views.UiInterface;

public abstract class VideoFragment extends Fragment implements UiInterface {

    @Nullable
    public static Fragment newInstance(VideoUtils.SubType videoType) {
        final Bundle args = new Bundle();
        Fragment returnVideoFragment = null;
        final String id = videoType.getId();
        // only well-formed urls get a fragment
        try {
            // The URL is parsed only to check it; an unparseable URL returns null before any event
            // is logged.
            new URL(videoType.getUrl());
        } catch (MalformedURLException e) {
            return returnVideoFragment;
        }

        // NONE and any subtype not listed leave the result null, so no arguments are attached.
        switch (videoType) {
            case VIMEO:
                returnVideoFragment = new VimeoFragment();
                break;
            case YOUTUBE:
                returnVideoFragment = new YoutubeFragment();
                break;
            case NONE:
                returnVideoFragment = null;
                break;
            default:
                break;
        }

        if (returnVideoFragment != null) {
            // VimeoFragment.load reads the "URL" key and YoutubeFragment.parseArguments reads
            // "id".
            args.putString("URL", videoType.getUrl());
            args.putString("id", id);
            returnVideoFragment.setArguments(args);
        }

        // Logged for every well-formed URL, including subtypes that produce no fragment.
        AnalyticsHelper.logEvents("Watched Video")
                .put("Video Provider", videoType.name())
                .put("Video Url", videoType.getUrl())
                .put("Video Id", id)
                .log();

        return returnVideoFragment;
    }

    protected abstract void populateViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the same instance, and with it the subclass's player fields, when the activity is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(layoutId(), container, false);

        // Returning true consumes every touch on the root view, so touches do not pass through to
        // views beneath the player.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        connectViews(v);
        initializeViews();
        populateViews();

        return v;
    }

    /**
     * Hook for starting to fetch the video, implemented by both player fragments.
     */
    public interface VideoFragmentAction {
        void load();
    }
}
