package taltanex.thi.io.network.models;

import java.util.HashMap;

/**
 * Request and reply of a new comment on a challenge.
 */
public class AddComment {

    public static class Request extends HashMap<String, String> {
        public Request(int challengeId, String comment) {
            // Every value is a string, so the id is sent as its decimal text.
            put("challengeId", String.valueOf(challengeId));
            put("message", comment);
        }
    }

    public static class Response {
    }
}
