package taltanex.thi.io.network.models;

import java.util.HashMap;

/**
 * Request and reply of the removal of one's own comment.
 */
public class RemoveComment {

    public static class Request extends HashMap<String, String> {
        private static final String COMMENT_ID = "commentId";

        /**
         * The id is the map's only entry; getCommentId reads it back under the same key.
         */
        public Request(String commentId) {
            put(COMMENT_ID, commentId);
        }

        public String getCommentId() {
            return get(COMMENT_ID);
        }
    }

    public static class Response {
    }
}
