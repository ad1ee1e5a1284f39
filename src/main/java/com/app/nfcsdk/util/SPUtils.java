package com.app.nfcsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file, named by init (the app passes "NFC"): the stored readings
 * ("temperature") and users ("users"). get returns the stored value, whatever its type, or the
 * default when the key is absent.
 */
public class SPUtils {
    /**
     * null until init runs. getInstance before then returns null.
     */
    private static SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils(Context context, String name) {
        // The application context keeps the instance from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the earlier instance, possibly with another file name.
     */
    public static synchronized void init(Context context, String name) {
        instance = new SPUtils(context, name);
    }

    public static SPUtils getInstance() {
        return instance;
    }

    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its String.valueOf text: null becomes "null", and a
            // Double comes back from get as a String.
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously, but later reads see the value at once.
        editor.apply();
    }

    public Object get(String key, Object defaultObject) {
        // Returns the type that was put, whatever the default's type is.
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }
}
