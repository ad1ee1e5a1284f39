/*
 * Reads a JSON settings file chosen by a base path and a task type from 0 to 3, decodes it as
 * UTF-16 text and turns the top-level JSON object into an Android Bundle. loadFromResource and
 * loadFromFile differ only in how they build the name and open the stream. Both then pass the
 * stream to parseStream, which reads the text, drops a two-byte byte-order mark if one is found,
 * and parses it. parseJsonObject walks the object recursively and stores each leaf value through
 * KIND_PUTTERS. Every failure becomes a JSONException, which both load methods turn into an empty
 * Bundle, so a caller cannot tell a missing file from an empty one.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.settings;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 実行設定ファイルを文字列として読み込み、JSONを解析してBundleを作成するクラス
 */
public class JsonSettingsLoader {

    /**
     * Used as the tag in this class's DebugLog.e calls.
     */
    public final static String TAG = "b";

    /**
     * 内部的に値を格納するためにJSON値の型一つ一つに対応したPutter ({@link #KIND_PUTTERS} 参照)が実装すべきインタフェース
     */
    public interface BundleValueSetter {
        /**
         * 値をBundleに設定するためのメソッド
         *
         * @param bundle Bundle
         * @param key {@link Bundle} のキー
         * @param value {@link Bundle} の値
         * @throws JSONException 値の格納に失敗した場合
         */
        void set(Bundle bundle, String key, Object value) throws JSONException;
    }

    /**
     * JSONの型に対応した値を対応の型でBundleに設定する構築 <br />
     * 新しく型が増えた場合は、ここに対応するデータ構築を作るだけでいい.
     */
    public static final Map<Class<?>, BundleValueSetter> KIND_PUTTERS = new HashMap<Class<?>, BundleValueSetter>();
    static {
        // Keys are exact runtime classes, matched through value.getClass() in parseJsonObject; a
        // value whose class has no entry here is rejected as an unsupported type.
        KIND_PUTTERS.put(Boolean.class, (bundle, key, value) -> bundle.putBoolean(key, (Boolean) value));
        KIND_PUTTERS.put(Integer.class, (bundle, key, value) -> bundle.putInt(key, (Integer) value));
        KIND_PUTTERS.put(Long.class, (bundle, key, value) -> bundle.putLong(key, (Long) value));
        KIND_PUTTERS.put(Double.class, (bundle, key, value) -> bundle.putDouble(key, (Double) value));
        KIND_PUTTERS.put(String.class, (bundle, key, value) -> bundle.putString(key, (String) value));

        // JSONArray が空でない場合、要素はすべて Integer のみとする
        KIND_PUTTERS.put(JSONArray.class, (bundle, key, arrayValue) -> {
            // Reached for arrays that are empty or whose first element is not a JSONObject; every
            // element must be an Integer, so [1,2,3] gives the list [1,2,3] while [1,"a"] or
            // [1,2.5] throws.
            JSONArray array = (JSONArray) arrayValue;
            ArrayList<Integer> intArrayList = new ArrayList<>();
            // An empty array is still stored, as an empty integer list, so the key is present in
            // the Bundle.
            if (array.length() == 0) {
                bundle.putIntegerArrayList(key, intArrayList);
            } else {
                for (int i = 0; i < array.length(); ++i) {
                    Object element = array.get(i);
                    if (element instanceof Integer) {
                        intArrayList.add((Integer) element);
                    } else {
                        throw new JSONException("Unexpected type in an array: " +
                                element.getClass());
                    }
                }
                bundle.putIntegerArrayList(key, intArrayList);
            }
        });
    }

    /**
     * 実行設定種別 (0〜3) ごとの実行設定ファイル名の配列
     */
    public static final String[] FILE_NAMES = {
        "SettingReadIndex",
        "SettingWriteIndex",
        "VitalDataIndexes",
        "OtherInfo"
    };

