/*
 * Holds per-user resume state in an Android Bundle. The state is a skeleton of version, userId and
 * an info bundle, whose entries are keyed "vitalDataIndex<n>" and carry nextSequenceNo and
 * sentSequenceNo. An instance is built from a user ID alone, from a device bundle whose
 * serial-number entry seeds nextSequenceNo, or from JSON that jsonToBundle converts and isValid
 * checks. The user ID and Bundle constructors run initialize first, while the JSON constructor
 * replaces the bundle wholesale. getVitalData and putVitalData read and write the per-index
 * entries, and toString writes the state out as JSON of the same shape.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.settings.JsonSettingsLoader;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.OGSCLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to manage the status of serial number notified from sensor of OGSC.
 */
public class OGSCResume implements Serializable {

    /**
     * Tag.
     */
    public static final String TAG = "OGSCResume";

    /**
     * Version of this format.
     */
    public static final Integer VERSION = 1;

    /**
     * User ID of sensor.
     */
    public Integer userId = 0;

    /**
     * Resume Information.
     */
    public Bundle bundle = new Bundle();

    /**
     * Pending Information.
     */
    public Bundle pendingInfo = new Bundle();

    /**
     * Extra bundle.
     */
    public Bundle extraBundle = new Bundle();

    /**
     * Constructor.
     *
     * @param userId  user ID of sensor
     */
    public OGSCResume(int userId) {
        // initialize resets the bundle to the skeleton and returns false for a negative ID, which
        // becomes an exception here, so this path never builds an instance with a negative user
        // ID.
        if (!initialize(userId)) {
            throw new IllegalArgumentException("userId = " + userId);
        }
    }

    /**
     * Constructor.
     *
     * @param b  resume info
     * @param userId  user ID of sensor
     */
    public OGSCResume(Bundle b, int userId) {
        if (!initialize(userId)) {
            throw new IllegalArgumentException("userId = " + userId);
        }

        // The device bundle is keyed by the decimal user ID string; when that key or its nested
        // bundle is absent, the instance keeps the empty skeleton rather than failing.
        String param = String.valueOf(userId);
        if (!b.containsKey(param)) {
            return;
        }
        Bundle bundle = b.getBundle(param);
        if (bundle == null) {
            return;
        }

        // The serial-number entry sits under the lowercase hex form of 4113 inside the user's
        // bundle; a missing entry also leaves the skeleton as it is.
        Bundle bundle0020 = bundle.getBundle(String.format(Locale.US, "%x", 4113));
        if (bundle0020 == null) {
            return;
        }
        String sn = bundle0020.getString("data");
        // A null or non-numeric "data" string makes parseInt throw NumberFormatException, which is
        // swallowed, and a negative value is ignored too. Otherwise the stored value is one past
        // the reported one, e.g. "41" gives nextSequenceNo 42 under vital data index userId, which
        // passes isValid's at-least-1 rule.
        try {
            int nextSn = Integer.parseInt(sn);
            if (nextSn < 0) return;
            putVitalData(userId, "nextSequenceNo", nextSn + 1);
        } catch (NumberFormatException e) {
            return;
        }
    }

