package taltanex.thi.io.common.managers;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a program's HTML content and finds the YouTube and Vimeo links in it (link targets and
 * embedded frames alike).
 */
public class HtmlManager {
    /**
     * Takes the quoted value of every href or src attribute, in either quote style; unquoted
     * values are not matched.
     */
    private static final Pattern LINK = Pattern.compile("(?:href|src)\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    /**
     * The host must be one of the three domains or a subdomain of one, and the scheme may be
     * absent: "//player.vimeo.com/1" matches, "youtube.com.example.org" does not.
     */
    private static final Pattern VIDEO_SITE = Pattern.compile("^\\w*:?//([\\w-]+\\.)*(youtube\\.com|youtu\\.be|vimeo\\.com)([:/?#]|$)", Pattern.CASE_INSENSITIVE);

    private final String htmlContent;

    public HtmlManager(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    /**
     * Each video link once, in the order it first appears.
     */
    public ArrayList<String> getVideoUrls() {
        ArrayList<String> videoUrls = new ArrayList<>();
        Matcher matcher = LINK.matcher(htmlContent);
        while (matcher.find()) {
            // Turns "watch?v=a&amp;t=5" into "watch?v=a&t=5", so the same link written both ways
            // is kept only once.
            String url = matcher.group(1).trim().replace("&amp;", "&");
            if (VIDEO_SITE.matcher(url).find() && !videoUrls.contains(url)) {
                videoUrls.add(url);
            }
        }
        return videoUrls;
    }
}
