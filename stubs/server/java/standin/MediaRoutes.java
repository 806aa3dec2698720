/*
 * Stand-in server routes for videos and the adventure guide (part of the stand-in API server, not the
 * real backend): Vimeo's player config, built from the data file's "vimeoConfigs" (video id to its
 * progressive files), and the member's choice of a program adventure's guide, kept under
 * "adventureChoices" (member id -> program id -> guide id; ChallengeRoutes serves the adventures).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MediaRoutes {
    private MediaRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("GET", "/video/(\\d+)/config", call -> {
            JsonElement progressive = call.data().getAsJsonObject("vimeoConfigs").get(call.group(1));
            if (progressive == null) {
                throw StandInServer.fail(404, "No such video");
            }
            // Only request.files.progressive is built here, unlike Vimeo's player config, which
            // carries many more fields.
            JsonObject files = new JsonObject();
            files.add("progressive", progressive);
            JsonObject request = new JsonObject();
            request.add("files", files);
            JsonObject config = new JsonObject();
            config.add("request", request);
            return config;
        });
        server.route("POST", "/guidance\\.data/adventure", call -> {
            JsonObject member = call.member();
            String programId = call.param("programId");
            String guideId = call.param("guideId");
            JsonObject adventure = programId == null ? null : call.data().getAsJsonObject("adventures").getAsJsonObject(programId);
            boolean offered = false;
            if (adventure != null) {
                for (JsonElement guide : adventure.getAsJsonArray("guides")) {
                    offered |= guide.getAsJsonObject().get("id").getAsString().equals(guideId);
                }
            }
            // Only a guide that the program's adventure offers is recorded.
            if (offered) {
                ChallengeRoutes.memberEntry(call.data(), "adventureChoices", member).addProperty(programId, guideId);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("success", offered);
            return reply;
        });
    }
}
