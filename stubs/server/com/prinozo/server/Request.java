package com.prinozo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: one request, read at once. Parameters come from the query string, a form
 * body or a JSON object body, in that order of lookup.
 */
public class Request {
    public final String method;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final byte[] body;
    public final JsonObject json;
    private final HttpExchange exchange;
    /** Set by the server for routes that need a login. */
    State.User user;

    Request(HttpExchange exchange, String path) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path;
        parseForm(exchange.getRequestURI().getRawQuery(), query);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        String type = header("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject parsed = null;
        if (text.startsWith("{")) {
            try {
                JsonElement element = JsonParser.parseString(text);
                parsed = element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException ignored) {
                parsed = null;
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, form);
        }
        json = parsed != null ? parsed : new JsonObject();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A parameter from the query, the form or the JSON body; null when absent. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        JsonElement element = json.get(name);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** A parameter that must be there and not empty; else the answer is error 10001. */
    public String required(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(10001, "缺少参数 " + name);
        }
        return value;
    }

    public int intParam(String name, int defaultValue) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? defaultValue : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiError(10001, "参数 " + name + " 不是数字");
        }
    }

    /** A file of a multipart/form-data body. */
    public static class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The part of that name of a multipart/form-data body; null when there is none. */
    public Part part(String name) {
        String type = header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String mark = "--" + type.substring(at + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split(java.util.regex.Pattern.quote(mark))) {
            int end = chunk.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = chunk.substring(0, end);
            if (!head.contains("name=\"" + name + "\"")) {
                continue;
            }
            String fileName = null;
            String contentType = null;
            for (String line : head.split("\r\n")) {
                int f = line.indexOf("filename=\"");
                if (f >= 0) {
                    fileName = line.substring(f + 10, line.indexOf('"', f + 10));
                }
                if (line.toLowerCase().startsWith("content-type:")) {
                    contentType = line.substring(13).trim();
                }
            }
            String content = chunk.substring(end + 4, chunk.endsWith("\r\n") ? chunk.length() - 2 : chunk.length());
            return new Part(fileName, contentType, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return null;
    }

    /** The logged-in user of a route that needs a login. */
    public State.User user() {
        if (user == null) {
            throw new IllegalStateException("route registered without login: " + path);
        }
        return user;
    }

    /** The scheme, host and port this request was sent to, e.g. "http://127.0.0.1:43210". */
    public String origin() {
        String host = header("Host");
        return "http://" + (host != null ? host : exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort());
    }
}
