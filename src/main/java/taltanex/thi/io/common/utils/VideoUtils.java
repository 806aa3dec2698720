package taltanex.thi.io.common.utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Tells YouTube and Vimeo video links apart and finds their video ids.
 */
public class VideoUtils {

    /**
     * Only the constant travels through the click callbacks, so each constant keeps the URL and id
     * that whichSubtypeForUrl last found for it.
     */
    public enum SubType {
        VIMEO,
        YOUTUBE,
        NONE;

        /**
         * Shared by every caller of the constant; each call to whichSubtypeForUrl replaces what an
         * earlier call stored.
         */
        private String url;
        private String id;

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }
    }

    public static SubType whichSubtypeForUrl(String url) {
        SubType subType = SubType.NONE;
        String id = null;
        try {
            // A scheme-relative link such as "//youtube.com/embed/x" has no protocol, so it throws
            // here and ends as NONE.
            URL videoUrl = new URL(url);
            // Lower-cased so that "YouTube.com" matches too.
            String host = videoUrl.getHost().toLowerCase();
            if (isHost(host, "vimeo.com")) {
                id = getVimeoId(videoUrl);
                subType = SubType.VIMEO;
            } else if (isHost(host, "youtube.com") || isHost(host, "youtu.be")) {
                id = getYoutubeId(host, videoUrl);
                subType = SubType.YOUTUBE;
            }
        } catch (MalformedURLException e) {
            // not a link, so no player
        }
        if (id == null || id.isEmpty()) {
            subType = SubType.NONE;
        }
        // Stored even for NONE, so NONE.getUrl returns the last link that found no player.
        subType.url = url;
        subType.id = id;
        return subType;
    }

    /**
     * The id is the last all-digit segment of the path: vimeo.com/76979871,
     * vimeo.com/channels/staffpicks/76979871 or player.vimeo.com/video/76979871. Null when there is
     * none.
     */
    public static String getVimeoId(URL url) {
        String id = null;
        // "/channels/staffpicks/76979871" splits into "", "channels", "staffpicks", "76979871";
        // the last all-digit segment wins.
        for (String segment : url.getPath().split("/")) {
            if (segment.matches("\\d+")) {
                id = segment;
            }
        }
        return id;
    }

    /**
     * youtu.be/ID, youtube.com/watch?v=ID, youtube.com/embed/ID and youtube.com/v/ID.
     */
    private static String getYoutubeId(String host, URL url) {
        String[] segments = url.getPath().split("/");
        if (isHost(host, "youtu.be")) {
            // "/abc" splits into "" and "abc", so index 1 holds the id; an empty path gives one
            // segment and so null.
            return segments.length > 1 ? segments[1] : null;
        }
        if (segments.length > 2 && (segments[1].equals("embed") || segments[1].equals("v"))) {
            return segments[2];
        }
        // Only the exact path "/watch". Other parameters are skipped: "feature=x&v=abc" gives
        // "abc". "v=" alone gives "", which the caller turns into NONE.
        if (url.getQuery() != null && url.getPath().equals("/watch")) {
            for (String param : url.getQuery().split("&")) {
                if (param.startsWith("v=")) {
                    return param.substring(2);
                }
            }
        }
        return null;
    }

    private static boolean isHost(String host, String domain) {
        // The dot before the domain stops "notvimeo.com" from matching, while "player.vimeo.com"
        // still does.
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
