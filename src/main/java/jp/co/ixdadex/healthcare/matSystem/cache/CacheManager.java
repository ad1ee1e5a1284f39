/*
 * Keeps a bounded store of string entries per file name, saved through CacheFiles with each entry
 * named by an insert-time key. Inserts read a per-file limit from shared preferences and, once
 * that limit is reached, evict the oldest entry, found by sorting key names. A parallel store,
 * named with a "|cache" suffix, holds values that removeCacheEntries later moves back into the
 * main store. Every public method except buildFileName is synchronized on the class, so those
 * calls run one at a time within the process.
 */
package jp.co.ixdadex.healthcare.matSystem.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.ixdadex.healthcare.matSystem.storage.CacheFiles;

public class CacheManager {

    public static final String logTag = "a";

    /**
     * Last key handed out by insertData, shared by all file names; it only grows during a process
     * and starts again at zero in a new process.
     */
    private static long lastInsertKey = 0;

    public static synchronized void clearAllData(Context context, String fileName) {
        if (context == null) {
            return;
        }

        Iterator<String> it = CacheFiles.listFileNames(context, fileName).iterator();
        while (it.hasNext()) {
            CacheFiles.removeData(context, fileName, it.next());
        }
    }

    /**
     * Evicts the oldest entries one by one until the count is at most the stored limit; with no
     * context the count is -1 and the limit is 0, so nothing is removed.
     */
    public static synchronized void trimToMaxSize(Context context, String fileName) {
        int tankingMaxSize = getTankingMaxSize(context, fileName);
        while (getTankingSize(context, fileName) > tankingMaxSize) {
            removeData(context, fileName, getOldestKey(context, fileName));
        }
    }

    public static synchronized int getTankingSize(Context context, String fileName) {
        if (context == null) {
            return -1;
        }

        int size = CacheFiles.listFileNames(context, fileName).size();
        String logMessage = "[getCurrentTankingSize] size:" + size;
        return size;
    }

