package taltanex.thi.io.network.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Turns a reply that is an object of objects (keyed by id) into the list type T, keeping the
 * reply's order.
 */
public class ObjectsToArrayDeserializer<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray array = new JsonArray();
        // Entries are taken in the reply's order and their keys are dropped. For example, {"7": a,
        // "3": b} becomes [a, b].
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            array.add(entry.getValue());
        }
        // typeOfT must be a list or an array type.
        return new Gson().fromJson(array, typeOfT);
    }
}
