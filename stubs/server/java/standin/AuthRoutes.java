/*
 * Stand-in server routes for signing in (part of the stand-in API server, not the real backend):
 * password and PIN sign-in checked against the data file's members, permanent auth tokens, trading a
 * token for a session, and destroying a member's tokens.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("POST", "/userData/login", call -> {
            checkApiKey(call);
            for (JsonElement m : call.data().getAsJsonArray("members")) {
                JsonObject member = m.getAsJsonObject();
                if (member.get("username").getAsString().equalsIgnoreCase(String.valueOf(call.param("username")))
                        && member.get("password").getAsString().equals(call.param("password"))) {
                    return loginReply(server, member);
                }
            }
            throw StandInServer.fail(401, "Wrong username or password");
        });
        server.route("POST", "/auth-data/generate-token", call -> {
            checkApiKey(call);
            return token(server, call.member().get("id").getAsInt());
        });
        server.route("POST", "/auth-data/generate-token-from-pin", call -> {
            checkApiKey(call);
            for (JsonElement m : call.data().getAsJsonArray("members")) {
                JsonObject member = m.getAsJsonObject();
                if (member.get("pin").getAsString().equals(call.param("pin"))) {
                    return token(server, member.get("id").getAsInt());
                }
            }
            throw StandInServer.fail(401, "Wrong PIN");
        });
        server.route("POST", "/auth/verify/provider/thi", call -> {
            checkApiKey(call);
            Integer id = server.tokens.get(call.param("token"));
            if (id == null) {
                throw StandInServer.fail(401, "Unknown token");
            }
            return loginReply(server, server.member(id));
        });
        server.route("POST", "/auth/destroy/provider/thi", call -> {
            checkApiKey(call);
            JsonElement id = call.member().get("id");
            server.tokens.values().removeIf(memberId -> memberId == id.getAsInt());
            server.sessions.remove(call.session());
            return null;
        });
    }

    static void checkApiKey(StandInServer.Call call) {
        if (!call.data().get("apiKey").getAsString().equals(call.param("apiKey"))) {
            throw StandInServer.fail(403, "Unknown API key");
        }
    }

    private static JsonObject token(StandInServer server, int memberId) {
        String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + memberId;
        server.tokens.put(token, memberId);
        JsonObject inner = new JsonObject();
        inner.addProperty("token", token);
        JsonObject reply = new JsonObject();
        reply.add("data", inner);
        return reply;
    }

    /** The reply the app's LoginResponseDeserializer reads: session, person (with its profile), theme and media. */
    static JsonObject loginReply(StandInServer server, JsonObject member) {
        JsonObject person = new JsonObject();
        for (String key : new String[]{"id", "username", "firstName", "lastName", "locale"}) {
            person.add(key, member.get(key));
        }
        JsonObject profile = new JsonObject();
        profile.add("photoUrl", member.get("photoUrl"));
        person.add("summaryProfile", profile);
        JsonObject theme = new JsonObject();
        theme.add("toolbarColor", member.get("toolbarColor"));
        JsonObject inner = new JsonObject();
        inner.addProperty("session", server.startSession(member.get("id").getAsInt()));
        inner.add("person", person);
        inner.add("theme", theme);
        inner.add("media", member.get("headerImages"));
        JsonObject reply = new JsonObject();
        reply.add("data", inner);
        return reply;
    }
}
