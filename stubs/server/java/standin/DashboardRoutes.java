/*
 * Stand-in server routes for the dashboard and the profile (part of the stand-in API server, not
 * the real backend): the session member's gauges for today, read from the data file's "gauges"
 * (keyed by member id), and profile changes, stored on the member so the next sign-in returns them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DashboardRoutes {
    private DashboardRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("GET", "/guidance\\.data/to-do/", call -> {
            JsonArray gauges = call.data().getAsJsonObject("gauges").getAsJsonArray(call.member().get("id").getAsString());
            JsonArray order = new JsonArray();
            JsonObject items = new JsonObject();
            if (gauges != null) {
                for (JsonElement g : gauges) {
                    JsonObject gauge = g.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("title", gauge.get("title"));
                    item.add("completed", gauge.get("completed"));
                    item.add("goal", gauge.get("goal"));
                    order.add(gauge.get("key"));
                    items.add(gauge.get("key").getAsString(), item);
                }
            }
            JsonObject inner = new JsonObject();
            inner.add("order", order);
            inner.add("items", items);
            return wrap(inner);
        });
        server.route("POST", "/profile\\.data/user", call -> {
            JsonObject member = call.member();
            JsonObject person = new JsonObject();
            for (String key : new String[]{"firstName", "lastName", "locale"}) {
                if (call.param(key) != null) {
                    member.addProperty(key, call.param(key));
                }
                person.add(key, member.get(key));
            }
            return wrap(person);
        });
    }

    private static JsonObject wrap(JsonElement inner) {
        JsonObject reply = new JsonObject();
        reply.add("data", inner);
        return reply;
    }
}
