/*
 * Stores a string list in the "str_list" preferences file as an int entry holding its size plus
 * one string entry per item under key_0, key_1 and so on; reading walks the same keys.
 */
package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of strings in the preferences under a key: its size and each item.
 */
public class SharedPrefsStrListUtil {
    private static final String NAME = "str_list";

    public static void putStrListValue(Context context, String key, List<String> list) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        // Reads stop at this size, so items beyond it left by an earlier, longer list are never
        // returned.
        editor.putInt(key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(key + "_" + i, list.get(i));
        }
        editor.apply();
    }

    public static List<String> getStrListValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        List<String> list = new ArrayList<>();
        int size = preferences.getInt(key + "_size", 0);
        for (int i = 0; i < size; i++) {
            // A missing item comes back as null, so the list still has the stored size.
            list.add(preferences.getString(key + "_" + i, null));
        }
        return list;
    }
}
