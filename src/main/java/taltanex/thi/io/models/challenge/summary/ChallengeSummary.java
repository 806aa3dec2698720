package taltanex.thi.io.models.challenge.summary;

import java.util.ArrayList;

import taltanex.thi.io.models.challenge.Program;

/**
 * The member's summary of one challenge: its configuration, its program, the member's
 * perspectives (rank and value; none before joining) and, once joined, the member's status.
 */
public class ChallengeSummary {
    /**
     * Gson fills every field from the summary JSON. A member the reply leaves out stays null, so
     * callers check before use.
     */
    private Configuration configuration;
    private Program program;
    private Perspectives perspectives;
    private String status;

    public Configuration getConfiguration() {
        return configuration;
    }

    public Program getProgram() {
        return program;
    }

    public Perspectives getPerspectives() {
        return perspectives;
    }

    public String getStatus() {
        return status;
    }

    public static class Configuration {
        private String programId;

        public String getProgramId() {
            return programId;
        }
    }

    /**
     * Extends ArrayList so Gson reads the perspectives array straight into it. An empty array
     * means the member has not joined.
     */
    public static class Perspectives extends ArrayList<Perspective> {
        /**
         * The first perspective, or null when there is none.
         */
        public Perspective getFirst() {
            return isEmpty() ? null : get(0);
        }
    }
}
