/*
 * Sends form-encoded POST requests with HttpURLConnection and returns the response body as one
 * string. The caller gets an empty string when an exception is caught. sendPost builds the body
 * with buildQuery, writes it, then reads whichever stream matches the status code. The URL,
 * parameter keys, status code and result are logged through IxdadexLog. Parameter values are not
 * logged.
 */
package app.api;

import app.log.IxdadexLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {

    /**
     * 发送POST请求
     */
    public static String sendPost(String path, HashMap<String, String> params) {

        IxdadexLog.debugTaggedFormatted("HttpUtil", "sendPost url: %s", path);
        // Only the keys are logged, so parameter values stay out of the logs.
        IxdadexLog.debugTaggedFormatted("HttpUtil", "sendPost paramsKeys: %s", params.keySet());

        // The result stays "" when an exception is caught before the response is read.
        String result = "";
        BufferedReader br = null;

        try {
            URL url = new URL(path);
            HttpURLConnection conn =
                    (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Connect and read timeouts are 30,000 ms each, so 30 seconds per phase.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);

            conn.connect();

            // 写数据
            String sendBody = buildQuery(params);
            DataOutputStream dos =
                    new DataOutputStream(conn.getOutputStream());
            dos.write(sendBody.getBytes());
            dos.flush();
            dos.close();

            int resultCode = conn.getResponseCode();
            IxdadexLog.debugTaggedFormatted("HttpUtil", "resultCode:" + resultCode);

            // A 400 response puts its body on the error stream, and getInputStream would throw
            // instead of returning it. So the error stream is read for 400 and the normal stream
            // for 200.
            if (resultCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                br = new BufferedReader(
                        new InputStreamReader(conn.getErrorStream()));
            } else if (resultCode == HttpURLConnection.HTTP_OK) {
                br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
            }

            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, so line breaks in the body are dropped.
                result += line;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(out));
            String stack = out.toString();
            IxdadexLog.errorTagged("HttpUtil", "sendPost error:" + stack);

        } finally {
            // The reader is closed in finally so it is released on both the success and the
            // exception path.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    e.printStackTrace(new PrintStream(out));
                    String stack = out.toString();
                    IxdadexLog.errorTagged("HttpUtil", "sendPost error2:" + stack);
                }
            }
        }

        IxdadexLog.debugTaggedFormatted("HttpUtil", "sendPost result: %s", result);

        return result;
    }

    /**
     * 构建参数
     */
    private static String buildQuery(HashMap<String, String> params)
            throws UnsupportedEncodingException {

        String result = "";

        // Each pair is written as "&key=value" with only the value URL-encoded as UTF-8. The order
        // follows HashMap iteration, which is unspecified.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result += "&" + entry.getKey() + "="
                    + URLEncoder.encode(entry.getValue(), "UTF-8");
        }

        // Drops the leading "&". For example, {a="1 2"} gives "&a=1+2" and then "a=1+2", since
        // URLEncoder turns spaces into "+".
        return result.substring(1);
    }
}
