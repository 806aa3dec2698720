/*
 * Builds the daily summary by hand from the reply's data member: each challenge object is read
 * into a ChallengeSummary and keyed by its integer challengeId, and the profile object is read
 * separately.
 */
package taltanex.thi.io.network.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

import taltanex.thi.io.models.User;
import taltanex.thi.io.models.challenge.summary.ChallengeSummary;
import taltanex.thi.io.network.models.SummaryData;

/**
 * Reads the daily summary, {"data": {"profile": {..}, "challenges": [{"challengeId": .., ..}]}},
 * into a map of challenge summaries keyed by challenge id, plus the member's profile.
 */
public class DailySummaryDeserializer implements JsonDeserializer<SummaryData.Response> {

    @Override
    public SummaryData.Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A plain Gson, so no adapters registered beside this one apply to the summaries or the
        // profile.
        Gson gson = new Gson();
        JsonObject data = json.getAsJsonObject().getAsJsonObject("data");
        HashMap<Integer, ChallengeSummary> summaries = new HashMap<>();
        for (JsonElement summary : data.getAsJsonArray("challenges")) {
            int challengeId = summary.getAsJsonObject().get("challengeId").getAsInt();
            // A repeated challengeId replaces the earlier summary, so the last one in the array
            // wins.
            summaries.put(challengeId, gson.fromJson(summary, ChallengeSummary.class));
        }
        User.SummaryProfile profile = gson.fromJson(data.get("profile"), User.SummaryProfile.class);
        return new SummaryData.Response(summaries, profile);
    }
}
