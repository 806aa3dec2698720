package taltanex.thi.io.views;

import android.content.Context;
import android.widget.ImageView;

import java.net.URL;

import taltanex.thi.io.R;
import taltanex.thi.io.common.utils.VideoUtils;

/**
 * Thumbnail of one video in a program: a plain placeholder coloured by the video's provider.
 */
public class VideoPlaceholderView extends ImageView {
    private URL videoUrl;

    public VideoPlaceholderView(Context context) {
        super(context);
    }

    public void setVideoThumbnail(VideoUtils.SubType videoType, URL videoUrl) {
        this.videoUrl = videoUrl;
        // Any type other than the two providers shows the plain placeholder; a null videoType
        // throws in the switch.
        switch (videoType) {
            case YOUTUBE:
                setImageResource(R.drawable.video_placeholder_youtube);
                break;
            case VIMEO:
                setImageResource(R.drawable.video_placeholder_vimeo);
                break;
            default:
                setImageResource(R.drawable.video_placeholder_none);
                break;
        }
        // videoUrl must not be null here, or toString throws; performClick still checks for null,
        // since a click can come before any thumbnail is set.
        setContentDescription(videoUrl.toString());
    }

    @Override
    public boolean performClick() {
        // The click hands on only the type's constant, which holds the URL found last for that
        // type; this thumbnail's own URL is put back on it first.
        if (videoUrl != null) {
            VideoUtils.whichSubtypeForUrl(videoUrl.toString());
        }
        return super.performClick();
    }
}