    /**
     * Constructor.
     *
     * @param jsonStringVitalData  resume info in JSON format
     */
    public OGSCResume(String jsonStringVitalData) {
        // Unlike the other constructors this one never calls initialize; userId and bundle come
        // only from the parsed JSON.
        if (jsonStringVitalData == null) {
            OGSCLog.logWarning(TAG, DebugLog.eLogKind.M, "argument is null.");
            throw new IllegalArgumentException("argument is illegal.");
        }

        Bundle resumeInfo = null;
        // A parse or conversion error is printed and leaves resumeInfo null, so malformed JSON and
        // unsupported value types both end in the IllegalArgumentException below.
        try {
            resumeInfo = jsonToBundle(new JSONObject(jsonStringVitalData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resumeInfo == null) {
            OGSCLog.logWarning(TAG, DebugLog.eLogKind.M, "resumeInfo is null.");
            throw new IllegalArgumentException("resumeInfo is nothing.");
        }
        if (!isValid(resumeInfo)) {
            throw new IllegalArgumentException("resumeInfo is illegal.");
        }
        // The converted bundle replaces the default one wholesale; isValid has already ensured
        // that userId holds a non-negative int before it is read back here.
        bundle = resumeInfo;
        userId = resumeInfo.getInt("userId");
    }

    /**
     * The hashmap which converts one type of object to another type of object.
     */
    public static final Map<Class<?>, JsonSettingsLoader.BundleValueSetter> bundleWriters =
            new HashMap<Class<?>, JsonSettingsLoader.BundleValueSetter>();

    /*
     * Setup hash map
     */
    static {
        // jsonToBundle looks writers up by exact runtime class with no subclass matching, so a
        // value of any class not listed here is rejected as unsupported.
        bundleWriters.put(Boolean.class, (bundle, key, value) -> bundle.putBoolean(key, (Boolean) value));
        bundleWriters.put(Integer.class, (bundle, key, value) -> bundle.putInt(key, (Integer) value));
        bundleWriters.put(Long.class, (bundle, key, value) -> bundle.putLong(key, (Long) value));
        bundleWriters.put(Double.class, (bundle, key, value) -> bundle.putDouble(key, (Double) value));
        bundleWriters.put(String.class, (bundle, key, value) -> bundle.putString(key, (String) value));

        // Arrays that reach this writer become integer lists. An empty array gives an empty list,
        // and any element that is not an Integer (a string, a Long, a nested value) throws
        // JSONException, which aborts the whole conversion.
        bundleWriters.put(JSONArray.class, (bundle, key, value) -> {
            JSONArray jsonArray = (JSONArray)value;
            ArrayList<Integer> list = new ArrayList<>();
            if (jsonArray.length() == 0) {
                bundle.putIntegerArrayList(key, list);
                return;
            }

            for (int i = 0; i < jsonArray.length(); ++i) {
                Object item = jsonArray.get(i);
                if (item instanceof Integer) {
                    list.add((Integer) item);
                } else {
                    throw new JSONException("Unexpected type in an array: " + item.getClass());
                }
            }

            bundle.putIntegerArrayList(key, list);
        });
    }

    /**
     * Checks whether the list holds more than one resume with the same user ID.
     *
     * @param list  resumes to check
     * @return {@code Boolean.TRUE} if a user ID appears twice, {@code Boolean.FALSE} otherwise
     */
    public static Boolean hasDuplicateUserId(ArrayList<OGSCResume> list) {
        // Each resume is compared against all earlier ones; the first repeated ID returns TRUE at
        // once, and an empty list returns FALSE.
        ArrayList<OGSCResume> checked = new ArrayList<>();
        for (OGSCResume resume : list) {
            for (OGSCResume other : checked) {
                if (other.getUserId() == resume.getUserId()) {
                    return Boolean.TRUE;
                }
            }
            checked.add(resume);
        }
        return Boolean.FALSE;
    }

    /**
     * Converts JSON to bundle.
     *
     * @param json  a {@code JSONObject} instance to be converted
     * @return converted bundle
     * @throws JSONException if you put the unsupported type
     */
    public final Bundle jsonToBundle(JSONObject json) throws JSONException {
        // Converts recursively, key by key. JSON nulls are dropped, nested objects become nested
        // bundles, arrays of objects become parcelable lists of bundles, and every other value
        // goes through bundleWriters.
        Bundle result = new Bundle();

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value == null || value == JSONObject.NULL) {
                continue;
            }

            if (value instanceof JSONObject) {
                Bundle subBundle = jsonToBundle((JSONObject)value);
                result.putBundle(key, subBundle);
                continue;
            }

            if (value instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray)value;
                int length = jsonArray.length();
                // Only the first element decides whether an array is treated as a list of objects,
                // and after that every element must be an object or the conversion throws. An
                // empty array, or one starting with a non-object, falls through to the
                // integer-list writer.
                if (length != 0) {
                    if (jsonArray.get(0) instanceof JSONObject) {
                        ArrayList<Bundle> list = new ArrayList<>();
                        for (int i = 0; i < length; ++i) {
                            Object item = jsonArray.get(i);
                            if (item instanceof JSONObject) {
                                list.add(jsonToBundle((JSONObject)item));
                            } else {
                                throw new JSONException("Unsupported JSONArray type: " + value.getClass());
                            }
                        }

                        result.putParcelableArrayList(key, list);
                        continue;
                    }
                }
                // "If the length is 0, any type is ok." is a fuzzy approach.
                // The library chooses 'JSONArray of list' rather than 'JSONArray of JSONObject'.
            }

            // Strings, booleans, numbers and the remaining arrays end up here: the exact class
            // picks the typed put, and a class with no entry throws.
            JsonSettingsLoader.BundleValueSetter setter = bundleWriters.get(value.getClass());
            if (setter == null) {
                throw new JSONException("Unsupported type: " + value.getClass());
            }
            setter.set(result, key, value);
        }

