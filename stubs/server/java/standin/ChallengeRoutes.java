/*
 * Stand-in server routes for the challenges (part of the stand-in API server, not the real backend):
 * the challenge list with the session member's joined flags, the member's daily summary, joining and
 * leaving, and a program's adventure with the member's guide choice. State in the data file:
 * "challenges" (each with its program and the unit of its values), "summaries" (member id -> challenge
 * id -> {"value"}: the challenges the member has joined, with their totals), "adventures" (program id
 * -> guides) and "adventureChoices" (member id -> program id -> guide id, written by POST
 * /guidance.data/adventure). A joined challenge's summary carries the member's "status" (kept on the
 * member by /userData/setStatus) and the member's place among the challenge's members.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

final class ChallengeRoutes {
    private ChallengeRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("GET", "/motivation\\.data/challenge-list", call -> {
            JsonObject joined = memberEntry(call.data(), "summaries", call.member());
            JsonArray list = new JsonArray();
            for (JsonElement element : call.data().getAsJsonArray("challenges")) {
                JsonObject challenge = new JsonObject();
                for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                    challenge.add(field.getKey(), field.getValue());
                }
                challenge.addProperty("joined", joined.has(challenge.get("id").getAsString()));
                list.add(challenge);
            }
            JsonObject reply = new JsonObject();
            reply.add("challenges", list);
            return reply;
        });
        server.route("GET", "/summary\\.data", call -> {
            JsonObject member = call.member();
            JsonObject joined = memberEntry(call.data(), "summaries", member);
            JsonArray list = new JsonArray();
            for (JsonElement element : call.data().getAsJsonArray("challenges")) {
                JsonObject challenge = element.getAsJsonObject();
                String id = challenge.get("id").getAsString();
                JsonObject configuration = new JsonObject();
                configuration.add("programId", challenge.getAsJsonObject("program").get("id"));
                JsonArray perspectives = new JsonArray();
                JsonObject summary = new JsonObject();
                summary.add("challengeId", challenge.get("id"));
                summary.add("configuration", configuration);
                summary.add("program", challenge.get("program"));
                summary.add("perspectives", perspectives);
                if (joined.has(id)) {
                    long value = joined.getAsJsonObject(id).get("value").getAsLong();
                    perspectives.add(perspective(call.data(), id, value, challenge.get("unit").getAsString()));
                    summary.add("status", member.get("status"));
                }
                list.add(summary);
            }
            JsonObject profile = new JsonObject();
            profile.add("photoUrl", member.get("photoUrl"));
            JsonObject data = new JsonObject();
            data.add("profile", profile);
            data.add("challenges", list);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        server.route("POST", "/motivation\\.data/challenge-person", call -> {
            String id = challengeId(call.data(), call.param("challengeId"));
            JsonObject joined = memberEntry(call.data(), "summaries", call.member());
            if (!joined.has(id)) {
                JsonObject totals = new JsonObject();
                totals.addProperty("value", 0);
                joined.add(id, totals);
            }
            return decision(id, true);
        });
        server.route("DELETE", "/motivation\\.data/challenge-person", call -> {
            String id = challengeId(call.data(), call.param("challengeId"));
            memberEntry(call.data(), "summaries", call.member()).remove(id);
            return decision(id, false);
        });
        server.route("GET", "/guidance\\.data/adventure/([^/]+)", call -> {
            JsonObject adventure = call.data().getAsJsonObject("adventures").getAsJsonObject(call.group(1));
            if (adventure == null) {
                throw StandInServer.fail(404, "No such adventure");
            }
            JsonObject reply = new JsonObject();
            reply.add("guides", adventure.get("guides"));
            reply.add("chosenGuideId", memberEntry(call.data(), "adventureChoices", call.member()).get(call.group(1)));
            return reply;
        });
    }

    /**
     * The member's entry under a key of the state, made empty when missing.
     */
    static JsonObject memberEntry(JsonObject data, String key, JsonObject member) {
        JsonObject byMember = data.getAsJsonObject(key);
        String memberId = member.get("id").getAsString();
        if (!byMember.has(memberId)) {
            byMember.add(memberId, new JsonObject());
        }
        return byMember.getAsJsonObject(memberId);
    }

    private static String challengeId(JsonObject data, String id) {
        for (JsonElement challenge : data.getAsJsonArray("challenges")) {
            if (challenge.getAsJsonObject().get("id").getAsString().equals(id)) {
                return id;
            }
        }
        throw StandInServer.fail(404, "No such challenge");
    }

    private static JsonObject decision(String id, boolean joined) {
        JsonObject reply = new JsonObject();
        reply.addProperty("challengeId", Integer.valueOf(id));
        reply.addProperty("joined", joined);
        return reply;
    }

    /**
     * The member's place among the challenge's members (1 + those with a higher value), and value.
     */
    static JsonObject perspective(JsonObject data, String id, long value, String unit) {
        int place = 1;
        for (Map.Entry<String, JsonElement> member : data.getAsJsonObject("summaries").entrySet()) {
            JsonObject totals = member.getValue().getAsJsonObject().getAsJsonObject(id);
            if (totals != null && totals.get("value").getAsLong() > value) {
                place++;
            }
        }
        int ones = place % 10;
        String suffix = place % 100 / 10 == 1 || ones > 3 ? "th" : new String[]{"th", "st", "nd", "rd"}[ones];
        JsonObject perspective = new JsonObject();
        perspective.addProperty("rank", place + suffix);
        perspective.addProperty("formattedValue", String.format(Locale.US, "%,d %s", value, unit));
        return perspective;
    }
}
