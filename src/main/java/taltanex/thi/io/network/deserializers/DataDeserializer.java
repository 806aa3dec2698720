/*
 * Strips the common "data" wrapper, e.g. {"data":{"id":1}} is read as {"id":1}, while an array or
 * an unwrapped object goes through unchanged.
 */
package taltanex.thi.io.network.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Unwraps a reply's "data" member; a reply without one is read whole.
 */
public class DataDeserializer<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement data = json;
        if (json.isJsonObject() && json.getAsJsonObject().has("data")) {
            data = json.getAsJsonObject().get("data");
        }
        // A fresh Gson rather than context, which would pass typeOfT back to this adapter and
        // recurse.
        return new Gson().fromJson(data, typeOfT);
    }
}
