package taltanex.thi.io.model;

import java.util.HashMap;

/**
 * Asks the server to send password reset instructions to an e-mail address.
 */
public class ForgotPassword {

    public static class Request extends HashMap<String, String> {
        public Request(String email) {
            // The request body is a map with the single key "email".
            put("email", email);
        }
    }

    public static class Response {
        /**
         * Filled by Gson from the reply.
         */
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
