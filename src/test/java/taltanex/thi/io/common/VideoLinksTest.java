/*
 * Plain JUnit tests, without the Android runner, of video-link parsing. HtmlManager.getVideoUrls
 * must pull YouTube and Vimeo links out of markup. VideoUtils.whichSubtypeForUrl must classify a
 * URL and keep its id, and VideoUtils.getVimeoId must pick the id out of a URL path.
 */
package taltanex.thi.io.common;

import org.junit.Test;

import java.net.URL;
import java.util.Arrays;

import taltanex.thi.io.common.managers.HtmlManager;
import taltanex.thi.io.common.utils.VideoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class VideoLinksTest {

    @Test
    public void htmlManagerFindsEachVideoLinkOnceAndIgnoresOtherLinks() {
        // The markup mixes double- and single-quoted hrefs, an uppercase SRC, hosts that only
        // contain a video host's name, an image, a bare URL in plain text and a repeated Vimeo
        // link.
        String html = "<a href=\"https://www.youtube.com/watch?v=a1&amp;t=5\">a</a><a href='https://example.com/vimeo.com/1'>x</a>"
                + "<iframe SRC=\"https://player.vimeo.com/video/7\"></iframe><a href=\"https://notyoutube.com/watch?v=b\">b</a>"
                + "<img src=\"https://example.com/pic.png\"> https://youtu.be/plainText <a href=\"https://youtu.be/c3\">c</a>"
                + "<a href=\"https://player.vimeo.com/video/7\">again</a>";
        // The expected list follows document order. The &amp; entity is decoded to &. The
        // lookalike hosts, the image and the bare text URL are dropped, and the repeated Vimeo
        // link appears only once.
        assertEquals(Arrays.asList("https://www.youtube.com/watch?v=a1&t=5", "https://player.vimeo.com/video/7", "https://youtu.be/c3"),
                new HtmlManager(html).getVideoUrls());
    }

    @Test
    public void subtypeKeepsTheUrlAndIdOfEachKindOfLink() {
        // The v parameter is found even when it is not the first query parameter.
        assertSubtype("https://www.youtube.com/watch?feature=share&v=w1", VideoUtils.SubType.YOUTUBE, "w1");
        assertSubtype("https://m.youtube.com/embed/e2", VideoUtils.SubType.YOUTUBE, "e2");
        assertSubtype("https://youtu.be/s3", VideoUtils.SubType.YOUTUBE, "s3");
        // The Vimeo id is the trailing numeric segment, even after a channel path.
        assertSubtype("https://vimeo.com/channels/staffpicks/76979871", VideoUtils.SubType.VIMEO, "76979871");
        assertSubtype("https://www.youtube.com/user/someone", VideoUtils.SubType.NONE, null);
        // A Vimeo path ending in a non-numeric segment gives NONE.
        assertSubtype("https://vimeo.com/channels/staffpicks", VideoUtils.SubType.NONE, null);
        assertSubtype("https://example.com/watch?v=x", VideoUtils.SubType.NONE, null);
        // A port that is not a number must give NONE, not an exception.
        assertSubtype("https://www.youtube.com:x/watch?v=y", VideoUtils.SubType.NONE, null);
    }

    @Test
    public void vimeoIdIsTheLastNumericPathSegment() throws Exception {
        // Neither the trailing slash nor the query string hides the id.
        assertEquals("123", VideoUtils.getVimeoId(new URL("https://player.vimeo.com/video/123/?autoplay=1")));
        assertNull(VideoUtils.getVimeoId(new URL("https://vimeo.com/about")));
    }

    /**
     * Every subtype, NONE included, must return the input URL unchanged, and the id is null when
     * nothing matched.
     */
    private static void assertSubtype(String url, VideoUtils.SubType expected, String id) {
        VideoUtils.SubType subType = VideoUtils.whichSubtypeForUrl(url);
        assertEquals(expected, subType);
        assertEquals(url, subType.getUrl());
        assertEquals(id, subType.getId());
    }
}
