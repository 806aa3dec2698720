package taltanex.thi.io.network.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import taltanex.thi.io.models.dashboard.GuageData;
import taltanex.thi.io.network.models.GuageDataMap;

/**
 * Reads the to-do reply, data.items (the gauges keyed by activity) and data.order (the keys in
 * display order), into the gauges in that order. A key without an item is skipped, and an item
 * whose key is not in the order is left out.
 */
public class GaugeDataMapDeserializer implements JsonDeserializer<GuageDataMap.Response> {

    @Override
    public GuageDataMap.Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The reply must contain data, data.items and data.order.
        JsonObject data = json.getAsJsonObject().getAsJsonObject("data");
        JsonObject items = data.getAsJsonObject("items");
        List<GuageData> ordered = new ArrayList<>();
        // The order list decides the result, so a key listed twice adds its gauge twice.
        for (JsonElement key : data.getAsJsonArray("order")) {
            // For example, with order [steps, water] and items holding only water, the result
            // holds one gauge, water.
            JsonElement item = items.get(key.getAsString());
            if (item != null) {
                // Goes through the GuageData adapter registered beside this one.
                ordered.add(context.<GuageData>deserialize(item, GuageData.class));
            }
        }
        return new GuageDataMap.Response(ordered);
    }
}
