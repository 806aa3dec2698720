package taltanex.thi.io.network.models.information;

/**
 * The privacy policy, as HTML.
 */
public class PrivacyResult {
    /**
     * Filled by Gson; null when the reply has no html field.
     */
    private String html;

    public String getHtml() {
        return html;
    }
}
