/*
 * Builds the guide-choice request as a string map filled from the chosen AdventureGuide, and reads
 * the success flag of the reply.
 */
package taltanex.thi.io.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import taltanex.thi.io.models.program.AdventureGuide;

/**
 * Request and reply of choosing the guide of a program's adventure.
 */
public class ProgramAdventureChoice {

    public static class Request extends HashMap<String, String> {
        public Request(AdventureGuide guide) {
            put("programId", guide.getProgramId());
            put("guideId", guide.getId());
        }
    }

    public static class Response {
        /**
         * Gson fills this from the JSON "success" field; when the field is absent it keeps the
         * default false.
         */
        @SerializedName("success")
        private boolean success;

        public boolean isSuccessful() {
            return success;
        }
    }
}
