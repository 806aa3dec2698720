/*
 * Holds the request and reply types of a challenge's leaderboard: the request stores the challenge
 * id as text in its parameter map and can read it back, and the reply lists Leader objects.
 */
package taltanex.thi.io.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Request and reply of a challenge's leaderboard.
 */
public class Leaderboard {

    public static class Request extends HashMap<String, String> {
        /**
         * Shared by put and get so both use the same key.
         */
        private static final String CHALLENGE_ID = "challengeId";

        public Request(int challengeId) {
            put(CHALLENGE_ID, String.valueOf(challengeId));
        }

        public int getChallengeId() {
            // Parses the stored text back, e.g. 7 is stored as "7" and returned as 7.
            return Integer.parseInt(get(CHALLENGE_ID));
        }
    }

    /**
     * The members in the order the server ranks them; ObjectsToArrayDeserializer fills it from the
     * reply's object of members.
     */
    public static class Response extends ArrayList<Leader> {
    }

    /**
     * Rank and value stay strings, shown as the server formats them.
     */
    public static class Leader {
        @SerializedName("memberId")
        private int memberId;
        @SerializedName("rank")
        private String rank;
        @SerializedName("name")
        private String name;
        @SerializedName("formattedValue")
        private String formattedValue;

        public int getMemberId() {
            return memberId;
        }

        public String getRank() {
            return rank;
        }

        public String getName() {
            return name;
        }

        public String getFormattedValue() {
            return formattedValue;
        }
    }
}
