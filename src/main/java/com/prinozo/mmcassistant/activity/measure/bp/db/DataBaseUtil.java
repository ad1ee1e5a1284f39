/*
 * Defines and opens the SQLite file ocr.db. SQL strings describe the patient, blood pressure,
 * address, update, medicine, doctor and doctor social tables, and short fragments join into select
 * statements with ? placeholders. Android's SQLiteOpenHelper calls onCreate the first time the
 * file is opened, which creates all seven tables. It calls onUpgrade when the stored version is
 * below the one given to the constructor, and a fall-through switch there moves an older file to
 * the current column layout.
 */
package com.prinozo.mmcassistant.activity.measure.bp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseUtil extends SQLiteOpenHelper
{

    private static final String TAG = "DataBaseUtil";

    /**
     * Raising this number makes the helper run onUpgrade with the stored version on the next open.
     * For example, a file stored at 5 reaches case 5 and gains BP_UPDATE_TIME.
     */
    private static final int DB_VERSION = 6;

    private static final String DB_NAME = "ocr.db";

    public SQLiteDatabase db;

    /**
     * PT_UPLOAD defaults to 1 while the other flag columns default to 0, so a row inserted without
     * these columns starts with an upload value of 1.
     */
    public static final String CREATE_BP_INFO = "CREATE TABLE IF NOT EXISTS BLOOD_PRESSURE(_ID INTEGER PRIMARY KEY AUTOINCREMENT, USERNAME VARCHAR(32) NOT NULL, PATIENT_ID INTEGER, PT_DATETIME DATETIME, PT_MAX INTEGER, PT_MIN INTEGER, PT_PULSE INTEGER, PT_MOTION INTEGER DEFAULT 0, PT_IRREGULARITY_PULSE INTEGER DEFAULT 0, PT_BANDAGE INTEGER DEFAULT 0, PT_TYPE INTEGER DEFAULT 0, PT_UPLOAD INTEGER DEFAULT 1) ";

    /**
     * Fragments join by concatenation: SELECT_FROM + TABLE_BP + WHERE + "USERNAME" + EQUAL_CLAUSE
     * gives "select *  from BLOOD_PRESSURE where USERNAME = ?", with the value bound separately.
     */
    public static final String SELECT_FROM = "select *  from ";

    public static final String WHERE = " where ";

    public static final String STARTCHAR = " ";

    public static final String EQUAL_CLAUSE = " = ?";

    public static final String LARGERCLAUSE = " > ?";

    public static final String LARGER_EQUAL_CLAUSE = " >= ?";

    public static final String LESS_CLAUSE = " < ?";

    public static final String LESS_EQUAL_CLAUSE = " <= ?";

    public static final String ORDER_BY = " ORDER BY ";

    public static final String DESC = " DESC";

    public static final String ASC = " ASC";

    public static final String UNION_ALL = " union all ";

    protected static final String TABLE_PATIENT = "PATIENT";

    protected static final String TABLE_BP = "BLOOD_PRESSURE";

    /**
     * BP_UPDATE_TIME is a text column defaulting to '0'. onUpgrade adds it with the same type and
     * default, so upgraded and fresh files have the same layout.
     */
    public static final String CREATE_PATIENT_INFO = "CREATE TABLE IF NOT EXISTS PATIENT(_ID TEXT PRIMARY KEY, USERNAME VARCHAR(32) NOT NULL, NAME VARCHAR(32) NOT NULL, GENDER INTEGER, BIRTHDAY VARCHAR(32), CARD_ID VARCHAR(20), CAL_NO VARCHAR(30), IF_IN INTEGER, IF_OUT INTEGER, BP_UPDATE_TIME VARCHAR(20) DEFAULT '0');";

    public static final String CREATE_UPDATE_INFO = "CREATE TABLE IF NOT EXISTS PT_UPDATE_INFO(PT_UT_ADDRESS VARCHAR(20) DEFAULT '0' NOT NULL, PT_UT_SOCIAL_NUM VARCHAR(20) DEFAULT '0' NOT NULL)";

    public static final String CREATE_MEDICINE_INFO = "CREATE TABLE IF NOT EXISTS PT_MEDICINE_INFO(PT_ID INTEGER PRIMARY KEY , PT_APP_TAG VARCHAR(20), PT_IXDADEX_DEVICE VARCHAR(20))";

    public static final String DB_TABLE_ADDRESS_INFO = "PT_ADDRESS_INFO";

    public static final String DB_TABLE_UPDATE_INFO = "PT_UPDATE_INFO";

    public static final String DB_TABLE_MEDICINE_INFO = "PT_MEDICINE_INFO";

    public static final String CREATE_DOCTOR_INFO = "CREATE TABLE IF NOT EXISTS DOCTOR_INFO(USERNAME VARCHAR(32) PRIMARY KEY, "
        + "PASSWORD VARCHAR(32) NOT NULL, ACCESS_TOKEN VARCHAR(50), REFRESH_TOKEN VARCHAR(50), LAST_REQUEST_TIME VARCHAR(50), VALID_TIME INTEGER, ADDRESS_INFO VARCHAR(150))";

    public static final String CREATE_SOCIAL_INFO = "CREATE TABLE IF NOT EXISTS DOCTOR_SOCIAL_INFO(CARD_TYPE INTEGER, CARD_RANGE INTEGER, PROVINCE_ID INTEGER, CITY_ID INTEGER,"
        + " DISTRICT_ID INTEGER, NAME_FLAG INTEGER, SEX_FLAG INTEGER, BIRTHDAY_FLAG INTEGER, CARD_NUM_FLAG INTEGER, SOCAIL_NUM_FLAG INTEGER)";

    /**
     * A row count must be appended: LIMIT_ZERO + 10 gives " limit 0,10", which returns the first
     * ten rows.
     */
    public static final String LIMIT_ZERO = " limit 0,";

    public static final String AND = " and ";

    @Deprecated
    public static final String PT_REQUST_TIME = "PT_REQUST_TIME";

    @Deprecated
    public static final String ALIVE_TIME = "alive_time";

    @Deprecated
    public static final String ACCESS_TOKEN = "access_token";

    @Deprecated
    public static final String REFRESH_TOKEN = "refresh_token";

    private Context mContext;

    public DataBaseUtil( Context context )
    {
        this( context, DB_VERSION );
    }

    /**
     * SQLiteOpenHelper compares the version passed here with the file's stored version when the
     * file is opened. The one-argument constructor supplies DB_VERSION.
     */
    public DataBaseUtil( Context context, int DbVersion )
    {
        super( context, DB_NAME, null, DbVersion );
        mContext = context;
    }

    public void onCreate( SQLiteDatabase db )
    {
        Log.v( TAG, "=================db create start=================" );

        // Each statement uses IF NOT EXISTS, so running it against a file that already has the
        // table leaves that table as it is.
        db.execSQL( CREATE_PATIENT_INFO );

        db.execSQL( CREATE_BP_INFO );

        // PT_ADDRESS_INFO is created from an inline string, and DB_TABLE_ADDRESS_INFO holds its
        // name.
        db.execSQL( "CREATE TABLE IF NOT EXISTS PT_ADDRESS_INFO(PT_ADDRESS_ID INTEGER, PT_ADDRESS_NAME VARCHAR(20),"
            + "PT_ADDRESS_LEVEL INTEGER,PT_UP_ADDRESS_ID INTEGER)" );

        db.execSQL( CREATE_UPDATE_INFO );

        db.execSQL( CREATE_MEDICINE_INFO );

        db.execSQL( CREATE_DOCTOR_INFO );

        db.execSQL( CREATE_SOCIAL_INFO );

        Log.v( TAG, "=================db create end=================" );
    }

    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
    {
        Log.v( TAG, "=================db onUpgrade start=================" );
        // Cases fall through so that every later upgrade step is applied as well; the PATIENT
        // rebuild in case 2 already yields the latest layout, so it stops there
        switch ( oldVersion )
        {
            // Version 1 files lack PT_MEDICINE_INFO. After creating it, control falls into the
            // PATIENT rebuild.
            case 1:
                db.execSQL( CREATE_MEDICINE_INFO );
            case 2:
                db.beginTransaction();
                // The old PATIENT table is renamed aside and a new one is created from
                // CREATE_PATIENT_INFO. The rows are then copied across and the renamed table is
                // dropped, all inside one transaction.
                String tempTable = "_TEMP";
                db.execSQL( "ALTER TABLE " + TABLE_PATIENT + " RENAME TO " + tempTable );
                db.execSQL( CREATE_PATIENT_INFO );
                // The copy fills CAL_NO from the old CARD_ID column and leaves out BP_UPDATE_TIME,
                // so copied rows take its default of '0'.
                db.execSQL( "INSERT INTO " + TABLE_PATIENT + " (_ID, USERNAME, NAME, GENDER, BIRTHDAY, CARD_ID, CAL_NO, IF_IN, IF_OUT) SELECT _ID, USERNAME, NAME, GENDER, BIRTHDAY, CARD_ID, CARD_ID, IF_IN, IF_OUT FROM "
                    + tempTable );
                db.execSQL( "DROP TABLE " + tempTable );
                db.setTransactionSuccessful();
                db.endTransaction();
                break;
            case 3:
            case 4:
            case 5:
                // Versions 3 to 5 end here, so BP_UPDATE_TIME is added once per upgrade; versions
                // 1 and 2 already have it from the recreated table.
                db.execSQL( "ALTER TABLE " + TABLE_PATIENT + " ADD COLUMN BP_UPDATE_TIME VARCHAR(20) DEFAULT '0'");
                break;

            // A file already at version 6, or at any version not listed, is left unchanged.
            default:
                break;
        }

        Log.v( TAG, "=================db onUpgrade end=================" );
    }

}