    /**
     * リソースから実行設定ファイルPathを基に、文字列として読み込む
     * @param pathName 実行設定ファイルPath.
     * @param taskType 実行設定種別 (0〜3)
     * @return 読み込んだ実行設定情報を格納したBundle. 但し読み込みに失敗した場合は空のBundle.
     */
    public Bundle loadFromResource(String pathName, int taskType) {
        // A null or empty path returns an empty Bundle without any I/O.
        if (TextUtils.isEmpty(pathName)) {
            return new Bundle();
        }

        // This range check keeps the FILE_NAMES index below in bounds; taskType 4 or -1 returns an
        // empty Bundle.
        boolean isInType = taskType >= 0 &&
                taskType <= 3;
        if (!isInType) {
            return new Bundle();
        }

        Bundle bundle;
        try {
            // For example, pathName "abc" with taskType 2 gives "abc_VitalDataIndexes.json", which
            // Class.getResourceAsStream resolves relative to this class's package unless the name
            // starts with "/".
            final String fileName = pathName + "_" + FILE_NAMES[taskType] + ".json";
            if (fileName == null) {
                throw new JSONException("illegal file name : " + String.valueOf(fileName));
            }
            InputStream inputStream = JsonSettingsLoader.class.getResourceAsStream(fileName);
            // getResourceAsStream returns null for a missing resource; parseStream turns that into
            // a JSONException, which the catch below turns into an empty Bundle.
            bundle = parseStream(inputStream);
        } catch (JSONException e) {
            bundle = new Bundle();
        }

        return bundle;
    }

    /**
     * 実行設定ファイルPathを基に、ファイルから文字列として読み込む
     * @param pathName 実行設定ファイルPath.
     * @param taskType 実行設定種別 (0〜3)
     * @return 読み込んだ実行設定情報を格納したBundle. 但し読み込みに失敗した場合は空のBundle.
     */
    public Bundle loadFromFile(String pathName, int taskType) {
        if (TextUtils.isEmpty(pathName)) {
            return new Bundle();
        }

        boolean isInType = taskType >= 0 &&
                taskType <= 3;
        if (!isInType) {
            return new Bundle();
        }

        Bundle bundle;
        try {
            // Here the path is a directory, e.g. "/data/x" with taskType 3 gives
            // "/data/x/OtherInfo.json".
            final String fileName = pathName + "/" + FILE_NAMES[taskType] + ".json";
            if (fileName == null) {
                throw new JSONException("illegal file path : " + String.valueOf(fileName));
            }
            FileInputStream inputStream;
            try {
                // A missing file is rethrown as a JSONException so that the single catch below
                // handles it the same way as malformed content.
                inputStream = new FileInputStream(fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw new JSONException("FileNotFoundException");
            }
            bundle = parseStream(inputStream);
        } catch (JSONException e) {
            bundle = new Bundle();
        }

        return bundle;
    }

    /**
     * inputStreamから実行設定内容をBundleとしてパースし構築します.
     *
     * @param inputStream 読み込みストリーム.
     * @return 読み込んだ実行設定内容を格納したBundle. 但し処理に失敗した場合は例外を投げる
     * @throws JSONException 読み込みに失敗した場合.
     **/
    public final Bundle parseStream(InputStream inputStream) throws JSONException {
        // Null comes from getResourceAsStream when a resource is missing, and is reported the same
        // way as unreadable content.
        if(inputStream == null) {
            throw new JSONException("InputStream is null");
        }

        // UTF-16で読み込み、UTF-8の文字列に変換する

        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            // Java's "UTF-16" decoder uses a leading byte-order mark to choose the byte order and
            // assumes big-endian when there is none; readLine drops line terminators, and '\n' is
            // appended after each line instead.
            br = new BufferedReader( new InputStreamReader(inputStream, "UTF-16") );
            String line;
            while ( ( line = br.readLine() ) != null) {
                sb.append(line);
                sb.append('\n');
            }
        } catch (IOException e) {
            DebugLog.e("[OGSC]", TAG, DebugLog.eLogKind.M,
                    "readLine:", e.getMessage());
            throw new JSONException(e.getMessage());
        } finally {
            try {
                // The stream is closed here, and the reader after it; a failure in either close is
                // also rethrown as a JSONException.
                inputStream.close();
            } catch (IOException e) {
                DebugLog.e("[OGSC]", TAG, DebugLog.eLogKind.M,
                        "close:", e.getMessage());
                throw new JSONException(e.getMessage());
            }
            if (br != null) try {
                br.close();
            } catch (IOException e) {
                DebugLog.e("[OGSC]", TAG, DebugLog.eLogKind.M,
                        "close:", e.getMessage());
                throw new JSONException(e.getMessage());
            };

        }

        // The decoded text is re-encoded with the platform default charset (UTF-8 on Android)
        // before being decoded again as UTF-8 below.
        byte[] sbData = sb.toString().getBytes(Charset.defaultCharset());

        String strJson;
        try {
            // Only the first two bytes are checked, for either FE FF or FF FE, and the data after
            // them is decoded.
            if( sbData.length >= 2 &&
                ((sbData[0] == (byte)0xFE && sbData[1] == (byte)0xFF) ||
                (sbData[0] == (byte)0xFF && sbData[1] == (byte)0xFE))) {
                // BOM付き
                // BOMを除去して変換する
                strJson = new String(sbData,2,sbData.length,"UTF-8");
                String.format(Locale.US,"%x, %x",sbData[0],sbData[1]);
            } else {
                // BOMなし
                strJson = new String(sbData,0,sbData.length,"UTF-8");
            }
        } catch (UnsupportedEncodingException e){
            throw new JSONException(e.getMessage());
        }

        // The JSONObject constructor throws a JSONException when the text is not a single JSON
        // object, and parseStream passes it on to the caller.
        JSONObject jsonObject = new JSONObject(strJson);

        final Bundle bundle = parseJsonObject(jsonObject);
        if (bundle.containsKey("version")) {
            final String jsonVersion = bundle.getString("version");
        }

        return bundle;
    }

