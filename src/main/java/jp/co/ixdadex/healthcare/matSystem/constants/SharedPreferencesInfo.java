/*
 * String constants for SharedPreferences file names and keys, where name parts are joined with a
 * vertical bar.
 */
package jp.co.ixdadex.healthcare.matSystem.constants;

/**
 * This class is implemented to hold the shared preferences information.<br>
 */

public class SharedPreferencesInfo {

    public static final String CONST_SP_NAME = "Elvodor Firestore Rest Api";

    public static final String KEY_TANKING_MAX_SIZE
                                                = "TankingMaxSize";

    public static final String KEY_UUID         = "ApplicationUUID";

    public static final String TANKING_SP_NAME  = "Elvodor Firestore Rest Api";

    /**
     * Suffix added to a tanking file name to address its separate cache file.
     */
    public static final String TANKING_KEY_CACHE    = "|cache";

    public static final String NAME_DELIMITER   = "|";


}
