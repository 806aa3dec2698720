/*
 * Builds a row of video thumbnails from the HTML content of the challenge's program. updateData
 * passes that HTML to updateWithHtmlContent, which clears the current children and asks
 * HtmlManager for the video URLs. Each URL that parses as a java.net.URL becomes a black
 * VideoPlaceholderView. Tapping it reports the URL's VideoUtils subtype through the callback. The
 * layout inflates no resource, so layoutId returns 0 and the connect and initialize hooks are
 * empty.
 */
package taltanex.thi.io.views.challenge;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import taltanex.thi.io.common.managers.HtmlManager;
import taltanex.thi.io.common.utils.VideoUtils;
import taltanex.thi.io.models.ChallengeData;
import taltanex.thi.io.views.VideoPlaceholderView;

public class ChallengeVideoLayout extends LinearLayout implements ChallengeUiInterface
{
    private ChallengeUiCallback callback;

    public ChallengeVideoLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setCallback(ChallengeUiCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void updateData(ChallengeData challengeData)
    {
        updateWithHtmlContent(challengeData.getSummary().getProgram().getContent());
    }

    public void updateWithHtmlContent(String content)
    {
        // Clearing first makes a repeated update replace the thumbnails instead of adding to them.
        removeAllViews();

        if (TextUtils.isEmpty(content)) {
            // Null or empty content hides the layout. Nothing here shows it again; that is left to
            // stateJoined.
            setVisibility(GONE);
        } else {
            HtmlManager htmlManager = new HtmlManager(content);
            ArrayList<String> videoUrls = htmlManager.getVideoUrls();
            for (String url : videoUrls) {
                View view = createImageViewForVideo(url);
                // URLs that fail to parse produce null and are skipped, so only well-formed URLs
                // get a thumbnail.
                if (view != null) {
                    addView(view);
                }
            }
        }
    }

    @Nullable
    private View createImageViewForVideo(String videoUrl)
    {
        // The subtype is worked out from the raw string before parsing and captured by the click
        // listener, so the callback gets the subtype and not the URL.
        final VideoUtils.SubType videoType = VideoUtils.whichSubtypeForUrl(videoUrl);

        URL url = null;
        try {
            url = new URL(videoUrl);
        } catch (MalformedURLException e) {
            // url stays null, no view is created
        }

        VideoPlaceholderView placeholderView = null;
        if (url != null) {
            // create image view to act as video thumbnail
            placeholderView = new VideoPlaceholderView(getContext());
            placeholderView.setBackgroundColor(getResources().getColor(android.R.color.black));
            placeholderView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read when the tap happens, so a callback set after the
                    // thumbnails were built still receives the event.
                    if (callback != null) {
                        callback.onVideoRequested(videoType);
                    }
                }
            });

            placeholderView.setVideoThumbnail(videoType, url);
        }

        return placeholderView;
    }

    @Override
    public void stateJoin()
    {
        setVisibility(GONE);
    }

    @Override
    public void stateJoined()
    {
        setVisibility(VISIBLE);
    }

    @Override
    public int layoutId()
    {
        return 0;
    }

    @Override
    public void connectViews(View v)
    {

    }

    @Override
    public void initializeViews()
    {

    }
}
