package taltanex.thi.io.network.models;

import java.util.ArrayList;
import java.util.List;

import taltanex.thi.io.models.ChallengeData;

public class Challenge {

    /**
     * The challenge list, each challenge with the member's joined flag.
     */
    public static class Response {
        /**
         * Filled by Gson. getAllChallenges returns this list itself, while the other two methods
         * build new lists.
         */
        private ArrayList<ChallengeData> challenges;

        public List<ChallengeData> getAllChallenges() {
            return challenges;
        }

        /**
         * The challenges the member has joined.
         */
        public List<ChallengeData> getCurrentChallenges() {
            // Keeps the server's order.
            List<ChallengeData> current = new ArrayList<>();
            for (ChallengeData challenge : challenges) {
                if (challenge.isJoined()) {
                    current.add(challenge);
                }
            }
            return current;
        }

        /**
         * A new list of all the challenges, which the caller may sort.
         */
        public List<ChallengeData> generate() {
            return new ArrayList<>(challenges);
        }
    }
}
