package jp.co.ixdadex.healthcare.matSystem.manager;

import static jp.co.ixdadex.healthcare.matSystem.constants.SharedPreferencesInfo.KEY_TANKING_MAX_SIZE;
import static jp.co.ixdadex.healthcare.matSystem.constants.SharedPreferencesInfo.NAME_DELIMITER;
import static jp.co.ixdadex.healthcare.matSystem.constants.SharedPreferencesInfo.TANKING_KEY_CACHE;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.ixdadex.healthcare.matSystem.constants.SharedPreferencesInfo;

/**
 * This class implemented to manage tanking data for its task.<br>
 */

public class TankingManager {

    public static final String logTag = TankingManager.class.getSimpleName();

    /**
     * Example: namespace "a", collection "b", documentId "c" give the file name "a|b|c".
     */
    public static String getTankingFileName(String namespace,String collection,String documentId) {
        //キーをファイル名に設定
        String fileName = namespace + NAME_DELIMITER + collection + NAME_DELIMITER + documentId;
        String log = "[getTankingFileName] fileName:" + fileName;
        return fileName;
    }

    /**
     * This method is used to get oldest key in SharedPreferences.
     *
     * @param c(Context)
     * @param sName(String)
     * @return oldest key in SharedPreferences or
     * null if no data exists in that
     */
    public synchronized static String getOldestKey(Context c, String sName) {
        String oldestKey = null;

        //要素を全て取得
        Object[] keys = getSortedKeys(c, sName);

        //要素が無い場合は処理しない
        if (keys != null) {
            //第一要素が最も生成時刻が古いKey
            oldestKey = (String) keys[0];

            String log = "[getOldestKey] Key:" + oldestKey;
        }
        return oldestKey;
    }

    /**
     * This method returns the sorted list of keys in SharedPreferences.
     *
     * @param c(Context)
     * @param sName(String)
     * @return array of list
     */
    public synchronized static Object[] getSortedKeys(Context c, String sName) {
        if(c == null) {
            //Context is invalid.
            return null;
        }

        SharedPreferences sp = c.getSharedPreferences(sName, Context.MODE_PRIVATE);
        Map<String, ?> dataMap = sp.getAll();

        // An empty store returns null rather than an empty array, so callers test for null.
        if (dataMap.isEmpty()) {
            //no data exist
            return null;
        }

        //Keyのリストを取得
        Object[] keys = dataMap.keySet().toArray();

        //Keyを昇順（古い順）にソート
        if(keys != null) {
            // Keys are millisecond timestamps; a string sort matches time order only while every
            // key has the same number of digits.
            Arrays.sort(keys);
        }

        return keys;
    }

    /**
     * This method returns oldest key in cache.
     *
     * @param c(Context)
     * @return oldest key int cache
     *          null if no cache exists
     */
    public synchronized static String getOldestKeyInCache(Context c,String sName) {
        return getOldestKey(c, sName + TANKING_KEY_CACHE);
    }

    /**
     * This method gets data.
     *
     * @param c(Context)
     * @param  key (String)
     * @return value in SharedPreferences or
     * null if no data exists yet.
     */
    public synchronized static JSONObject getValue(Context c, String sName, String key) {
        String log = "[getValue][Parameter] fileName:" + sName + " key:" + key;

        // A null context is treated the same as a missing key.
        if(c == null) {
            //Context is invalid.
            return null;
        }

        SharedPreferences sp = c.getSharedPreferences(sName, Context.MODE_PRIVATE);
        String jsonStr = sp.getString(key, null);
        if (jsonStr == null) {
            //no data exists
            return null;
        } else {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            log = "[getValue] json:" + json.toString();
            return json;
        }
    }

    /**
     * get value from cache.
     *
     * @param c(Context)
     * @param  key (String)
     * @return value in SharedPreferences or
     * null if no data exists yet.
     */
    public synchronized static JSONObject getValueFromCache(Context c, String sName, String key) {
        return getValue(c, sName + TANKING_KEY_CACHE, key);
    }

    /**
     * This method moves data from cache to storage.
     *
     * @param c(Context)
     * @param key(String)
     */
    public synchronized static void moveToTankingFromCache(Context c, String sName, String key) {

        // A missing or unreadable value is dropped, but its key is still removed from the cache.
        JSONObject value = getValueFromCache(c, sName, key);

        if(value != null) {
            // isForce is false, so the size limit applies and a limit of 0 discards the value.
            insertData(c, sName, value.toString(), false);
        }

        //TankingManagerを介して削除する
        removeDataInCache(c, sName, key);

    }

