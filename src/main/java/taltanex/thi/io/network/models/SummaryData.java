/*
 * Wraps the member's summary reply: a map from challenge id to ChallengeSummary plus the profile
 * part, both set once in the constructor.
 */
package taltanex.thi.io.network.models;

import java.util.HashMap;

import taltanex.thi.io.models.User;
import taltanex.thi.io.models.challenge.summary.ChallengeSummary;

public class SummaryData {

    /**
     * The member's daily summary: a summary per challenge id and the member's profile.
     */
    public static class Response {
        private final HashMap<Integer, ChallengeSummary> all;
        private final User.SummaryProfile summaryProfile;

        public Response(HashMap<Integer, ChallengeSummary> all, User.SummaryProfile summaryProfile) {
            this.all = all;
            this.summaryProfile = summaryProfile;
        }

        /**
         * Returns the stored map itself, not a copy, so any change the caller makes shows in this
         * response.
         */
        public HashMap<Integer, ChallengeSummary> getAll() {
            return all;
        }

        public User.SummaryProfile getSummaryProfile() {
            return summaryProfile;
        }
    }
}