        return result;
    }

    /**
     * Initializes this instance.
     *
     * @param userId user id of sensor
     * @return {@code true} if succeeded, {@code false} otherwise
     */
    public final boolean initialize(int userId) {
        // Zero is accepted and only negative IDs are rejected; on rejection the existing fields
        // are left untouched.
        if (userId < 0) {
            DebugLog.e("[OGSC]", TAG, DebugLog.eLogKind.M, "argument is illegal.");
            return false;
        }

        this.userId = userId;
        // Replacing the bundle discards any earlier info, so calling this on a populated instance
        // resets its resume state; pendingInfo and extraBundle are not touched. The empty info
        // bundle is what getVitalData and putVitalData look entries up in.
        bundle = new Bundle();
        bundle.putInt("version", VERSION);
        bundle.putInt("userId", this.userId);
        bundle.putBundle("info", new Bundle());

        return true;
    }

    /**
     * Validation of resume information.
     *
     * @param info  resume info
     * @return {@code true} if resume info is valid, {@code false} otherwise
     */
    public final boolean isValid(Bundle info) {
        // version must be present and at least VERSION, so a missing or zero version fails while
        // higher versions pass.
        Integer version = getOptionalInt(info, "version");
        if (version == null || version < VERSION) {
            DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, "version is illegal.");
            return false;
        }
        Integer userId = getOptionalInt(info, "userId");
        if (userId == null || userId < 0) {
            DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, "userId is illegal.");
            return false;
        }
        Bundle infoBundle = info.getBundle("info");
        if (infoBundle == null) {
            DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, "info is null.");
            return false;
        }

        // Entries of info that are not bundles are skipped. In each vital-data bundle both
        // sequence keys are optional, but when present nextSequenceNo must be at least 1, and
        // sentSequenceNo must be an integer list whose elements are all at least 1. An empty list
        // passes, and a key holding another type fails.
        Set<String> vitalDataIndexes = infoBundle.keySet();
        for (Iterator<String> iterator = vitalDataIndexes.iterator(); iterator.hasNext(); ) {
            String vitalDataIndex = iterator.next();
            Bundle vitalData =  infoBundle.getBundle(vitalDataIndex);

            if (vitalData == null) {
                continue;
            }
            if (vitalData.containsKey("nextSequenceNo")) {
                Integer nextSequenceNo = getOptionalInt(vitalData, "nextSequenceNo");
                if (nextSequenceNo == null || nextSequenceNo < 1) {
                    DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, "nextSn is illegal.");
                    return false;
                }
            }
            if (vitalData.containsKey("sentSequenceNo")) {
                ArrayList<Integer> sentSequenceNo = vitalData.getIntegerArrayList("sentSequenceNo");
                if (sentSequenceNo == null) {
                    DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, "sentSn type is illegal.");
                    return false;
                }
                for (int i = 0; i < sentSequenceNo.size(); i++) {
                    Integer sn = sentSequenceNo.get(i);
                    if (sn == null || sn < 1) {
                        DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, "sentSn is illegal.");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Gets an optional integer from bundle
     * setting default value to {@code null}.
     *
     * @param bundle a bundle that holds an integer value
     * @param key the name of integer value
     * @return integer value if exists, {@code null} otherwise
     */
    public final Integer getOptionalInt(Bundle bundle, String key) {
        // Integer.MIN_VALUE serves as the absent marker, so a stored MIN_VALUE also reads as null.
        // So does a key holding a non-int value, for which getInt returns the default.
        Integer value = bundle.getInt(key, Integer.MIN_VALUE);
        return value == Integer.MIN_VALUE ? null : value;
    }

    /**
     * Gets vital data.
     *
     * @param vitalDataIndex  vital data index
     * @param key  key
     * @return vital data
     */
    public Object getVitalData(int vitalDataIndex, String key) {
        Bundle resumeInfo = null;
        Object value = null;
        // Entries are keyed "vitalDataIndex" plus the decimal index, e.g. index 3 looks up
        // "vitalDataIndex3"; the info bundle is expected to exist, as initialize and isValid both
        // ensure.
        resumeInfo = this.bundle.getBundle("info").getBundle(String.format(Locale.US, "vitalDataIndex%d", (long) vitalDataIndex));
        if (resumeInfo == null) {
            DebugLog.e("[OGSC]", TAG, DebugLog.eLogKind.M, "resumeInfo is null.");
            return null;
        }
        value = resumeInfo.get(key);
        if (value == null) {
            DebugLog.e("[OGSC]", TAG, DebugLog.eLogKind.M, "value is null.");
            return null;
        }
        // The result type follows the stored value: an Integer for nextSequenceNo, an integer list
        // for sentSequenceNo, and any other class is read back with getBundle.
        if (Integer.class.equals(value.getClass())) {
            value = resumeInfo.getInt(key);
        } else if (ArrayList.class.equals(value.getClass())) {
            value = resumeInfo.getIntegerArrayList(key);
        } else {
            value = resumeInfo.getBundle(key);
        }
        return value;
    }

    /**
     * Puts vital data.
     *
     * @param vitalDataIndex  vital data index
     * @param key  key
     * @param value  value
     */
    public void putVitalData(int vitalDataIndex, String key, Object value) {
        Bundle resumeInfo = null;

        if (value == null) {
            DebugLog.e("[OGSC]", TAG, DebugLog.eLogKind.M, "argument is null.");
            return;
        }

        Bundle bundle = this.bundle.getBundle("info");
        String valueKey = String.format(Locale.US, "vitalDataIndex%d", (long) vitalDataIndex);
        resumeInfo = bundle.getBundle(valueKey);
        // A missing entry is created here, and the putBundle at the end is what links a newly
        // created entry into info.
        if (resumeInfo == null) {
            resumeInfo = new Bundle();
        }
        // Dispatch is by exact class: Bundle and Integer get typed puts, and any other value is
        // cast unchecked to an integer list, so callers must pass one of these three kinds.
        if (Bundle.class.equals(value.getClass())) {
            resumeInfo.putBundle(key, (Bundle) value);
        } else if (Integer.class.equals(value.getClass())) {
            resumeInfo.putInt(key, (Integer) value);
        } else {
            resumeInfo.putIntegerArrayList(key, (ArrayList<Integer>) value);
        }
        bundle.putBundle(valueKey, resumeInfo);
    }

    /**
     * Puts vital data index.
     *
     * @param key  key
     * @param vitalDataIndex  vital data index
     */
    public void putVitalDataIndex(int key, int vitalDataIndex) {
        // Writes to pendingInfo, not to the resume bundle, mapping "vitalDataIndex<key>" to the
        // given index, so the mapping appears in neither toString nor isValid.
        pendingInfo.putInt(String.format(Locale.US, "vitalDataIndex%d", (long) key), vitalDataIndex);
    }

    /**
     * Clears the sent sequence numbers of the given vital data index.
     *
     * @param vitalDataIndex  vital data index
     */
    public void clearSentSequenceNos(Integer vitalDataIndex) {
        // An empty list replaces whatever was recorded, and isValid accepts an empty
        // sentSequenceNo.
        ArrayList<Integer> sentSequenceNo = new ArrayList<>();
        putVitalData(vitalDataIndex, "sentSequenceNo", sentSequenceNo);
    }

    /**
     * Gets the user id.
     *
     * @return user id
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object
     */
    @Override
    public String toString() {
        // Builds JSON by hand in the shape isValid expects, with version, userId and info, and
        // lists only nextSequenceNo and sentSequenceNo per entry, e.g.
        // {"version":1,"userId":3,"info":{"vitalDataIndex3":{"nextSequenceNo":42}}}; entry order
        // follows keySet.
        if (bundle == null) {
            return "";
        }
        Bundle infoBundle = bundle.getBundle("info");

        StringBuilder infoStringBuilder = new StringBuilder();
        infoStringBuilder.append("{");

        int count1 = 0;
        if (infoBundle != null) {
            for (String key : infoBundle.keySet()) {
                if (count1 != 0) {
                    infoStringBuilder.append(", ");
                }

                Bundle vitalDataBundle = infoBundle.getBundle(key);
                if (vitalDataBundle == null) {
                    break;
                }

                infoStringBuilder.append("\"");
                infoStringBuilder.append(key);
                infoStringBuilder.append("\"");
                infoStringBuilder.append(":{");

                int count2 = 0;
                for (String vitalDataBundleKey : vitalDataBundle.keySet()) {
                    if (count2 != 0) {
                        infoStringBuilder.append(", ");
                    }

                    if (vitalDataBundleKey.equals("nextSequenceNo")) {
                        infoStringBuilder.append("\"");
                        infoStringBuilder.append(vitalDataBundleKey);
                        infoStringBuilder.append("\"");
                        infoStringBuilder.append(":");
                        Integer sn = vitalDataBundle.getInt(vitalDataBundleKey);
                        infoStringBuilder.append(sn);
                    } else if (vitalDataBundleKey.equals("sentSequenceNo")) {
                        infoStringBuilder.append("\"");
                        infoStringBuilder.append(vitalDataBundleKey);
                        infoStringBuilder.append("\"");
                        infoStringBuilder.append(":");
                        ArrayList<Integer> sentSetSequenceListArr = vitalDataBundle.getIntegerArrayList(vitalDataBundleKey);
                        // ArrayList.toString prints elements as "[1, 2]", which is also a valid
                        // JSON array.
                        infoStringBuilder.append(sentSetSequenceListArr);
                    }
                    count2++;
                }
                infoStringBuilder.append("}");
                count1++;
            }
        }
        infoStringBuilder.append("}");

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append("\"version\":").append(bundle.getInt("version"));
        stringBuilder.append(",\"userId\":").append(bundle.getInt("userId"));
        stringBuilder.append(",\"info\":").append(infoStringBuilder);
        stringBuilder.append("}");

        return stringBuilder.toString();
    }
}
