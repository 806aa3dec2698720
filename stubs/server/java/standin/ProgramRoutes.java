/*
 * Stand-in server routes for programs (part of the stand-in API server, not the real backend): the
 * session member's program list, each program at the member's current day with that day's content,
 * its joined flag and days into it (from "programProgress", keyed by member id), and one day of a
 * program, which a member may read up to their current day. Programs and their days are the data
 * file's "programs".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ProgramRoutes {
    private ProgramRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("GET", "/guidance\\.data/program-list", call -> {
            JsonObject progress = progress(call.data(), call.member());
            JsonArray list = new JsonArray();
            for (JsonElement program : call.data().getAsJsonArray("programs")) {
                list.add(day(program.getAsJsonObject(), progress, -1));
            }
            JsonObject inner = new JsonObject();
            inner.add("interactivePrograms", list);
            return wrap(inner);
        });
        server.route("GET", "/guidance\\.data/program/([^/]+)/day/(\\d+)", call -> {
            JsonObject progress = progress(call.data(), call.member());
            for (JsonElement program : call.data().getAsJsonArray("programs")) {
                if (program.getAsJsonObject().get("id").getAsString().equals(call.group(1))) {
                    return wrap(day(program.getAsJsonObject(), progress, Integer.parseInt(call.group(2))));
                }
            }
            throw StandInServer.fail(404, "No such program");
        });
    }

    /** The member's days into each joined program. */
    private static JsonObject progress(JsonObject data, JsonObject member) {
        JsonObject progress = data.getAsJsonObject("programProgress").getAsJsonObject(member.get("id").getAsString());
        return progress == null ? new JsonObject() : progress;
    }

    /** The program at a day (-1: the member's current day), with that day's title, content and tasks. */
    private static JsonObject day(JsonObject program, JsonObject progress, int day) {
        String id = program.get("id").getAsString();
        int current = progress.has(id) ? progress.get(id).getAsInt() : 0;
        int shown = day < 0 ? current : day;
        if (shown > current) {
            throw StandInServer.fail(404, "Day " + day + " of " + id + " is not reached yet");
        }
        JsonArray days = program.getAsJsonArray("days");
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : program.entrySet()) {
            if (!entry.getKey().equals("days")) {
                reply.add(entry.getKey(), entry.getValue());
            }
        }
        reply.addProperty("daysInProgram", days.size());
        reply.addProperty("daysIntoProgram", shown);
        reply.addProperty("isJoined", progress.has(id));
        for (Map.Entry<String, JsonElement> entry : days.get(shown).getAsJsonObject().entrySet()) {
            reply.add(entry.getKey(), entry.getValue());
        }
        return reply;
    }

    private static JsonObject wrap(JsonObject inner) {
        JsonObject reply = new JsonObject();
        reply.add("data", inner);
        return reply;
    }
}
