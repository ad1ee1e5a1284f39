package com.prinozo.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The stand-in for the app's backend, which can't be had: an HTTP server on 127.0.0.1 at a free
 * port, with the state of State, answering in the shapes the app parses.
 *
 * Kinds of endpoints:
 * - api(...): the API of the "/patient/..." paths (Retrofit, RetrofitServiceManager). Answers
 *   BaseResponse {code, msg, data}: code 0 success. Unless registered open, it needs the header
 *   "Authorization: Bearer <new token>" of a live login, else code 401.
 * - legacy(...): the legacy API (ViseHttp; "/api/...", "V2/..."). Answers BaseModel
 *   {status, code, msg, data}: status 0 and code 1 on success. Unless open, it needs the header
 *   "Access-Token: <old token>" of a live login, else status 403 with code -13000.
 * - raw(...): anything else (H5 pages, files, the analytics log).
 *
 * The endpoints come from the classes of the package com.prinozo.server.routes that implement
 * Routes (one class per part of the program; see Routes). shared() starts one server per JVM and
 * points the app at it through the system property "mmc.host" that GlobalUrl reads.
 */
public class StandInServer {
    public static final String HOST_PROPERTY = "mmc.host";

    public interface Handler {
        /** Returns the data of the answer (a JsonElement, a Map, a List, any object Gson writes, or null). */
        Object handle(Request request) throws Exception;
    }

    public interface RawHandler {
        Reply handle(Request request) throws Exception;
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private enum Kind { API, LEGACY, RAW }

    private static final class Route {
        final Kind kind;
        final boolean open;
        final Handler handler;
        final RawHandler rawHandler;

        Route(Kind kind, boolean open, Handler handler, RawHandler rawHandler) {
            this.kind = kind;
            this.open = open;
            this.handler = handler;
            this.rawHandler = rawHandler;
        }
    }

    private static StandInServer sShared;

    public final Gson gson = new Gson();
    private final HttpServer httpServer;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<String> prefixes = new ArrayList<>();
    private final List<String> unknown = new ArrayList<>();
    private volatile State state = new State();

    /** The server of this JVM, started on first use, with the app pointed at it. */
    public static synchronized StandInServer shared() {
        if (sShared == null) {
            try {
                sShared = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty(HOST_PROPERTY, sShared.url());
        }
        return sShared;
    }

    public StandInServer() throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/", this::serve);
        httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        for (Routes part : discoverRoutes()) {
            part.register(this);
        }
        httpServer.start();
    }

    /** "http://127.0.0.1:<port>" */
    public String url() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /** Forgets everything: a new State. */
    public void reset() {
        state = new State();
        synchronized (unknown) {
            unknown.clear();
        }
    }

    /** Requests to paths that no route serves, as "METHOD path". */
    public List<String> unknownRequests() {
        synchronized (unknown) {
            return new ArrayList<>(unknown);
        }
    }

    public void api(String method, String path, Handler handler) {
        add(method, path, new Route(Kind.API, false, handler, null));
    }

    public void openApi(String method, String path, Handler handler) {
        add(method, path, new Route(Kind.API, true, handler, null));
    }

    public void legacy(String method, String path, Handler handler) {
        add(method, path, new Route(Kind.LEGACY, false, handler, null));
    }

    public void openLegacy(String method, String path, Handler handler) {
        add(method, path, new Route(Kind.LEGACY, true, handler, null));
    }

    public void raw(String method, String path, RawHandler handler) {
        add(method, path, new Route(Kind.RAW, true, null, handler));
    }

    /** Serves every path under the prefix (e.g. "/h5/") with one raw handler. */
    public void rawPrefix(String method, String prefix, RawHandler handler) {
        prefixes.add(method + " " + prefix);
        add(method, prefix + "*", new Route(Kind.RAW, true, null, handler));
    }

    private void add(String method, String path, Route route) {
        String key = method + " " + normalize(path);
        if (routes.put(key, route) != null) {
            throw new IllegalStateException("two routes for " + key);
        }
    }

    /** Leading "/", no doubled "/", no trailing blanks: "api/x", "//api/x" and "/api/x " are one path. */
    static String normalize(String path) {
        String p = path.trim().replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = normalize(URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8));
            Request request = new Request(exchange, path);
            Route route = routes.get(request.method + " " + path);
            if (route == null) {
                for (String prefix : prefixes) {
                    if ((request.method + " " + path).startsWith(prefix)) {
                        route = routes.get(prefix + "*");
                        break;
                    }
                }
            }
            if (route == null) {
                synchronized (unknown) {
                    unknown.add(request.method + " " + path);
                }
                send(exchange, new Reply(404, "application/json; charset=utf-8",
                        "{\"code\":404,\"status\":404,\"msg\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8)));
                return;
            }
            if (route.kind == Kind.RAW) {
                send(exchange, route.rawHandler.handle(request));
                return;
            }
            send(exchange, json(wrap(route, request)));
        } catch (Throwable t) {
            t.printStackTrace();
            send(exchange, new Reply(500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8)));
        } finally {
            exchange.close();
        }
    }

    private JsonObject wrap(Route route, Request request) throws Exception {
        boolean legacy = route.kind == Kind.LEGACY;
        State.Session session = null;
        if (!route.open) {
            if (legacy) {
                session = state.sessionOfOldToken(request.header("Access-Token"));
            } else {
                String auth = request.header("Authorization");
                session = auth != null && auth.startsWith("Bearer ") ? state.sessionOfNewToken(auth.substring(7)) : null;
            }
            if (session == null) {
                return legacy ? legacyAnswer(403, -13000, "登录已经过期，请重新登录", null)
                        : apiAnswer(401, "登录已经过期，请重新登录", null);
            }
            request.user = session.user;
        }
        try {
            Object data = route.handler.handle(request);
            return legacy ? legacyAnswer(0, 1, "ok", data) : apiAnswer(0, "ok", data);
        } catch (ApiError e) {
            return legacy ? legacyAnswer(e.code, e.code, e.getMessage(), null) : apiAnswer(e.code, e.getMessage(), null);
        }
    }

    private JsonObject apiAnswer(int code, String msg, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", toJson(data));
        return answer;
    }

    private JsonObject legacyAnswer(int status, int code, String msg, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", toJson(data));
        return answer;
    }

    public JsonElement toJson(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        return data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
    }

    private static Reply json(JsonObject answer) {
        return new Reply(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    /** The Routes classes of the package com.prinozo.server.routes, by name. */
    private static List<Routes> discoverRoutes() throws IOException {
        String pkg = "com.prinozo.server.routes";
        List<String> names = new ArrayList<>();
        ClassLoader loader = StandInServer.class.getClassLoader();
        Enumeration<URL> dirs = loader.getResources(pkg.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            File[] files = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".class") && !name.contains("$")
                        && !names.contains(pkg + "." + name.substring(0, name.length() - 6))) {
                    names.add(pkg + "." + name.substring(0, name.length() - 6));
                }
            }
        }
        names.sort(null);
        List<Routes> parts = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name, true, loader);
                if (Routes.class.isAssignableFrom(type)) {
                    parts.add((Routes) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make the routes " + name, e);
            }
        }
        return parts;
    }
}
