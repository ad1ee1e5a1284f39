/*
 * Talks to a device whose data lives in addressable memory, reading and writing it through WL
 * single-access commands on an OHQWlpDevice and turning the bytes into setting and vital-data
 * bundles. On connection it loads and caches the definition folder, sends the user hash as a
 * system command, then opens access. From then on every memory operation is a chain of callbacks:
 * each WL command is sent only after the previous reply arrives, and the one outstanding
 * continuation is kept in pendingStep. The state-machine actions read the setting block first,
 * because each user's record pointer, unsent count and last sequence number come from it, then
 * read records slot by slot and report them through sendResult. Acknowledgement writes back the
 * unsent counters and optionally the clock, ends access and cancels the connection.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OCLTimeSetting;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCConnectionMode;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCSettingKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnSetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.settings.JsonSettingsLoader;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.settings.SettingsConstants;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQSysCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQWlCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQWlpDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQDeviceErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQProtocol;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface.IAction;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Region;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.SinkState;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.State;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * The wellness link profile (PROFILE_WLP): the device is read and written as memory, through WL
 * commands (access start, single accesses, access end), after the user is registered or
 * authenticated with a system command carrying the user's 16-byte hash (SET_BLE_VALUE index 1 to
 * register, 2 to authenticate).
 * <p>
 * Where things are in the memory, and how they are coded, comes from the device's definition
 * folder (device parameter "wlpDefinitionFolderPath"):
 * <ul>
 * <li>Definition.ini: sections model, ogsc_parameter (command retries and timeout), memory_map
 * (the setting block, and per user n the record area data_n_address, data_n_address_step,
 * data_n_size, index_n_data_num_of_memories) and func_GETPRODUCTINDEX_command (address, size);</li>
 * <li>SettingReadIndex.json and SettingWriteIndex.json: "items", each a setting (user, hex id,
 * address, length, format int or date) that getDeviceSetting reads or setDeviceSetting writes;
 * per user 1002 is the next record slot, 1003 the number of records not sent, 1011 the last
 * sequence number; 1001 is the clock;</li>
 * <li>VitalDataIndexes.json: the record layout: sequenceNo and date (offsets), and "items", each
 * a measurement (hex id, offset, length or bit and bits, unit, exponent);</li>
 * <li>OtherInfo.json: byteOrder ("little" or "big") of the numbers.</li>
 * </ul>
 */
public class WlpDevice extends OperationStateMachine {

    public static final String TAG = "WlpDevice";
    public static final String DEFINITION_FILE = "Definition.ini";

    /**
     * WL and system command transport of the same OHQDevice, fixed at construction; its WL receive
     * callback is installed once, in the constructor.
     */
    public final OHQWlpDevice wlp;
    /**
     * Parsed Definition.ini as section name to key/value bundle; null until loadDefinition
     * succeeds, and while null number() returns its defaults.
     */
    public Bundle definition = null;
    /**
     * The JSON indexes start as empty bundles, so items() and the lookups return nothing before a
     * definition is loaded; loadDefinition replaces them.
     */
    public Bundle settingReadIndex = new Bundle();
    public Bundle settingWriteIndex = new Bundle();
    public Bundle vitalDataIndexes = new Bundle();
    public Bundle otherInfo = new Bundle();
    /** The setting block as last read (offset 0 = its address). */
    public byte[] settingBlock = null;

    /**
     * Continuation of one WL command: the command and its outcome, already passed through
     * deviceResult when the transport succeeded.
     */
    private interface WlStep {
        void done(OHQWlCommand command, ErrorInfo errorInfo);
    }

    /**
     * Continuation of a memory read or write: the bytes, or null when a read failed, and the
     * outcome.
     */
    private interface Result {
        void done(byte[] data, ErrorInfo errorInfo);
    }

    /**
     * Continuation for the one WL command in flight, set by sendWl and taken at most once, either
     * by the receive callback or on a send failure; every access is under this object's lock. A
     * second sendWl before a reply replaces it.
     */
    private WlStep pendingStep = null;

