package taltanex.thi.io.model;

import java.util.HashMap;

/**
 * Request parameters kept as strings, so the map can be sent as form fields or a query; a
 * subclass names the keys that must be present.
 */
public abstract class QueryMap extends HashMap<String, String> {

    protected abstract String[] getRequiredParams();

    protected void param(String key, Object value) {
        // Stores String.valueOf(value): param("day", 3) stores "3", and a null value stores
        // "null", which passes the required check.
        put(key, String.valueOf(value));
    }

    /**
     * The first required key that is missing or empty, or null when all are there.
     */
    public String getInvalidParam() {
        for (String key : getRequiredParams()) {
            String value = get(key);
            if (value == null || value.isEmpty()) {
                return key;
            }
        }
        return null;
    }
}
