package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for JPush's JPushInterface (Jiguang push SDK; no registry serves it). There is no push
 * service here: init registers the device with a registration id made once per install and kept
 * in the app's preferences; the tags are kept there too; the badge number is only recorded.
 */
public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static int sBadgeNumber;

    public static void init(Context context) {
        registrationId(context);
        Log.d("JPushInterface", "init");
    }

    /** The id of this install; empty until init has run. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setBadgeNumber(Context context, int number) {
        sBadgeNumber = number;
    }

    public static int getBadgeNumber() {
        return sBadgeNumber;
    }

    /** Replaces the tags of this install (the sequence number only matches the answer to the call). */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove("tags").apply();
    }

    private static String registrationId(Context context) {
        String id = getRegistrationID(context);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("registration_id", id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
