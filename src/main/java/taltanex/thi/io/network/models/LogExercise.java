package taltanex.thi.io.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a logged activity (the motivational status).
 */
public class LogExercise {

    public static class Response {
        @SerializedName("success")
        private boolean success;

        /**
         * False when the reply carries no success field, as Gson leaves the boolean at its
         * default.
         */
        public boolean isSuccessful() {
            return success;
        }
    }
}
