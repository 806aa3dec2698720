package taltanex.thi.io.network.models;

import java.util.HashMap;

/**
 * Request and reply of the profile photo upload; the reply is read from data.photo.
 */
public class ProfilePicture {

    /**
     * A plain string map, so any key can be put before it is sent.
     */
    public static class Request extends HashMap<String, String> {
    }

    /**
     * Has no fields, so nothing of the reply is kept.
     */
    public static class Response {
    }
}
