package taltanex.thi.io.network.media;

import com.google.gson.JsonArray;

/**
 * A Vimeo video's player config. Only the progressive files are read: each has a "width", a
 * "height" and the "url" of the file.
 */
public class VimeoVideoConfig {
    /**
     * Gson fills this from the config's "request" member and ignores every other member.
     */
    private Request request;

    /**
     * The progressive file list, or null when the config has none.
     */
    public JsonArray getUsefulData() {
        if (request == null || request.files == null) {
            return null;
        }
        return request.files.progressive;
    }

    private static class Request {
        private Files files;
    }

    private static class Files {
        /**
         * Kept as raw JSON. Callers read width, height and url from each entry.
         */
        private JsonArray progressive;
    }
}
