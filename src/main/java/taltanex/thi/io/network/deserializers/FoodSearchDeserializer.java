/*
 * Moves the food list from the reply's data member into a new object under "foods", so Gson fills
 * FoodSearch.Response by field name.
 */
package taltanex.thi.io.network.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import taltanex.thi.io.models.activity.reporting.FoodSearch;

/**
 * The search reply lists the matching foods under "data"; the response holds them as "foods".
 */
public class FoodSearchDeserializer implements JsonDeserializer<FoodSearch.Response> {

    @Override
    public FoodSearch.Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject response = new JsonObject();
        // When data is absent, add stores a JSON null, and foods is left null.
        response.add("foods", json.getAsJsonObject().get("data"));
        return new Gson().fromJson(response, FoodSearch.Response.class);
    }
}