    /**
     * Get Tanking Max Size
     *
     * @param c(Context)
     * @return number of max tanking size
     *          or 0 if invalid parameter(context).
     */
    public synchronized static int getTankingMaxSize(Context c, String sName) {
        if(c == null) {
            //Context is invalid.
            return 0;
        }

        SharedPreferences sp = c.getSharedPreferences(SharedPreferencesInfo.CONST_SP_NAME, Context.MODE_PRIVATE);
        // The limit is read from the shared settings file under "TankingMaxSize|" followed by the
        // store name, with 0 when unset.
        String key = KEY_TANKING_MAX_SIZE + NAME_DELIMITER + sName;
        String log = "[getTankingMaxSize] max size:" + sp.getInt(key, 0);

        return sp.getInt(key, 0);
    }

    /**
     * get RestApisTankingSize
     * This method return the tanking size related to namespace.
     *
     * @param c(Context)
     * @return number of size(If an positive num "current tanking size",
     *      a negative -1 indicates "fail")
     */
    public synchronized static int getCurrentTankingSize(Context c, String sName) {
        if(c == null) {
            //Context is invalid.
            return -1;
        }

        SharedPreferences sp = c.getSharedPreferences(sName, Context.MODE_PRIVATE);
        Map<String, ?> dataMap = sp.getAll();

        String log = "[getCurrentTankingSize] size:" + dataMap.size();

        return dataMap.size();

    }

    /**
     * This method inserts data into the SharedPreferences.<br>
     * When the parameter "isForce" is true, the maximum tanking size is ignored.<br>
     * After strage size exceeded tanking size that will be subtracted for oldest data in storage.<br>
     *
     * @param c(Context)
     * @param jsonStr(String)
     * @param sName(String)
     * @param isForce(boolean)
     */
    public synchronized static void insertData(Context c, String sName, String jsonStr, boolean isForce) {

        if(c == null) {
            Log.e(logTag,"[insertData] invalid parameter : context");
            return;
        }

        int maxSize = getTankingMaxSize(c, sName);

        String log = "[insertData] max size:" + maxSize;

        //Tanking Manager is not enable!
        if (!isForce && maxSize == 0) {
            return;
        }

        int currentSize = getCurrentTankingSize(c, sName);
        log = "[insertData] current size:" + currentSize;

        //Insert data into shared preference
        SharedPreferences sp = c.getSharedPreferences(sName, Context.MODE_PRIVATE);

        //Tanking Rest API Data
        if(!isForce && currentSize >= maxSize) {
            //When current size exceeded maximum size,it is done to subtract last data in tanking.
            sp.edit().remove(getOldestKey(c,sName)).apply();
        }

        //StorageKeyに現在時刻を設定
        long time = System.currentTimeMillis();
        while (sp.contains(String.valueOf(time))) {
            time++;
        }
        String timeKey = String.valueOf(time);
        sp.edit().putString(timeKey, jsonStr).apply();

    }

    /**
     * insert data into cache.
     * @param c
     * @param jsonStr
     */
    public synchronized static void insertDataIntoCache(Context c, String sName, String jsonStr) {
        // Cache inserts are always forced, so the cache store never has a size limit.
        insertData(c, sName + TANKING_KEY_CACHE, jsonStr,true);
    }

    /**
     * This method removes data from the SharedPreferences.
     *
     * @param c(Context)
     * @param key(String)
     */
    public synchronized static void removeData(Context c, String sName, String key) {
        if(c == null) {
            return;
        }

        SharedPreferences sp = c.getSharedPreferences(sName, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    /**
     * remove data from cache.
     * @param c
     * @param key
     */
    public synchronized static void removeDataInCache(Context c, String sName, String key) {
        removeData(c, sName + TANKING_KEY_CACHE, key);
    }

    /**
     * This method removes exceeded data from the SharedPreferences.
     *
     * @param c(Context)
     */
    public synchronized static void removeExceededData(Context c, String sName) {
        int maxSize = getTankingMaxSize(c, sName);
        // With a null context the size is -1 and the limit 0, so this loop does not run.
        while (getCurrentTankingSize(c, sName) > maxSize) {
            removeData(c, sName, getOldestKey(c,sName));
        }
    }

    /**
     * This method removes all data from the SharedPreferences.
     *
     * @param c(Context)
     */
    public synchronized static void clearData(Context c, String sName) {
        if(c == null) {
            return;
        }

        SharedPreferences sp = c.getSharedPreferences(sName, Context.MODE_PRIVATE);

        sp.edit().clear().apply();
    }

    /**
     * This method moves all cached data to tanking.
     *
     * @param c(Context)
     */
    public synchronized static void cleanCacheData(Context c, String sName) {

        // Entries move oldest first, and each one takes a new timestamp key in tanking.
        Object[] keys = getSortedKeys(c, sName  + TANKING_KEY_CACHE);

        if(keys == null || keys.length == 0) {
            return;
        }

        for(Object k : keys) {
            moveToTankingFromCache(c, sName, (String)k);
        }

    }

}
