package taltanex.thi.io.models.challenge.summary;

/**
 * The member's place in a challenge and their value, both formatted by the server.
 */
public class Perspective {
    /**
     * Both are kept as text because the server formats them, so nothing here parses them.
     */
    private String rank;
    private String formattedValue;

    public String getRank() {
        return rank;
    }

    public String getFormattedValue() {
        return formattedValue;
    }
}
