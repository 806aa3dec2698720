/*
 * Reads the member named by key from inside the reply's data object, so one class serves several
 * replies, each registered with its own key.
 */
package taltanex.thi.io.network.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Unwraps the member named by the key inside a reply's "data" member, e.g. data.photo.
 */
public class NestedDataDeserializer<T> implements JsonDeserializer<T> {
    private final String key;

    public NestedDataDeserializer(String key) {
        this.key = key;
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // When data lacks the key, nested is null and fromJson returns null.
        JsonElement nested = json.getAsJsonObject().getAsJsonObject("data").get(key);
        return new Gson().fromJson(nested, typeOfT);
    }
}
