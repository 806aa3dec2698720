/*
 * Collects an event's key/value pairs in a builder and writes them to Logcat at info level when
 * log is called; nothing is logged before that.
 */
package taltanex.thi.io.managers;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes each analytics event and its values to Logcat; there is no analytics service here.
 */
public class AnalyticsHelper {
    private static final String TAG = "Analytics";

    public static MapBuilder logEvents(String eventName) {
        return new MapBuilder(eventName);
    }

    public static class MapBuilder {
        private final String eventName;
        /**
         * A LinkedHashMap keeps pairs in the order they were first put. A repeated key keeps its
         * first position but takes the last value.
         */
        private final Map<String, String> values = new LinkedHashMap<>();

        private MapBuilder(String eventName) {
            this.eventName = eventName;
        }

        public MapBuilder put(String key, String value) {
            values.put(key, value);
            return this;
        }

        public void log() {
            Log.i(TAG, eventName + " " + values);
        }
    }
}
