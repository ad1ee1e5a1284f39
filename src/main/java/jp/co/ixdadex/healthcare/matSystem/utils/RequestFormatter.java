/*
 * Converts records into the JSON body, encoded text and endpoint used for inserts. getRequestJson
 * walks a record's fields and maps each supported type into JSON, recursing into nested records
 * and record arrays. getBase64Encode and getTargetUrl are independent helpers for the payload text
 * and the destination.
 */
package jp.co.ixdadex.healthcare.matSystem.utils;

import android.util.Base64;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Map;

import jp.co.ixdadex.healthcare.matSystem.BQRecord;
import jp.co.ixdadex.healthcare.matSystem.BigQueryREST;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * REST用に整形するとか
 */
public class RequestFormatter {
    /**
     * Debug log tag
     */
    public static final String logTag = BigQueryREST.class.getSimpleName();

    /**
     * payloadをあらわす文字列をエンコードする
     *
     * @param _payloadStr ペイロードにする元データ
     * @return パラメータとしうえ適切にエンコードされた文字列
     */
    public static String getBase64Encode(String _payloadStr) {
        String base64 = null;
        // getBytes uses the platform default charset, and the DEFAULT flag wraps output into lines
        // and ends it with a newline.
        base64 = Base64.encodeToString(_payloadStr.getBytes(), Base64.DEFAULT);

        return base64;
    }

    /**
     * RequestInsertDataで使用するリクエスト内容JSONを作成する
     */
    public static JSONObject getRequestJson(BQRecord _record) {
        // 入力チェック
        if (_record == null) {
            // Returning null here also means a null nested record becomes a null value in its
            // parent.
            Log.e(logTag, "[getRequestJson] invalid parameter : record");
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            // Fields are emitted in the record map's iteration order; a value whose type matches
            // none of the branches below, such as Integer or Float, is skipped without notice.
            for (Map.Entry<String, Object> jsonField : _record.getmRecord().entrySet()) {
                Object value = jsonField.getValue();
                if (value instanceof String) {
                    json.put(jsonField.getKey(), (String) value);
                } else if (value instanceof Long) {
                    json.put(jsonField.getKey(), (Long) value);
                } else if (value instanceof BigDecimal) {
                    // As text, the exact digits survive; for example, 0.10 is sent as "0.10"
                    // instead of a double.
                    json.put(jsonField.getKey(), String.valueOf(value));//数値型は文字列にして送る
                } else if (value instanceof Double) {
                    json.put(jsonField.getKey(), (Double) value);
                } else if (value instanceof Boolean) {
                    json.put(jsonField.getKey(), (Boolean) value);
                } else if (value instanceof int[]) {
                    JSONArray list = new JSONArray();
                    for (int item : (int[]) value) {
                        list.put(item);
                    }
                    json.put(jsonField.getKey(), list);
                } else if (value instanceof double[]) {
                    JSONArray list = new JSONArray();
                    for (double item : (double[]) value) {
                        list.put(item);
                    }
                    json.put(jsonField.getKey(), list);
                } else if (value instanceof BigDecimal[]) {
                    JSONArray list = new JSONArray();
                    for (BigDecimal item : (BigDecimal[]) value) {
                        list.put(String.valueOf(item));//数値型は文字列にして送る
                    }
                    json.put(jsonField.getKey(), list);
                } else if (value instanceof String[]) {
                    JSONArray list = new JSONArray();
                    for (String item : (String[]) jsonField.getValue()) {
                        list.put(item);
                    }
                    json.put(jsonField.getKey(), list);
                } else if (value instanceof BQRecord) {
                    //RECORDの場合
                    json.put(jsonField.getKey(), getRequestJson((BQRecord) value));
                } else if (value instanceof BQRecord[]) {
                    //RECORDの配列の場合
                    JSONArray list = new JSONArray();
                    for (BQRecord item : (BQRecord[]) jsonField.getValue()) {
                        // Each element is converted independently, so a failing element adds a
                        // null entry while its siblings still convert.
                        list.put(getRequestJson(item));
                    }
                    json.put(jsonField.getKey(), list);
                } else if (value instanceof boolean[]) {
                    JSONArray list = new JSONArray();
                    for (boolean item : (boolean[]) value) {
                        list.put(item);
                    }
                    json.put(jsonField.getKey(), list);
                }
            }// end for
        } catch (JSONException e1) {
            e1.printStackTrace();
            // Any JSON error drops the whole object, not just the offending field.
            return null;
        }// end try

        return json;
    }//end getRequestJson


    /**
     * データをPOSTするURLを取得する
     */
    public static String getTargetUrl(String _projectId, String _datasetId, String _tableId) {
        // The project id becomes the host's subdomain, and the dataset and table ids follow
        // "bqInsert" as path segments. Ids are inserted as given, with no escaping.
        String targetUrl = String.format("https://%s.firebaseapp.com/bqInsert/%s/%s", _projectId, _datasetId, _tableId);

        return targetUrl;
    }
}
