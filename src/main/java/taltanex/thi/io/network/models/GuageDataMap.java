package taltanex.thi.io.network.models;

import java.util.List;

import taltanex.thi.io.models.dashboard.GuageData;

/**
 * The to-do reply: the member's gauges for today, in the order the server lists them.
 */
public class GuageDataMap {

    public static class Response {
        private final List<GuageData> orderedList;

        /**
         * Keeps the given list as it is. GaugeDataMapDeserializer builds it in display order.
         */
        public Response(List<GuageData> orderedList) {
            this.orderedList = orderedList;
        }

        public List<GuageData> getOrderedList() {
            return orderedList;
        }
    }
}
