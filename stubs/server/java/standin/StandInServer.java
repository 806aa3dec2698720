/*
 * Stand-in API server, not the real backend: it replaces the app's backend and Vimeo's player-config
 * service so the app and its tests run on this machine. It listens on the port of the app's api_endpoint
 * setting and keeps its state in memory, seeded from stubs/server/data.json; every reply is computed from
 * that state and the request. Each area's routes live in their own *Routes class.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public static final int PORT = 8642;
    static final String DATA_FILE = "stubs/server/data.json";

    private static StandInServer shared;

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private JsonObject data;
    private volatile boolean offline;
    /** Session id to member id, and permanent auth token to member id. */
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        reset();
        AuthRoutes.register(this);
        AccountRoutes.register(this);
        ChallengeRoutes.register(this);
        CommunityRoutes.register(this);
        MediaRoutes.register(this);
        ProgramRoutes.register(this);
        DashboardRoutes.register(this);
    }

    /** Runs the stand-in alone: java standin.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new StandInServer(port).http.start();
        System.out.println("Stand-in server listening on http://localhost:" + port);
    }

    /**
     * The one server of a test run, with its state reset. While another run holds the port, this
     * waits for it (up to 15 minutes).
     */
    public static synchronized StandInServer shared() throws Exception {
        if (shared == null) {
            for (int tries = 0; ; tries++) {
                try {
                    shared = new StandInServer(PORT);
                    break;
                } catch (BindException e) {
                    if (tries > 450) {
                        throw e;
                    }
                    Thread.sleep(2000);
                }
            }
            shared.http.start();
        }
        shared.reset();
        return shared;
    }

    public synchronized void reset() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        sessions.clear();
        tokens.clear();
        offline = false;
    }

    /** While offline, every connection is dropped unanswered, as when the network is down. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** The live state, seeded from the data file. */
    public JsonObject data() {
        return data;
    }

    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    public static Failure fail(int status, String message) {
        return new Failure(status, message);
    }

    /** The member with this id, or null. */
    public JsonObject member(int id) {
        for (JsonElement m : data.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("id").getAsInt() == id) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** Starts a session for the member and returns its id. */
    String startSession(int memberId) {
        String session = Long.toHexString(Double.doubleToLongBits(Math.random()));
        sessions.put(session, memberId);
        return session;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        int status = 200;
        Object body;
        try {
            body = dispatch(exchange);
        } catch (Failure f) {
            status = f.status;
            body = error(f.getMessage());
        } catch (Exception e) {
            status = 500;
            body = error(String.valueOf(e));
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private Object dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                Object reply = route.handler.handle(new Call(exchange, matcher));
                return reply == null ? new JsonObject() : reply;
            }
        }
        throw fail(404, "No route for " + exchange.getRequestMethod() + " " + path);
    }

    /** One request: its parameters (query and form body), path groups and session. */
    public class Call {
        private final Matcher matcher;
        private final Map<String, String> params = new HashMap<>();
        private final String session;

        Call(HttpExchange exchange, Matcher matcher) throws IOException {
            this.matcher = matcher;
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = exchange.getRequestBody()) {
                String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(form);
                }
            }
            String found = null;
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("session")) {
                        found = pair[1];
                    }
                }
            }
            session = found;
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String group(int index) {
            return matcher.group(index);
        }

        public JsonObject data() {
            return data;
        }

        public String session() {
            return session;
        }

        /** The session's member; a missing or unknown session is refused with 401. */
        public JsonObject member() {
            Integer id = session == null ? null : sessions.get(session);
            if (id == null) {
                throw fail(401, "Not signed in");
            }
            return StandInServer.this.member(id);
        }

        public StandInServer server() {
            return StandInServer.this;
        }
    }
}
