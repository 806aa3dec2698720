/*
 * Reads one to-do item into a GuageData, e.g. {"title":"Steps","completed":4200,"goal":10000}
 * gives that activity at value 4200 of goal 10000.
 */
package taltanex.thi.io.network.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import taltanex.thi.io.model.challenge.summary.ActivityType;
import taltanex.thi.io.models.dashboard.GuageData;

/**
 * Reads one to-do item, {"title", "completed", "goal"}, into a gauge of that activity.
 */
public class GaugeDataDeserializer implements JsonDeserializer<GuageData> {

    @Override
    public GuageData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject item = json.getAsJsonObject();
        // The title string is the only input to the activity type.
        ActivityType activityType = new ActivityType(item.get("title").getAsString());
        // Each of the three members is required: a missing one makes get return null and getAsInt
        // throw.
        return new GuageData(activityType, item.get("completed").getAsInt(), item.get("goal").getAsInt());
    }
}