    /**
     * Builds a new Bundle from one JSON object and recurses into nested objects. An array whose
     * first element is an object becomes an ArrayList of Bundles, and every other value goes
     * through KIND_PUTTERS. For example, {"a":{"b":1},"c":[{"d":true}],"e":null} gives a nested
     * Bundle under "a", a one-Bundle list under "c", and no "e" key.
     */
    public final Bundle parseJsonObject(JSONObject json) throws JSONException {
        final Bundle bundle = new Bundle();

        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key  = keys.next();
            final Object value = json.get(key);
            // Keys whose value is JSON null are left out of the Bundle entirely rather than stored
            // as null.
            if (value == null || value == JSONObject.NULL) {
                continue;
            }

            if (value instanceof JSONObject) {
                bundle.putBundle(key, parseJsonObject((JSONObject) value));
                continue;
            }

            if (value instanceof JSONArray) {
                final JSONArray array = (JSONArray) value;
                final int length = array.length();
                // Only the first element decides the path: [{"x":1},2] throws here, while
                // [2,{"x":1}] falls through to the JSONArray putter and throws there because its
                // second element is not an Integer.
                if (length != 0 && array.get(0) instanceof JSONObject) {
                    // JSONObject配列はすべて ParcelableArrayList に持たせる
                    ArrayList<Bundle> parcelableArrayList = new ArrayList<>();
                    for (int i = 0; i < length; ++i) {
                        Object element = array.get(i);
                        if (element instanceof JSONObject) {
                            parcelableArrayList.add(parseJsonObject((JSONObject) element));
                        } else {
                            throw new JSONException("Unsupported JSONArray type: " + value.getClass());
                        }
                    }
                    bundle.putParcelableArrayList(key, parcelableArrayList);
                    continue;
                }
            }

            // The lookup is by exact class, so any JSON value type without an entry stops the
            // whole parse with a JSONException.
            BundleValueSetter kindPutter = KIND_PUTTERS.get(value.getClass());
            if (kindPutter == null) {
                throw new JSONException("Unsupported type: " + value.getClass());
            }
            kindPutter.set(bundle, key, value);
        }

        return bundle;
    }

}