    /**
     * Copies every key/value pair from the shared preferences named fileName into files of the
     * same store, keeping the keys, then clears those preferences so a second call finds nothing
     * to copy. Values are cast to String, so each stored value must be a string; context must not
     * be null here, unlike in the other methods.
     */
    public static synchronized void migrateSharedPreferences(Context context, String fileName) {
        String logMessage = "[sharedPreferencesDataToFile] Start fileName:" + fileName;
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Map<String, ?> all = sharedPreferences.getAll();
        if (!all.isEmpty()) {
            Iterator<String> it = all.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                CacheFiles.writeData(context, fileName, key, (String) all.get(key));
            }
            sharedPreferences.edit().clear().commit();
        }
    }

    public static synchronized void removeData(Context context, String fileName, String key) {
        if (context == null) {
            return;
        }
        CacheFiles.removeData(context, fileName, key);
    }

    public static synchronized void insertData(Context context, String fileName, String data) {
        if (context == null) {
            Log.e(logTag, "[insertData] invalid parameter : context");
            return;
        }

        int maxSize = getTankingMaxSize(context, fileName);
        String maxSizeMessage = "[insertData] max size:" + maxSize;
        // A limit of 0, which is also the default when none was stored, turns inserts off for this
        // file name.
        if (maxSize == 0) {
            return;
        }

        int currentSize = getTankingSize(context, fileName);
        String currentSizeMessage = "[insertData] current size:" + currentSize;
        // Only one entry is evicted per insert; trimToMaxSize removes as many as needed.
        if (currentSize >= maxSize) {
            CacheFiles.removeData(context, fileName, getOldestKey(context, fileName));
        }

        // The key is the current time in milliseconds, moved forward when needed so that each
        // insert in this process gets a key greater than the previous one.
        long key = Math.max(System.currentTimeMillis(), lastInsertKey + 1);
        lastInsertKey = key;
        CacheFiles.writeData(context, fileName, String.valueOf(key), data);
    }

    public static synchronized int getTankingMaxSize(Context context, String fileName) {
        if (context == null) {
            return 0;
        }

        // The limit is read from a fixed preferences file under the key "TankingMaxSize|" plus the
        // file name; this class only reads that value and never writes it.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Elvodor Firestore Rest Api", Context.MODE_PRIVATE);
        String maxSizeKey = "TankingMaxSize|" + fileName;
        String logMessage = "[getTankingMaxSize] max size:" + sharedPreferences.getInt(maxSizeKey, 0);
        return sharedPreferences.getInt(maxSizeKey, 0);
    }

    /**
     * Returns the entry's text with its lines joined by the platform line separator, so a trailing
     * line break is not kept; null comes back when there is no context, no path or no such file.
     */
    public static synchronized String getValue(Context context, String fileName, String key) {
        String json;

        String parameterMessage = "[getValue][Parameter] fileName:" + fileName + " key:" + key;
        if (context == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        String filePath = CacheFiles.getFilePath(context, fileName, key);
        if (filePath != null) {
            if (new File(filePath).exists()) {
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader(new File(filePath)));
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        // The separator goes only between lines, never before the first one
                        // appended.
                        if (sb.length() > 0) {
                            sb.append(System.getProperty("line.separator"));
                        }
                        sb.append(readLine);
                    }
                } catch (Exception e) {
                    // Whatever was read before the failure is still returned
                    e.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                json = sb.toString();
            } else {
                String notExistMessage = "[readData] File is not exist. path:" + filePath;
                json = null;
            }
        } else {
            json = null;
        }
        if (json == null) {
            return null;
        }
        String jsonMessage = "[getValue] json:" + json;
        return json;
    }

    /**
     * Cache entries live in a separate store whose name is fileName plus "|cache", with their own
     * size limit read under that longer name.
     */
    public static synchronized void insertCacheValue(Context context, String fileName, String data) {
        insertData(context, fileName + "|cache", data);
    }

    public static synchronized String getCacheValue(Context context, String fileName, String key) {
        return getValue(context, fileName + "|cache", key);
    }

    public static synchronized Object[] listKeys(Context context, String fileName) {
        if (context == null) {
            return null;
        }

        List<String> keys = CacheFiles.listFileNames(context, fileName);
        // An empty store gives null rather than an empty array, so callers must check for null.
        if (keys.isEmpty()) {
            return null;
        }

        Object[] array = keys.toArray();
        if (array != null) {
            // Keys sort as strings; time keys with the same digit count therefore come out in
            // numeric order, oldest first.
            Arrays.sort(array);
        }
        return array;
    }

    public static synchronized String getOldestKey(Context context, String fileName) {
        // Null when the store has no entries or there is no context.
        Object[] listKeys = listKeys(context, fileName);
        if (listKeys == null) {
            return null;
        }
        String logMessage = "[getOldestKey] Key:" + listKeys[0];
        return (String) listKeys[0];
    }

    public static synchronized String getOldestCacheKey(Context context, String fileName) {
        return getOldestKey(context, fileName + "|cache");
    }

    public static synchronized void removeCacheEntries(Context context, String fileName) {
        Object[] listKeys = listKeys(context, fileName + "|cache");
        if (listKeys == null || listKeys.length == 0) {
            return;
        }
        // Each cached value is written to the main store with a fresh key from insertData, so it
        // counts as the newest entry and may evict the oldest one; the cache key itself is not
        // kept.
        for (Object key : listKeys) {
            removeEntry(context, fileName, (String) key);
        }
    }

    // Moves a cached value back into the main data, then drops the cache entry
    public static synchronized void removeEntry(Context context, String fileName, String key) {
        String cacheValue = getCacheValue(context, fileName, key);
        if (cacheValue != null) {
            insertData(context, fileName, cacheValue);
        }
        // The cache entry is removed even when it had no readable value.
        removeCacheEntry(context, fileName, key);
    }

    public static synchronized void removeCacheEntry(Context context, String fileName, String key) {
        removeData(context, fileName + "|cache", key);
    }

    /**
     * Joins the three parts with "|"; for example "a", "b" and "c" give "a|b|c".
     */
    public static String buildFileName(String str, String str2, String str3) {
        String fileName = str + "|" + str2 + "|" + str3;
        String logMessage = "[getTankingFileName] fileName:" + fileName;
        return fileName;
    }
}
