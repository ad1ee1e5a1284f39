/*
 * Sends one JSON body by POST to a URL and returns the response body as a string. Both
 * builder-style setters must be called before request. Any non-200 status or I/O failure reaches
 * the caller as a single checked exception that carries only the message.
 */
package com.prinozo.mmcassistant.log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LogHttpRequest {

    private String mUrl;
    private String mBody;

    public LogHttpRequest setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public LogHttpRequest setBody(String body) {
        this.mBody = body;
        return this;
    }

    public String request() throws HttpRequestException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("POST");
            // The timeouts are short, one second to connect and two to read, so a slow log server
            // cannot hold a worker thread for long.
            connection.setReadTimeout(2000);
            connection.setConnectTimeout(1000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            // The body is encoded with the platform default charset, and the response is decoded
            // the same way.
            outputStream.write(mBody.getBytes());
            outputStream.flush();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int len;
                while ((len = inputStream.read(bytes)) != -1) {
                    baos.write(bytes, 0, len);
                }
                inputStream.close();
                baos.close();
                String result = new String(baos.toByteArray());
                return result;
            } else {
                // This is thrown inside the try, so the catch below wraps it again with the same
                // message.
                throw new HttpRequestException("response code is:" + connection.getResponseCode());
            }
        } catch (Exception e) {
            throw new HttpRequestException(e.getMessage());
        }
        finally {
            // Runs on every path, including success, so each call releases its connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    public static class HttpRequestException extends Exception {
        public HttpRequestException(String message) {
            super(message);
        }
    }
}
