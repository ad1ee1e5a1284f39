/*
 * Builds the parts of an insert request: a target URL filled from a stored or default template, a
 * Base64 string for a header value, and a JSON body converted from a BQRecord. The static methods
 * share no state, and getRequestJson calls itself for nested records and record arrays, so a
 * record tree becomes a JSON tree of the same shape.
 */
package jp.co.ixdadex.healthcare.matSystem.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Map;

import jp.co.ixdadex.healthcare.matSystem.BQRecord;
import jp.co.ixdadex.healthcare.matSystem.BigQueryREST;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigQueryRequest {

    /**
     * The log tag is taken from BigQueryREST, not from this class, so errors logged here appear
     * under that tag.
     */
    public static final String TAG = BigQueryREST.class.getSimpleName();

    public static String getTargetUrl(Context context, String projectId, String dataSetId, String tableID) {

        SharedPreferences prefs = context.getSharedPreferences("Elvodor Firestore Rest Api", Context.MODE_PRIVATE);
        // The template comes from private preferences when the TrackingURL key is set, otherwise
        // from the built-in default, and is expected to hold three %s slots.
        String targetUrl = prefs.getString("TrackingURL", "https://%s.firebaseapp.com/bqInsert/%s/%s");
        // String.format fills the slots in order, so ids p, d and t yield a URL on host p ending
        // in /bqInsert/d/t; a template with more slots than ids throws, and one with fewer ignores
        // the extra ids.
        targetUrl = String.format(targetUrl, projectId, dataSetId, tableID);

        // debug message is built but not logged
        String message = "[getTargetUrl] : " + targetUrl;
        return targetUrl;
    }

    public static String base64Encode(String data) {

        // getBytes() uses the platform default charset. NO_WRAP keeps the line breaks of DEFAULT
        // out, which a header value cannot hold.
        String encoded = android.util.Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        // debug messages are built but not logged
        String sourceMessage = "[getBase64Encode] source : " + data;
        String encodedMessage = "[getBase64Encode] encoded : " + encoded;
        return encoded;
    }

    /**
     * Returns null when the record is null or when any put throws JSONException, in which case the
     * partly built object is discarded.
     */
    public static JSONObject getRequestJson(BQRecord record) {
        if (record == null) {
            Log.e(TAG, "[getRequestJson] invalid parameter : record");
            return null;
        }

        JSONObject json = new JSONObject();
        // Each entry is dispatched on the runtime type of its value; types not listed, such as
        // Integer, Float or a null value, fall through every branch and the key is left out
        // without notice.
        for (Map.Entry<String, Object> set : record.getmRecord().entrySet()) {
            Object value;
            try {
                value = set.getValue();
                // debug message is built but not logged
                String entryMessage = "[getRequestJson] key: " + set.getKey() + ", value:" + value;
                if (value instanceof String) {
                    json.put(set.getKey(), value);
                } else if (value instanceof Long) {
                    json.put(set.getKey(), value);
                } else if (value instanceof BigDecimal) {
                    // BigDecimal is written as its String.valueOf text, so 1.50 reaches the JSON
                    // as the string "1.50" rather than as a number; the BigDecimal[] branch does
                    // the same per element.
                    json.put(set.getKey(), String.valueOf(value));
                } else if (value instanceof Double) {
                    json.put(set.getKey(), value);
                } else if (value instanceof Boolean) {
                    json.put(set.getKey(), value);
                } else if (value instanceof int[]) {
                    JSONArray array = new JSONArray();
                    for (int elem : (int[]) value) {
                        array.put(elem);
                    }
                    json.put(set.getKey(), array);
                } else if (value instanceof double[]) {
                    JSONArray array = new JSONArray();
                    for (double elem : (double[]) value) {
                        array.put(elem);
                    }
                    json.put(set.getKey(), array);
                } else if (value instanceof BigDecimal[]) {
                    JSONArray array = new JSONArray();
                    for (BigDecimal elem : (BigDecimal[]) value) {
                        array.put(String.valueOf(elem));
                    }
                    json.put(set.getKey(), array);
                } else if (value instanceof String[]) {
                    JSONArray array = new JSONArray();
                    for (String elem : (String[])set.getValue()) {
                        array.put(elem);
                    }
                    json.put(set.getKey(), array);
                } else if (value instanceof boolean[]) {
                    JSONArray array = new JSONArray();
                    for (boolean elem : (boolean[]) value) {
                        array.put(elem);
                    }
                    json.put(set.getKey(), array);
                } else  if (value instanceof BQRecord) {
                    // If the recursive call returns null, org.json's put with a null value removes
                    // the key rather than failing the outer record.
                    json.put(set.getKey(), getRequestJson((BQRecord)value));
                } else if (value instanceof BQRecord[]) {
                    JSONArray array = new JSONArray();
                    for (BQRecord elem : (BQRecord[])set.getValue()) {
                        // A null element, or one whose conversion fails, becomes a null entry in
                        // the array.
                        array.put(getRequestJson(elem));
                    }
                    json.put(set.getKey(), array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        // debug message is built but not logged
        String jsonMessage = "[getRequestJson] json : " + json.toString();
        return json;
    }
}
