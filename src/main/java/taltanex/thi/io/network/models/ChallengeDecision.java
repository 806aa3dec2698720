package taltanex.thi.io.network.models;

import java.util.HashMap;

public class ChallengeDecision {

    /**
     * Joins or leaves the challenge with this id.
     */
    public static class Request extends HashMap<String, String> {
        public Request(int challengeId) {
            // The id is sent as decimal text, like every other value in these request maps.
            put("challengeId", String.valueOf(challengeId));
        }
    }

    public static class Response {
    }
}
