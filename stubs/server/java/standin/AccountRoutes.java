/*
 * Stand-in server routes for accounts (part of the stand-in API server, not the real backend):
 * sign-up creates a member in the live state, a password reset request is recorded for a known
 * member, and the terms of service and privacy policy come from the data file.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class AccountRoutes {
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private AccountRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("GET", "/information.data/(terms|privacy)", call -> {
            JsonObject reply = new JsonObject();
            reply.add("html", call.data().get(call.group(1)));
            return reply;
        });
        server.route("POST", "/profile/account/retrieve", call -> {
            AuthRoutes.checkApiKey(call);
            String email = call.param("email");
            if (email == null || !email.matches(EMAIL)) {
                throw StandInServer.fail(400, "An e-mail address is required");
            }
            JsonObject member = memberNamed(call.data(), email);
            JsonObject reply = new JsonObject();
            if (member == null) {
                reply.addProperty("message", "No account uses " + email + ".");
            } else {
                JsonObject reset = new JsonObject();
                reset.add("memberId", member.get("id"));
                reset.addProperty("email", email);
                call.data().getAsJsonArray("passwordResets").add(reset);
                reply.addProperty("message", "Password reset instructions were sent to " + email + ".");
            }
            return reply;
        });
        server.route("POST", "/signup/createaccount", AccountRoutes::createAccount);
    }

    /**
     * Checks the form as the sign-up page would; with no errors the member is created from the
     * data file's new-member defaults and can sign in at once.
     */
    private static JsonObject createAccount(StandInServer.Call call) {
        String username = call.param("username");
        String password = call.param("password");
        JsonArray errors = new JsonArray();
        if (!"true".equals(call.param("terms_agree"))) {
            errors.add(new JsonPrimitive("The terms of service must be accepted."));
        }
        if (isBlank(call.param("firstname")) || isBlank(call.param("lastname"))) {
            errors.add(new JsonPrimitive("A first and a last name are required."));
        }
        if (username == null || !username.matches(EMAIL)) {
            errors.add(new JsonPrimitive("The username must be an e-mail address."));
        } else if (memberNamed(call.data(), username) != null) {
            errors.add(new JsonPrimitive("That e-mail address is already registered. Sign in or choose another one."));
        }
        if (password == null || password.length() < 6) {
            errors.add(new JsonPrimitive("The password needs at least 6 characters."));
        }

        if (errors.size() == 0) {
            JsonArray members = call.data().getAsJsonArray("members");
            int id = 0;
            for (JsonElement m : members) {
                id = Math.max(id, m.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject member = new JsonParser().parse(call.data().get("newMemberDefaults").toString()).getAsJsonObject();
            member.addProperty("id", id + 1);
            member.addProperty("username", username);
            member.addProperty("password", password);
            member.addProperty("pin", "");
            member.addProperty("firstName", call.param("firstname"));
            member.addProperty("lastName", call.param("lastname"));
            members.add(member);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", errors.size() == 0 ? "success" : "failure");
        reply.add("errors", errors);
        return reply;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject memberNamed(JsonObject data, String username) {
        for (JsonElement m : data.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(username)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }
}