    public WlpDevice(OHQDevice dataSender) {
        // PROFILE_WLP
        super(dataSender, 0);
        this.wlp = dataSender.getWlpApi();
        // Takes and clears the pending step in one locked block, so a late or duplicate reply
        // finds nothing and is ignored; the step itself runs outside the lock. A transport success
        // is replaced by deviceResult, so steps see the device's own result code.
        wlp.setOnReceiveWlCommandCallback((command, errorInfo) -> {
            WlStep step;
            synchronized (WlpDevice.this) {
                step = pendingStep;
                pendingStep = null;
            }
            if (step != null) {
                step.done(command, errorInfo.isSuccess() ? deviceResult(command) : errorInfo);
            }
        });
    }

    @Override
    public int connectProtocol() {
        return OHQProtocol.OHQLIB_PROTOCOL_WLP;
    }

    @Override
    public boolean requiresAck() {
        return true;
    }

    /*============================================================================================*/
    /* Definition                                                                                 */
    /*============================================================================================*/

    /** Loads the definition folder; false if it is missing or incomplete. */
    public synchronized boolean loadDefinition() {
        // Cached after the first success; a failed load leaves definition null, so the next call
        // tries the folder again.
        if (definition != null) {
            return true;
        }
        String folder = deviceParameter.getString(OGSCSettingKeys.OGSC_WLP_DEFINITION_FOLDER_PATH);
        if (folder == null) {
            return false;
        }
        Bundle ini = new Bundle();
        // Minimal INI parsing: blank lines and ';' comments are skipped, and a section line starts
        // a new bundle, replacing any earlier section of that name. Key/value lines before the
        // first section are dropped, and a repeated key keeps its last value.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(folder + "/" + DEFINITION_FILE), StandardCharsets.UTF_8))) {
            Bundle section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";")) {
                    continue;
                }
                Matcher s = SettingsConstants.SECTION_PATTERN.matcher(line);
                if (s.find()) {
                    section = new Bundle();
                    ini.putBundle(s.group(1).trim(), section);
                    continue;
                }
                Matcher kv = SettingsConstants.KEY_VALUE_PATTERN.matcher(line);
                if (section != null && kv.find()) {
                    section.putString(kv.group(1).trim(), kv.group(2).trim());
                }
            }
        } catch (IOException e) {
            // A missing or unreadable Definition.ini fails the load before any JSON index is read.
            DebugLog.e("[OGSC]", TAG, DebugLog.eLogKind.M, "no definition in ", folder);
            return false;
        }
        // The JSON indexes are assigned even when the checks below fail, but definition then stays
        // null.
        JsonSettingsLoader loader = new JsonSettingsLoader();
        settingReadIndex = loader.loadFromFile(folder, 0);
        settingWriteIndex = loader.loadFromFile(folder, 1);
        vitalDataIndexes = loader.loadFromFile(folder, 2);
        otherInfo = loader.loadFromFile(folder, 3);
        // Only the memory_map section and a non-empty record layout are required; other sections
        // and indexes may be absent and then yield defaults or no items.
        if (ini.getBundle(OGSCSettingKeys.OGSC_SECTION_MEMORY_MAP_SECTION) == null || vitalDataIndexes.isEmpty()) {
            return false;
        }
        definition = ini;
        return true;
    }

    /**
     * Reads a numeric key of an INI section with Long.decode, so hex with 0x or #, octal with a
     * leading 0, and decimal all parse: "0x1000" gives 4096 and "010" gives 8. A missing section
     * or key, or an unparsable value, gives defaultValue.
     */
    private long number(String section, String key, long defaultValue) {
        Bundle s = definition == null ? null : definition.getBundle(section);
        String value = s == null ? null : s.getString(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.decode(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private long memoryMap(String key, long defaultValue) {
        return number(OGSCSettingKeys.OGSC_SECTION_MEMORY_MAP_SECTION, key, defaultValue);
    }

    private boolean bigEndian() {
        // Byte order is little-endian when OtherInfo.json has no byteOrder; any value other than
        // "big", ignoring case, also means little.
        return "big".equalsIgnoreCase(otherInfo.getString(OGSCSettingKeys.OGSC_OTHER_BYTE_ORDER, "little"));
    }

    /**
     * Accumulates the most significant byte first and picks each byte's position by byte order.
     * For bytes 34 12 with length 2, little-endian reads data[offset+1] then data[offset] and
     * gives 0x1234, while big-endian reads them in order and gives 0x3412.
     */
    private long readNumber(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            int b = data[offset + (bigEndian() ? i : length - 1 - i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /**
     * Inverse of readNumber: byte i of the value goes to index i for little-endian or to
     * length-1-i for big-endian, so 0x1234 with length 2 becomes 34 12 or 12 34. Bytes of the
     * value beyond length are dropped.
     */
    private byte[] writeNumber(long value, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[bigEndian() ? length - 1 - i : i] = (byte) ((value >> (8 * i)) & 0xFF);
        }
        return out;
    }

    /** A date as yyyyMMddHHmmss from six bytes (year since 2000, month, day, hour, minute, second). */
    private static String readDate(byte[] data, int offset) {
        // A zero month or day byte marks an unset date and yields an empty string.
        if (data[offset + 1] == 0 || data[offset + 2] == 0) {
            return "";
        }
        // Each byte is read unsigned, the year byte is added to 2000, and every field is
        // zero-padded, so the result is always 14 digits.
        return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", 2000 + (data[offset] & 0xFF), data[offset + 1] & 0xFF,
                data[offset + 2] & 0xFF, data[offset + 3] & 0xFF, data[offset + 4] & 0xFF, data[offset + 5] & 0xFF);
    }

    private static byte[] writeDate(Calendar c) {
        // Calendar months are zero-based, hence the +1; the year is stored as its offset from
        // 2000, cut to one byte.
        return new byte[]{(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
    }

    private ArrayList<Bundle> items(Bundle index) {
        // An absent "items" list yields an empty list, so callers loop without a null check.
        ArrayList<Bundle> list = index.getParcelableArrayList("items");
        return list == null ? new ArrayList<>() : list;
    }

    /*============================================================================================*/
    /* WL commands                                                                                */
    /*============================================================================================*/

    private ErrorInfo deviceResult(OHQWlCommand command) {
        // A single access with no response data counts as a failed read even when the transport
        // succeeded, provided the top two bits of request byte 2 are both clear. Otherwise the
        // response's result code, taken unsigned, decides: 0 is success and anything else becomes
        // a device error code.
        int commandCode = command.getCommandCode();
        if (commandCode == OHQWlCommand.SINGLE_ACCESS_COMMAND_CODE && command.getDataFromResCommandPacketData() == null
                && (command.getReqCommandPacketData()[2] & 0xC0) == 0) {
            return OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_DATA_READING_FAIL);
        }
        int code = command.getResultCodeFromResCommandPacketData() & 0xFF;
        return code == 0 ? OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS) : OHQDeviceErrorCode.makeError(code);
    }

    private void sendWl(byte[] packet, WlStep step) {
        // Timeout and retry count come from the ogsc_parameter section, or from the WL command
        // defaults when undefined.
        OHQWlCommand command = new OHQWlCommand(
                (int) number(OGSCSettingKeys.OGSC_SECTION_OGSC_PARAMETER_SECTION, OGSCSettingKeys.OGSC_KEY_WLCOMMAND_SEND_TIMEOUT,
                        OHQWlCommand.WL_COMMAND_SEND_TIMEOUT_DEFAULT),
                (int) number(OGSCSettingKeys.OGSC_SECTION_OGSC_PARAMETER_SECTION, OGSCSettingKeys.OGSC_KEY_WLCOMMAND_SEND_RETRY,
                        OHQWlCommand.WL_COMMAND_RETRY_NUM_DEFAULT));
        // A null packet never reaches the link: the step is told of an illegal argument at once,
        // on the caller's thread.
        if (packet == null) {
            step.done(command, OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT));
            return;
        }
        command.setReqCommandPacketData(packet);
        // The step is registered before sending, so the receive callback can find it whenever the
        // reply arrives.
        synchronized (this) {
            pendingStep = step;
        }
        logCommunication(packet);
        ErrorInfo result = wlp.sendWlCommand(command);
        // When the send is refused outright, the step is withdrawn and called here with the send
        // error.
        if (!result.isSuccess()) {
            synchronized (this) {
                pendingStep = null;
            }
            step.done(command, result);
        }
    }

    private static byte[] address(long address) {
        // Three address bytes, most significant first; the top byte keeps only its low six bits,
        // so address bits 22 and above are not sent.
        return new byte[]{(byte) ((address >> 16) & 0x3F), (byte) ((address >> 8) & 0xFF), (byte) (address & 0xFF)};
    }

    /** Reads length bytes from address, in single accesses as large as the link takes. */
    private void readMemory(long address, int length, Result result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each single access carries at most the link's maximum command size minus 8 bytes of
        // data. With a maximum of 64, a 120-byte read becomes accesses of 56, 56 and 8 bytes.
        int chunk = wlp.getMaxCommandSize() - 8;
        readMemory(address, length, chunk, out, result);
    }

    private void readMemory(long address, int remaining, int chunk, ByteArrayOutputStream out, Result result) {
        // Ends the chain by delivering the gathered bytes, so a length of 0 or less yields an
        // empty array and success without sending any command.
        if (remaining <= 0) {
            result.done(out.toByteArray(), OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS));
            return;
        }
        int size = Math.min(chunk, remaining);
        // Chunks go one at a time: the next is requested from inside the previous reply's step, at
        // the address advanced by the chunk size.
        sendWl(OHQWlCommand.createSingleAccess(address(address), null, (byte) size, true), (command, errorInfo) -> {
            byte[] data = errorInfo.isSuccess() ? command.getDataFromResCommandPacketData() : null;
            // A reply whose data length differs from the requested size fails the whole read. The
            // partial bytes are discarded, and the caller gets null with either the command's
            // error or a data reading failure.
            if (data == null || data.length != size) {
                result.done(null, errorInfo.isSuccess() ? OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_DATA_READING_FAIL) : errorInfo);
                return;
            }
            out.write(data, 0, data.length);
            readMemory(address + size, remaining - size, chunk, out, result);
        });
    }

    /**
     * Sends the whole array in one single access, with no chunking, and hands the same array back
     * with the command's outcome.
     */
    private void writeMemory(long address, byte[] data, Result result) {
        sendWl(OHQWlCommand.createSingleAccess(address(address), data, (byte) data.length, false),
                (command, errorInfo) -> result.done(data, errorInfo));
    }

    /*============================================================================================*/
    /* Connection                                                                                 */
    /*============================================================================================*/

    @Override
    public void onDeviceConnected() {
        // Without a usable definition nothing can be addressed, so the connection fails with
        // memory map not obtained.
        if (!loadDefinition()) {
            sendError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_MEMORY_MAP_NOT_OBTAIN));
            return;
        }
        // The hash is copied into a zero-filled buffer of the system command's maximum size. A
        // shorter hash is zero-padded, a longer one is truncated, and a null hash leaves all
        // zeros.
        byte[] hash = new byte[OHQSysCommand.SET_BLE_VALUE_WRITE_DATA_MAX_SIZE];
        if (userHash != null) {
            System.arraycopy(userHash, 0, hash, 0, Math.min(hash.length, userHash.length));
        }
        OHQSysCommand user = new OHQSysCommand(OHQSysCommand.SET_BLE_VALUE_TIMEOUT_DEFAULT, 1);
        // BLE value index 1 registers the user in registration mode; every other connection mode
        // authenticates with index 2.
        user.setReqCommandPacketData(OHQSysCommand.createSetBleValue(
                (byte) (connectionMode == OGSCConnectionMode.REGISTRATION ? 0x01 : 0x02), hash));
        // The system-command callback is installed before sending. Access is started only after
        // the system command succeeds, and only a successful access start moves the state machine
        // on with EVT_CONNECTED.
        wlp.setOnReceiveSysCommandCallback((command, errorInfo) -> {
            if (!errorInfo.isSuccess()) {
                sendError(errorInfo);
                return;
            }
            sendWl(OHQWlCommand.createAccessStart(true), (c, e) -> {
                if (e.isSuccess()) {
                    getStateMachine().issueEventAsync("EVT_CONNECTED", eventTarget);
                } else {
                    sendError(e);
                }
            });
        });
        ErrorInfo result = wlp.sendSysCommand(user);
        // An immediate send failure is reported directly as an error.
        if (!result.isSuccess()) {
            sendError(result);
        }
    }

    @Override
    public void readProductIndex(OGSCOnGetProductIndexCallback callback) {
        // Address -1 and size 0 stand for an absent func_GETPRODUCTINDEX section or key, and
        // either one is reported as no product index.
        long address = number(OGSCSettingKeys.OGSC_SECTION_FUNC_GETPRODUCTINDEX, "address", -1);
        int size = (int) number(OGSCSettingKeys.OGSC_SECTION_FUNC_GETPRODUCTINDEX, "size", 0);
        if (address < 0 || size <= 0) {
            deliver(() -> callback.onGetProductIndex(null, OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_NO_PRODUCT_INDEX)));
            return;
        }
        readMemory(address, size, (data, errorInfo) -> {
            String index = null;
            if (data != null) {
                // The index is the ASCII text up to the first zero byte, or all bytes when none is
                // zero. On a failed read it stays null, and the error goes to the callback.
                int end = 0;
                while (end < data.length && data[end] != 0) {
                    end++;
                }
                index = new String(data, 0, end, StandardCharsets.US_ASCII);
            }
            final String productIndex = index;
            deliver(() -> callback.onGetProductIndex(productIndex, errorInfo));
        });
    }

    /*============================================================================================*/
    /* Device setting                                                                             */
    /*============================================================================================*/

    @Override
    public void addSettingState(Region parentRegion) {
        // One state reads the setting block, and its EVT_WL_SETTINGS_READ leads straight to the
        // END_READING_DEVICE_SETTING sink. On any failure readSettings calls sendError and never
        // issues that event.
        State reading = new State(parentRegion, readSettingsAction, null, null, "READING_WL_SETTINGS");
        reading.setTransaction("EVT_WL_SETTINGS_READ", null, new SinkState(parentRegion, "END_READING_DEVICE_SETTING"), null, null);
    }

    public final IAction readSettingsAction = (sender, args) -> readSettings(() -> getStateMachine().issueEventAsync("EVT_WL_SETTINGS_READ", eventTarget));

    /** Reads the setting block and puts every readable setting into settingResult. */
    private void readSettings(Runnable then) {
        // The read starts at the setting read address and reaches the furthest block end, offset
        // plus size: blocks at offset 0 of 16 bytes and at offset 32 of 8 bytes give 40 bytes. The
        // block count defaults to 1.
        long start = memoryMap(OGSCSettingKeys.OGSC_INDEX_SETTING_READ_ADDRESS, -1);
        int blocks = (int) memoryMap(OGSCSettingKeys.OGSC_INDEX_SETTING_INFO_NUMOFBLOCKS, 1);
        int size = 0;
        for (int b = 1; b <= blocks; b++) {
            size = (int) Math.max(size, memoryMap(String.format(Locale.US, OGSCSettingKeys.OGSC_INDEX_SETTING_INFO_BLOCK_ADDRESS_OFFSET, b), 0)
                    + memoryMap(String.format(Locale.US, OGSCSettingKeys.OGSC_INDEX_SETTING_INFO_BLOCK_SIZE, b), 0));
        }
        // A missing start address or a zero size means the memory map is unusable.
        if (start < 0 || size <= 0) {
            sendError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_MEMORY_MAP_DEFINITION_ABNORMAL));
            return;
        }
        readMemory(start, size, (data, errorInfo) -> {
            if (data == null) {
                sendError(errorInfo);
                return;
            }
            // Kept so readRecordsAction can skip rereading it; onAcknowledged and onCleanup clear
            // it.
            settingBlock = data;
            for (Bundle item : items(settingReadIndex)) {
                // Item addresses are absolute, so the offset into the block is address minus
                // start; an item lying partly or wholly outside the block is skipped.
                int offset = (int) (item.getInt("address") - start);
                int length = item.getInt("length");
                if (offset < 0 || offset + length > data.length) {
                    continue;
                }
                // A date item becomes yyyyMMddHHmmss text; any other item becomes the decimal
                // value of its length in bytes, in the configured byte order.
                String value = "date".equals(item.getString("format"))
                        ? readDate(data, offset) : String.valueOf(readNumber(data, offset, length));
                // Results nest first by user number as a string, then by the item's id string
                // exactly as written in the index.
                Bundle user = settingResult.getBundle(String.valueOf(item.getInt("user")));
                if (user == null) {
                    user = new Bundle();
                    settingResult.putBundle(String.valueOf(item.getInt("user")), user);
                }
                Bundle setting = settingValue(value);
                setting.putInt("unit", item.getInt("unit"));
                setting.putInt("exponent", item.getInt("exponent"));
                user.putBundle(item.getString("id"), setting);
            }
            then.run();
        });
    }

    /**
     * Looks a read setting up by user and by its id formatted as lowercase hex, so it finds only
     * items whose id was written the same way. A missing or non-numeric value gives defaultValue.
     */
    private long setting(int user, int id, long defaultValue) {
        Bundle u = settingResult.getBundle(String.valueOf(user));
        Bundle s = u == null ? null : u.getBundle(String.format(Locale.US, "%x", id));
        try {
            return s == null ? defaultValue : Long.parseLong(s.getString("data"));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void writeDeviceSetting(ArrayList<Integer> settingIds, Bundle deviceSettings, OGSCOnSetDeviceSettingCallback callback) {
        // deviceSettings takes two shapes. A key whose bundle holds "data" is a setting of user 0
        // named by that key; any other key is a user number whose inner keys are setting ids.
        ArrayList<Object[]> writes = new ArrayList<>();
        for (String key : deviceSettings.keySet()) {
            Bundle value = deviceSettings.getBundle(key);
            if (value == null) {
                continue;
            }
            if (value.containsKey("data")) {
                writes.add(new Object[]{0, key, value});
            } else {
                for (String id : value.keySet()) {
                    writes.add(new Object[]{Integer.parseInt(key), id, value.getBundle(id)});
                }
            }
        }
        // Every setting is encoded before anything is written. One unknown id, bad value, or id
        // outside settingIds fails the whole call with an illegal argument, and nothing is written
        // to the device.
        ArrayList<Object[]> encoded = new ArrayList<>();
        for (Object[] w : writes) {
            Bundle item = writeItem((Integer) w[0], (String) w[1]);
            byte[] data = item == null ? null : encode(item, ((Bundle) w[2]).getString("data"));
            // settingIds, when given, lists the allowed ids as numbers, and each id string is
            // parsed as hex to compare against it.
            if (data == null || (settingIds != null && !settingIds.contains(Integer.parseInt((String) w[1], 16)))) {
                deliver(() -> callback.onSetDeviceSetting(deviceSettings, false, OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_ILLEGAL_ARGUMENT)));
                return;
            }
            encoded.add(new Object[]{(long) item.getInt("address"), data});
        }
        // Writes run in order, one command each. The callback reports success only when all
        // succeed; otherwise it reports the first error, and no later write is sent.
        writeAll(encoded, 0, errorInfo -> deliver(() -> callback.onSetDeviceSetting(deviceSettings, errorInfo.isSuccess(), errorInfo)));
    }

    private interface Done {
        void done(ErrorInfo errorInfo);
    }

    /**
     * Sends writes[i] and recurses from its reply, so the entries go strictly in sequence; each
     * entry holds an address as Long and the bytes to write.
     */
    private void writeAll(ArrayList<Object[]> writes, int i, Done done) {
        if (i >= writes.size()) {
            done.done(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_SUCCESS));
            return;
        }
        writeMemory((Long) writes.get(i)[0], (byte[]) writes.get(i)[1], (data, errorInfo) -> {
            if (!errorInfo.isSuccess()) {
                done.done(errorInfo);
            } else {
                writeAll(writes, i + 1, done);
            }
        });
    }

    /**
     * Returns the first item of the write index with this user and id, compared ignoring case, or
     * null when the setting is not writable.
     */
    private Bundle writeItem(int user, String id) {
        for (Bundle item : items(settingWriteIndex)) {
            if (item.getInt("user") == user && id.equalsIgnoreCase(item.getString("id"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * A date item must be exactly yyyyMMddHHmmss and is parsed strictly, so an impossible month or
     * day fails. A number is written at the item's length in the configured byte order. A null or
     * unparsable value gives null.
     */
    private byte[] encode(Bundle item, String value) {
        if (value == null) {
            return null;
        }
        try {
            if ("date".equals(item.getString("format"))) {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                format.setLenient(false);
                c.setTime(format.parse(value));
                return writeDate(c);
            }
            return writeNumber(Long.parseLong(value), item.getInt("length"));
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
    }

    /*============================================================================================*/
    /* Vital data                                                                                 */
    /*============================================================================================*/

    @Override
    public void addMeasurementState(Region parentRegion) {
        // Records are read in one state whose EVT_WL_RECORDS_READ leads to the
        // END_READING_MEASUREMENT_PROFILE sink; a read error calls sendError, and the event is not
        // issued.
        State reading = new State(parentRegion, readRecordsAction, null, null, "READING_WL_RECORDS");
        reading.setTransaction("EVT_WL_RECORDS_READ", null, new SinkState(parentRegion, "END_READING_MEASUREMENT_PROFILE"), null, null);
    }

    public final IAction readRecordsAction = (sender, args) -> {
        // The user list is copied, so the chain works on a fixed list; with no userIds only the
        // finishing event is issued.
        final ArrayList<Integer> users = userIds == null ? new ArrayList<>() : new ArrayList<>(userIds);
        Runnable read = () -> readUsers(users, 0);
        // The record pointer and counters come from settingResult, so the setting block is read
        // first when it is not cached.
        if (settingBlock == null) {
            readSettings(read);
        } else {
            read.run();
        }
    };

    private void readUsers(ArrayList<Integer> users, int i) {
        if (i >= users.size()) {
            getStateMachine().issueEventAsync("EVT_WL_RECORDS_READ", eventTarget);
            return;
        }
        int user = users.get(i);
        // Each user's record area is a ring of memories slots, each size bytes long and step bytes
        // apart, starting at area; all four values must be defined and positive.
        long area = memoryMap(String.format(Locale.US, OGSCSettingKeys.OGSC_DATA_ADDRESS, user), -1);
        int step = (int) memoryMap(String.format(Locale.US, OGSCSettingKeys.OGSC_DATA_ADDRESS_STEP, user), 0);
        int size = (int) memoryMap(String.format(Locale.US, OGSCSettingKeys.OGSC_DATA_SIZE, user), 0);
        int memories = (int) memoryMap(String.format(Locale.US, OGSCSettingKeys.OGSC_INDEX_DATA_NUMOF_MEMORIES, user), 0);
        if (area < 0 || step <= 0 || size <= 0 || memories <= 0) {
            sendError(OGSCErrorCode.makeError(OGSCErrorCode.OGSCLIB_ERROR_MEMORY_MAP_DEFINITION_ABNORMAL));
            return;
        }
        // Setting 1002 is the next slot to write, 1003 the number of records not yet sent, and
        // 1011 the last sequence number; each is 0 when it was not read.
        int pointer = (int) setting(user, 0x1002, 0);
        int unsent = (int) setting(user, 0x1003, 0);
        int lastSequenceNo = (int) setting(user, 0x1011, 0);
        // Stored is the smaller of the records ever written and the ring's capacity. readMode 0
        // reads only the unsent records, and any other mode reads all stored ones. With last
        // sequence 50, 40 memories and 5 unsent, stored is 40 and count is 5 or 40.
        int stored = Math.min(lastSequenceNo, memories);
        int count = readMode == 0 ? Math.min(unsent, stored) : stored;
        Bundle resume = arguments == null ? null : arguments.getBundle(String.valueOf(user));
        // A resume value for this user asks for records from a given sequence number on: count
        // becomes last minus that number plus 1, kept within 0 through stored, so resuming from 45
        // with last 50 reads 6. A non-numeric value is logged, and the earlier count stays.
        Bundle from = resume == null ? null : resume.getBundle(String.format(Locale.US, "%x", 0x21808001));
        if (from != null) {
            try {
                count = Math.max(0, Math.min(stored, lastSequenceNo - Integer.parseInt(from.getString("data")) + 1));
            } catch (NumberFormatException e) {
                DebugLog.w("[OGSC]", TAG, DebugLog.eLogKind.M, "resume of user ", user, " is not a number");
            }
        }
        readRecords(user, area, step, size, memories, pointer, count, 0, () -> readUsers(users, i + 1));
    }

    private void readRecords(int user, long area, int step, int size, int memories, int pointer, int count, int k, Runnable then) {
        if (k >= count) {
            then.run();
            return;
        }
        // Reads the count slots just before the pointer, oldest first, wrapping around the ring:
        // pointer 2, count 3 and 10 memories give slots 9, 0 and 1.
        int slot = Math.floorMod(pointer - count + k, memories);
        readMemory(area + (long) slot * step, size, (data, errorInfo) -> {
            if (data == null) {
                sendError(errorInfo);
                return;
            }
            Bundle record = decodeRecord(data);
            // A record that does not fit the layout is counted as skipped instead of failing the
            // read.
            if (record == null) {
                skippedRecordCount++;
            } else {
                Bundle vitalData = new Bundle();
                vitalData.putBundle(String.valueOf(user), record);
                // Each record goes out as its own bundle keyed by user, together with the expected
                // total count.
                sendResult(vitalData, count);
            }
            readRecords(user, area, step, size, memories, pointer, count, k + 1, then);
        });
    }

    /** One record as a vital data bundle, or null if its layout does not fit. */
    public Bundle decodeRecord(byte[] data) {
        Bundle record = new Bundle();
        // sequenceNo and date are optional; the date fills both startDate and endDate, and an
        // unset date gives empty strings.
        Bundle sequence = vitalDataIndexes.getBundle("sequenceNo");
        Bundle date = vitalDataIndexes.getBundle("date");
        try {
            if (sequence != null) {
                record.putInt("sequenceNo", (int) readNumber(data, sequence.getInt("offset"), sequence.getInt("length")));
            }
            if (date != null) {
                String d = readDate(data, date.getInt("offset"));
                record.putString("startDate", d);
                record.putString("endDate", d);
            }
            for (Bundle item : items(vitalDataIndexes)) {
                int offset = item.getInt("offset");
                long value;
                if (item.containsKey("bit")) {
                    // A bit item takes bits bits (default 1) starting at bit within one byte: byte
                    // 0xB4 with bit 2 and bits 3 gives 5. Other items are numbers of length bytes,
                    // default 1.
                    value = ((data[offset] & 0xFF) >> item.getInt("bit")) & ((1 << item.getInt("bits", 1)) - 1);
                } else {
                    value = readNumber(data, offset, item.getInt("length", 1));
                }
                Bundle measurement = new Bundle();
                measurement.putLong("measurement", value);
                measurement.putInt("exponent", item.getInt("exponent"));
                measurement.putInt("unit", item.getInt("unit"));
                record.putBundle(item.getString("id"), measurement);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return record;
    }

    /*============================================================================================*/
    /* Acknowledgement                                                                            */
    /*============================================================================================*/

    /**
     * Marks the transferred records of each user as sent (setting 1003 back to 0), sets the clock
     * when asked, ends the access and the connection.
     */
    @Override
    public void onAcknowledged(Bundle notifications, OCLTimeSetting timeSetting, boolean commandAck) {
        ArrayList<Object[]> writes = new ArrayList<>();
        // The users to mark come from the notifications when any are given, otherwise from
        // everything transferred; keys that are not user numbers are skipped.
        Bundle users = notifications == null || notifications.isEmpty() ? transferResult : notifications;
        for (String key : users.keySet()) {
            int user;
            try {
                user = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                continue;
            }
            Bundle item = writeItem(user, String.format(Locale.US, "%x", 0x1003));
            if (item != null) {
                // Setting 1003 is zeroed over its full length, and only for users for whom it is
                // writable.
                writes.add(new Object[]{(long) item.getInt("address"), writeNumber(0, item.getInt("length"))});
            }
        }
        Bundle clock = writeItem(0, String.format(Locale.US, "%x", 0x1001));
        // The clock is written only when it is writable, a time is given, and either the time
        // setting asks for it or the acknowledgement is a command ack.
        if (clock != null && timeSetting != null && (timeSetting.getIsSetting() || commandAck)) {
            writes.add(new Object[]{(long) clock.getInt("address"), writeDate(timeSetting.getSetTime())});
        }
        writeAll(writes, 0, errorInfo -> {
            if (!errorInfo.isSuccess()) {
                sendError(errorInfo);
                return;
            }
            // The cached block is dropped, so the next record read fetches fresh pointers and
            // counters.
            settingBlock = null;
            // The outcome of Access End picks EVT_ACK_DONE or EVT_ERROR, and the connection is
            // cancelled either way.
            sendWl(OHQWlCommand.createAccessEnd(true), (command, e) -> {
                if (e.isSuccess()) {
                    // the device ends the link after Access End: that end is the normal one
                    endsNormally();
                }
                getStateMachine().issueEventAsync(e.isSuccess() ? "EVT_ACK_DONE" : "EVT_ERROR", eventTarget, e);
                dataSender.connectCancel(e);
            });
        });
    }

    @Override
    public void onCleanup() {
        // Drops the cached block and any waiting continuation, so a reply arriving after cleanup
        // runs no step.
        settingBlock = null;
        synchronized (this) {
            pendingStep = null;
        }
    }
}
