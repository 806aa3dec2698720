/*
 * Holds the request and reply types of a challenge's comments: the request is the parameter map
 * carrying the challenge id as text, and the reply is a list of Comment objects filled by Gson.
 */
package taltanex.thi.io.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Request and reply of a challenge's comments.
 */
public class Comments {

    public static class Request extends HashMap<String, String> {
        /**
         * The id is sent as text, e.g. 42 becomes {"challengeId":"42"}.
         */
        public Request(int challengeId) {
            put("challengeId", String.valueOf(challengeId));
        }
    }

    /**
     * The comments, newest first, as the server lists them.
     */
    public static class Response extends ArrayList<Comment> {
    }

    /**
     * Each field binds to the JSON member of the same name; memberId and created are read as
     * numbers.
     */
    public static class Comment {
        @SerializedName("id")
        private String id;
        @SerializedName("memberId")
        private int memberId;
        @SerializedName("author")
        private String author;
        @SerializedName("message")
        private String message;
        /** Milliseconds since the epoch. */
        @SerializedName("created")
        private long created;

        public String getId() {
            return id;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getAuthor() {
            return author;
        }

        public String getMessage() {
            return message;
        }

        public long getCreated() {
            return created;
        }
    }
}
