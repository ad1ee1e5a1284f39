/*
 * Names the string keys for equipment settings, per-index memory layout values, definition section
 * names and vital data fields; as interface fields every one is implicitly public, static and
 * final. Keys holding %d are templates: formatting one with an integer, as in
 * String.format(OGSC_DATA_SIZE, 1) giving "data_1_size", yields a distinct key per index, data
 * type or block, while the rest are used as written. Some values repeat across groups, so one
 * string can stand behind different constant names.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

public interface OGSCSettingKeys {

    // Name of equipment
    String OGSC_EQUIPMENT_NAME = "ogscEquipmentName";
    // The information for the time synchronization
    String OGSC_TIME_UPDATE_RULE = "ogscTimeUpdateRule";
    // Information of the key used for the command
    String OGSC_KEY_WLCOMMAND_SEND_RETRY = "ogscWlCommandSendRetryCount";
    /**
     * Paired with the retry-count key above; both are fixed keys with no placeholder, unlike the
     * time setting difference template below.
     */
    String OGSC_KEY_WLCOMMAND_SEND_TIMEOUT = "ogscWlCommandSendTimeOut";
    // Keys for the time setting difference
    String OGSC_TIME_SETTING_DIFF = "time_setting_diff_%d";
    /**
     * Has no placeholder, so it is one fixed key beside the indexed time_setting_diff_%d template,
     * which formatted with 0 gives "time_setting_diff_0".
     */
    String OGSC_TIME_SETTING_DIFF_Index_No="time_setting_diff_Index_No";
    // The information for the label for Google Analytics
    String OGSC_GA_CUSTOM_DIMENSION_INFO = "ogscGACustomDimensionInfo";
    // Index conversion format information for reading vital data
    String OGSC_VITAL_DATA_INDEX_CONVERT_FORMAT_INFO = "ogscVitalDataIndexConvertFormatInfo";
    // Index conversion format information for reading settings
    String OGSC_SETTING_READ_INDEX_CONVERT_FORMAT_INFO = "ogscSettingReadIndexConvertFormatInfo";
    // Index conversion format information for writing settings
    String OGSC_SETTING_WRITE_INDEX_CONVERT_FORMAT_INFO = "ogscSettingWriteIndexConvertFormatInfo";

    // Keys used to obtain information about the index
    String OGSC_INDEX_DATA_NUMOF_MEMORIES = "index_%d_data_num_of_memories";
    /**
     * Each index_%d key must be formatted with the index number before use, e.g. index 2 gives
     * "index_2_data_pointer_bit_layout"; left unformatted, the key keeps the literal %d text.
     */
    String OGSC_INDEX_DATA_POINTER_BIT_LAYOUT = "index_%d_data_pointer_bit_layout";
    String OGSC_INDEX_DATA_POINTER_BYTE_OFFSET_IN_READ = "index_%d_data_pointer_byte_offset_in_read";
    String OGSC_INDEX_DATA_POINTER_MIN = "index_%d_data_pointer_min";
    String OGSC_INDEX_DATA_POINTER_MAX = "index_%d_data_pointer_max";
    String OGSC_INDEX_NUM_OF_UNSEND_BIT_LAYOUT = "index_%d_num_of_unsend_bit_layout";
    String OGSC_INDEX_NUM_OF_UNSEND_BYTE_OFFSET_IN_READ = "index_%d_num_of_unsend_byte_offset_in_read";
    /**
     * Read and write offsets are separate keys, so a field can sit at different byte positions in
     * the read and write layouts of the same index.
     */
    String OGSC_INDEX_NUM_OF_UNSEND_BYTE_OFFSET_IN_WRITE = "index_%d_num_of_unsend_byte_offset_in_write";
    String OGSC_INDEX_SEQUENCE_NUMBER_BIT_LAYOUT = "index_%d_sequence_number_bit_layout";
    String OGSC_INDEX_SEQUENCE_NUMBER_BYTE_OFFSET_IN_READ = "index_%d_sequence_number_byte_offset_in_read";
    String OGSC_INDEX_SEQUENCE_NUMBER_BYTE_OFFSET_IN_WRITE = "index_%d_sequence_number_byte_offset_in_write";
    /**
     * The key text says data_pointer, not num, despite the constant name; go by the string when
     * matching keys.
     */
    String OGSC_INDEX_NUM_DATA_POINTER_BYTE_OFFSET_IN_WRITE = "index_%d_data_pointer_byte_offset_in_write";
    String OGSC_INDEX_NUM_OF_UNSEND_UPDATE_EACH_TIME = "index_%d_num_of_unsend_update_each_time";
    String OGSC_INDEX_NUM_OF_UNSEND_CLEAR_VALUE = "index_%d_num_of_unsend_clear_value";
    /**
     * Lacks INDEX in the constant name, yet still formats to an index_%d key like its neighbours.
     */
    String OGSC_DATA_POINTER_LATEST_POS_CORRECTION = "index_%d_data_pointer_latest_pos_correction";
    /**
     * These four keys carry no placeholder, so each is a single key rather than one per index.
     */
    String OGSC_INDEX_SETTING_READ_ADDRESS = "index_setting_read_address";
    String OGSC_INDEX_SETTING_WRITE_ADDRESS = "index_setting_write_address";
    String OGSC_INDEX_SETTING_POINTER_UNSEND_SIZE = "index_setting_pointer_unsend_size";
    String OGSC_INDEX_SETTING_INFO_NUMOFBLOCKS = "index_setting_info_num_of_blocks";
    /**
     * Block keys take the block number, e.g. block 0 gives
     * "index_setting_info_block_0_address_offset"; the number of blocks itself sits under the key
     * just above.
     */
    String OGSC_INDEX_SETTING_INFO_BLOCK_ADDRESS_OFFSET = "index_setting_info_block_%d_address_offset";
    String OGSC_INDEX_SETTING_INFO_BLOCK_SIZE = "index_setting_info_block_%d_size";
    /**
     * Feature flags share the _support suffix; adjust_updateTime_support mixes camel case into an
     * otherwise snake-case key, so it must be matched exactly.
     */
    String OGSC_KEEP_CONNECTION = "keep_connection_support";
    String OGSC_WL_ID = "wl_id_support";
    String OGSC_ADJUST_UPDATE_TIME = "adjust_updateTime_support";
    String OGSC_FIRMWARE_UPDATE = "firmware_update_support";
    String OGSC_EQUIPMENT_DEFINITION_INFO = "ogscEquipmentDefinitionInfo";
    String OGSC_SINGLE_ACCESS_WRITE_FL = "single_access_write_frame_length";
    String OGSC_SINGLE_ACCESS_READ_FL = "single_access_read_frame_length";
    String OGSC_CONNECTION_CANCEL_DELAY_TIME = "ogscConnectionCancelDelayTime";
    String OGSC_SPLIT_VITAL_BLOCK = "split_vital_block_support";
    String OGSC_ATTR = "attr";
    String OGSC_WLP_DEFINITION_FOLDER_PATH = "wlpDefinitionFolderPath";
    String OGSC_WORD_SIZE_IN_BYTES = "word_size_in_bytes";

    /**
     * The data_%d keys take the data number, while the two response size keys below have no
     * placeholder and so are single keys.
     */
    String OGSC_DATA_CHECK_PATTERN = "data_%d_check_pattern";
    String OGSC_DATA_RESPONSE_CHECK_SIZE = "data_response_check_size";
    String OGSC_DATA_RESPONSE_HEADER_SIZE = "data_response_header_size";
    String OGSC_DATA_SIZE = "data_%d_size";
    String OGSC_DATA_NUM_OF_UNSEND_KEY = "data_%d_num_of_unsend_key";
    String OGSC_DATA_EXTENDED_COMMAND_SIZE = "data_%d_extended_command_size";
    String OGSC_DATA_ADDRESS = "data_%d_address";
    String OGSC_DATA_ADDRESS_STEP = "data_%d_address_step";

    String OGSC_OTHER_INFO = "ogscOtherInfo";
    String OGSC_OTHER_BYTE_ORDER = "byteOrder";
    String OGSC_FORCED_ALL_TRANSFER_FOR_DEBUG = "ogscForcedAllTransferForDebug";
    String OGSC_GET_VITALDATA_RETRY_MAX = "ogscGetVitalDataRetryMax";

    // Number of data types in the index
    String OGSC_INDEX_NUM_OF_DATA_TYPES = "index_num_of_datatypes";
    // Byte offsets of the data pointer, sequence number and unsent count in the index
    String OGSC_INDEX_DATA_POINTER_BYTE_OFFSET = "index_%d_data_pointer_byte_offset";
    String OGSC_INDEX_SEQUENCE_NUMBER_BYTE_OFFSET = "index_%d_sequence_number_byte_offset";
    String OGSC_INDEX_NUM_OF_UNSEND_BYTE_OFFSET = "index_%d_num_of_unsend_byte_offset";

    String EQUIPMENT_SETTING_DATA = "data";
    /**
     * The keys exponent and unit have the same text as VITAL_DATA_EXPONENT and VITAL_DATA_UNIT
     * below, so either constant matches the same entry.
     */
    String EQUIPMENT_SETTING_EXPONENT = "exponent";
    String EQUIPMENT_SETTING_UNIT = "unit";
    String EQUIPMENT_SETTING_SETTING_INFO_LIST = "settingInfoList";
    String EQUIPMENT_SETTING_SETTING_INFO = "settingInfo%@";
    String EQUIPMENT_SETTING_INFO_ID = "infoID";
    String EQUIPMENT_SETTING_USER_INFO_LIST = "userInfoList";
    /**
     * Formatting with a user number, e.g. 1, gives "userInfo1".
     */
    String EQUIPMENT_SETTING_USER_INFO = "userInfo%d";
    String EQUIPMENT_SETTING_USER_ID = "userID";

    /**
     * Section names for grouping definition parameters.
     */
    String OGSC_SECTION_OGSC_PARAMETER_SECTION = "ogsc_parameter";
    String OGSC_SECTION_BLE_PARAMETER_SECTION = "ble_parameter";
    String OGSC_SECTION_OHQ_PARAMETER_SECTION = "ohq_parameter";
    String OGSC_SECTION_MEMORY_MAP_SECTION = "memory_map";
    String OGSC_SECTION_MODEL_SECTION = "model";
    /**
     * The func_ sections follow the pattern func_ plus the command name plus _command.
     */
    String OGSC_SECTION_FUNC_GETPRODUCTINDEX = "func_GETPRODUCTINDEX_command";
    String OGSC_SECTION_FUNC_ENDOK = "func_ENDOK_command";
    String OGSC_SECTION_FUNC_ENDERR = "func_ENDERR_command";
    String OGSC_SECTION_FUNC_SINGLE_TASK_COMMAND = "func_SINGLE_TASK_command";
    String OGSC_SECTION_FUNC_READMEMORYAREA = "func_READMEMORYAREA_command";
    String OGSC_SECTION_FUNC_WRITEMEMORYAREA = "func_WRITEMEMORYAREA_command";
    String OGSC_SECTION_FUNC_SET_BLE_VALUE = "func_SET_BLE_VALUE_command";
    String OGSC_SECTION_FUNC_GET_BLE_VALUE = "func_GET_BLE_VALUE_command";
    String OGSC_SECTION_FUNC_ACCESS_START_BLE_VALUE = "func_ACCESS_START_BLE_VALUE_command";
    String OGSC_SECTION_FUNC_ACCESS_END_BLE_VALUE = "func_ACCESS_END_BLE_VALUE_command";

    String VITAL_DATA_META_DATA = "metaData";
    String VITAL_DATA_EXPONENT = "exponent";
    String VITAL_DATA_TOTAL_NO = "totalNo";
    String VITAL_DATA_ORDINAL_NO = "ordinalNo";
    String VITAL_DATA_UNIT = "unit";
    String VITAL_DATA_SEQUENCE_NO = "sequenceNo";
    String VITAL_DATA_SERIAL_ID = "serialId";
    String VITAL_DATA_START_DATE = "startDate";
    String VITAL_DATA_END_DATE = "endDate";
    /**
     * measurements and measurement differ only by the trailing s, so a slip between these two
     * constants silently selects the other key.
     */
    String VITAL_DATA_MEASUREMENTS = "measurements";
    String VITAL_DATA_MEASUREMENT = "measurement";
    String VITAL_DATA_META_DIVIDED_DATA = "dividedData";
    String VITAL_DATA_META_DIVIDED_DETAILS = "dividedDetails";
    String VITAL_DATA_META_DETAILE_MEASUREMENT = "detailMeasurement";
    String VITAL_DATA_META_REPRESENT_MEASUREMENT = "representMeasurement";
    String VITAL_DATA_COMMUNICATION_START_TIME = "communicationStartTime";
    String VITAL_DATA_META_TIME_OFFSET = "timeOffset";
    String VITAL_DATA_META_DIVIDED_INTERVAL = "dividedInterval";
    String VITAL_DATA_META_TIME_SLOT = "timeSlot";
    String VITAL_DATA_META_OFFSET_START_DATE = "offsetStartDate";
    String VITAL_DATA_META_TIME_LENGTH = "timeLength";
}
