/*
 * Stand-in server routes for a challenge's community (part of the stand-in API server, not the real
 * backend): the leaderboard ranked from the members' totals in "summaries", the challenge's comments
 * ("comments": {id, challengeId, memberId, message, created}), the session member's motivational
 * status (kept on the member, where the summary reads it) and the food search over "foods".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("GET", "/motivation\\.data/challenge/(\\d+)", call -> {
            call.member();
            return leaderboard(server, challenge(call.data(), call.group(1)));
        });
        server.route("GET", "/community\\.data/message", call -> {
            call.member();
            String challengeId = challenge(call.data(), call.param("challengeId")).get("id").getAsString();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : call.data().getAsJsonArray("comments")) {
                if (element.getAsJsonObject().get("challengeId").getAsString().equals(challengeId)) {
                    found.add(element.getAsJsonObject());
                }
            }
            found.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject comment : found) {
                list.add(shown(server, comment));
            }
            return wrap(list);
        });
        server.route("POST", "/community\\.data/message", call -> {
            JsonObject member = call.member();
            JsonObject challenge = challenge(call.data(), call.param("challengeId"));
            JsonArray comments = call.data().getAsJsonArray("comments");
            int id = 0;
            for (JsonElement element : comments) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", id + 1);
            comment.add("challengeId", challenge.get("id"));
            comment.add("memberId", member.get("id"));
            comment.addProperty("message", call.param("message"));
            comment.addProperty("created", System.currentTimeMillis());
            comments.add(comment);
            return wrap(shown(server, comment));
        });
        server.route("DELETE", "/community\\.data/message/(\\d+)", call -> {
            JsonObject member = call.member();
            JsonArray comments = call.data().getAsJsonArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject comment = comments.get(i).getAsJsonObject();
                if (comment.get("id").getAsString().equals(call.group(1))) {
                    if (comment.get("memberId").getAsInt() != member.get("id").getAsInt()) {
                        throw StandInServer.fail(403, "Not your comment");
                    }
                    comments.remove(i);
                    return wrap(comment);
                }
            }
            throw StandInServer.fail(404, "No such comment");
        });
        server.route("POST", "/userData/setStatus", call -> {
            JsonObject member = call.member();
            member.addProperty("status", call.param("status"));
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            return reply;
        });
        server.route("GET", "/nutritionData/searchfood", call -> {
            call.member();
            String term = call.param("searchString").trim().toLowerCase(Locale.ROOT);
            JsonArray foods = new JsonArray();
            for (JsonElement food : call.data().getAsJsonArray("foods")) {
                String name = food.getAsJsonObject().get("food_name").getAsString();
                if (name.toLowerCase(Locale.ROOT).contains(term)) {
                    foods.add(food);
                }
            }
            return wrap(foods);
        });
    }

    private static JsonObject challenge(JsonObject data, String id) {
        for (JsonElement challenge : data.getAsJsonArray("challenges")) {
            if (challenge.getAsJsonObject().get("id").getAsString().equals(id)) {
                return challenge.getAsJsonObject();
            }
        }
        throw StandInServer.fail(404, "No such challenge");
    }

    /**
     * The challenge's members, keyed by member id, from the highest total down, each with the place
     * and value their summary shows.
     */
    private static JsonObject leaderboard(StandInServer server, JsonObject challenge) {
        JsonObject data = server.data();
        String id = challenge.get("id").getAsString();
        List<Map.Entry<String, Long>> totals = new ArrayList<>();
        for (Map.Entry<String, JsonElement> member : data.getAsJsonObject("summaries").entrySet()) {
            JsonObject joined = member.getValue().getAsJsonObject().getAsJsonObject(id);
            if (joined != null) {
                totals.add(Map.entry(member.getKey(), joined.get("value").getAsLong()));
            }
        }
        totals.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonObject board = new JsonObject();
        for (Map.Entry<String, Long> total : totals) {
            JsonObject member = server.member(Integer.parseInt(total.getKey()));
            JsonObject row = ChallengeRoutes.perspective(data, id, total.getValue(), challenge.get("unit").getAsString());
            row.add("memberId", member.get("id"));
            row.addProperty("name", name(member));
            board.add(total.getKey(), row);
        }
        return board;
    }

    private static String name(JsonObject member) {
        return member.get("firstName").getAsString() + " " + member.get("lastName").getAsString();
    }

    /** A stored comment as the app reads it, with its author's name. */
    private static JsonObject shown(StandInServer server, JsonObject comment) {
        JsonObject shown = new JsonObject();
        for (Map.Entry<String, JsonElement> field : comment.entrySet()) {
            shown.add(field.getKey(), field.getValue());
        }
        shown.addProperty("author", name(server.member(comment.get("memberId").getAsInt())));
        return shown;
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }
}
