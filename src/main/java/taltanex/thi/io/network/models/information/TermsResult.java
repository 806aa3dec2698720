package taltanex.thi.io.network.models.information;

/**
 * The terms of service, as HTML.
 */
public class TermsResult {
    /**
     * Filled by Gson; null when the reply has no html field.
     */
    private String html;

    public String getHtml() {
        return html;
    }
}
