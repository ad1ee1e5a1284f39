package com.prinozo.mmcassistant.webview.js;

import com.prinozo.mmcassistant.DelaySdkInit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The page's httpRequest calls, sent to the API host with the app's headers (its tokens as they
 * are saved now); returns the answer's body. Call it off the main thread.
 */
public class DsHttpHelper {

    public static String sendGet(String url) throws IOException {
        return send(url, "GET", null);
    }

    public static String sendPost(String url, String json) throws IOException {
        return send(url, "POST", json);
    }

    private static String send(String url, String method, String json) throws IOException {
        // The API host ends in "/" and the page's paths start with one: the request path has one "/".
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceFirst("(?<!:)//+", "/")).openConnection();
        try {
            connection.setRequestMethod(method);
            // Both connecting and reading give up after 30 s each and throw.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Headers are built for each request, so the tokens saved at call time are sent.
            for (Map.Entry<String, String> header : DelaySdkInit.INSTANCE.makeHttpHeader().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // A body is written only when json is non-null. sendPost with null json sends a POST
            // without a body.
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Anything but 200 throws, including other 2xx codes such as 204.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("response code is:" + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // The connection is released on every path, including the throws above.
            connection.disconnect();
        }
    }
}
