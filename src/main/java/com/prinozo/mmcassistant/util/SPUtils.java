package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinozo.mmcassistant.App;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's SharedPreferences file "share_data": the login (user_id, new_access_token,
 * access_token, is_login) and other small settings. Values keep the type they were put with;
 * get returns the stored value, whatever its type, or the default when the key is absent. The
 * forms without a Context use the Application.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    /**
     * All entries share one file, so clear() also removes the login.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its string, null included: null becomes "null" and a
            // Double 1.5 becomes "1.5". get then returns a String.
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk later, but a get right after already sees the new value.
        editor.apply();
    }

    public static void put(String key, Object object) {
        put(App.sApp, key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // Reads through getAll, so the default's type is never checked against the stored one. A
        // caller's cast fails when the key was put with another type.
        Object value = sp(context).getAll().get(key);
        return value != null ? value : defaultObject;
    }

    public static Object get(String key, Object defaultObject) {
        return get(App.sApp, key, defaultObject);
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }

    public static void putHashMapData(Context context, String key, Map<String, String> map) {
        put(context, key, new Gson().toJson(map));
    }

    /** The map saved under key, or an empty one. */
    public static Map<String, String> getHashMapData(Context context, String key) {
        // Gives "" when the key is absent. A value put as a non-String fails this cast.
        String json = (String) get(context, key, "");
        // putHashMapData with a null map stores "null", and Gson reads that back as null. The line
        // below turns it into an empty map.
        Map<String, String> map = json.isEmpty() ? null
                : new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
        return map != null ? map : new HashMap<>();
    }
}
