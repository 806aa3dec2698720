package taltanex.thi.io.network.models;

import java.util.HashMap;

/**
 * Request and reply of the device-journal upload.
 */
public class FitnessData {

    /**
     * Callers put the upload's fields in this map, and every value must be a string.
     */
    public static class Request extends HashMap<String, String> {
    }

    public static class Response {
    }
}
