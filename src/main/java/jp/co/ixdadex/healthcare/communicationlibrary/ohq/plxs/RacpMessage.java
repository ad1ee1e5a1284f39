/*
 * Encodes RACP requests into bytes and decodes the device's responses. The enums map each op code,
 * operator, filter type and result code to its wire value. RacpRequest.toBytes writes a request.
 * parse reads only NumberOfStoredRecordsResponse and ResponseCode messages and returns null for
 * anything else.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

/**
 * Record Access Control Point messages: requests written by the phone and responses indicated by
 * the device (op code, operator, then the operand; 16-bit values little endian).
 */
public class RacpMessage {

    public enum RacpOpCode {
        ReportStoredRecords(1), DeleteStoredRecords(2), AbortOperation(3), ReportNumberOfStoredRecords(4),
        NumberOfStoredRecordsResponse(5), ResponseCode(6);

        public final int value;

        RacpOpCode(int value) {
            this.value = value;
        }

        /**
         * Searches the six constants in order, so an unknown value such as 7 gives null.
         */
        public static RacpOpCode of(int value) {
            for (RacpOpCode v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return null;
        }
    }

    public enum RacpRecordFilter {
        Null(0), AllRecords(1), LessThanOrEqualTo(2), GreaterThanOrEqualTo(3), WithinRange(4), FirstRecord(5), LastRecord(6);

        public final int value;

        RacpRecordFilter(int value) {
            this.value = value;
        }
    }

    public enum RacpFilterType {
        SequenceNumber(1), UserFacingTime(2);

        public final int value;

        RacpFilterType(int value) {
            this.value = value;
        }
    }

    public enum RacpResultCode {
        Success(1), OpCodeNotSupported(2), InvalidOperator(3), OperatorNotSupported(4), InvalidOperand(5),
        NoRecordsFound(6), AbortUnsuccessful(7), ProcedureNotCompleted(8), OperandNotSupported(9);

        public final int value;

        RacpResultCode(int value) {
            this.value = value;
        }

        /**
         * Returns null for a byte outside 1 to 9, so callers must handle a missing result code.
         */
        public static RacpResultCode of(int value) {
            for (RacpResultCode v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return null;
        }
    }

    /**
     * Immutable request. filter is required, while filterType and operand are optional and only
     * take effect together.
     */
    public static class RacpRequest {
        public final RacpOpCode opCode;
        public final RacpRecordFilter filter;
        public final RacpFilterType filterType;
        public final Integer operand;

        public RacpRequest(RacpOpCode opCode, RacpRecordFilter filter, RacpFilterType filterType, Integer operand) {
            this.opCode = opCode;
            this.filter = filter;
            this.filterType = filterType;
            this.operand = operand;
        }

        public byte[] build() {
            return toBytes();
        }

        /** Op code, operator, and for a filtered request the filter type and a 16-bit operand. */
        public byte[] toBytes() {
            // If either optional part is missing, the two-byte form is sent. For example,
            // ReportStoredRecords with AllRecords gives {1, 1}.
            if (filterType == null || operand == null) {
                return new byte[]{(byte) opCode.value, (byte) filter.value};
            }
            // The operand is written low byte first. For example, GreaterThanOrEqualTo on
            // SequenceNumber from 300 gives {1, 3, 1, 0x2C, 0x01}. Only the low 16 bits of the
            // operand are sent.
            return new byte[]{(byte) opCode.value, (byte) filter.value, (byte) filterType.value,
                    (byte) (operand & 0xFF), (byte) ((operand >> 8) & 0xFF)};
        }
    }

    /**
     * Mutable holder filled by parse. Fields not used by the parsed op code keep their defaults
     * (null or 0).
     */
    public static class RacpResponse {
        public RacpOpCode opCode;
        /** For a ResponseCode message: the request it answers */
        public RacpOpCode requestOpCode;
        public RacpResultCode resultCode;
        /** For a NumberOfStoredRecordsResponse message (recordCount is the same number) */
        public int numberOfRecords;
        public int recordCount;
    }

    /**
     * @return the response, or null if the bytes are not a response the phone understands
     */
    public static RacpResponse parse(byte[] data) {
        if (data == null || data.length < 2) {
            return null;
        }
        RacpResponse rsp = new RacpResponse();
        // The byte is masked to read it unsigned. An unknown op code gives null and falls through
        // to the final null return.
        rsp.opCode = RacpOpCode.of(data[0] & 0xFF);
        if (rsp.opCode == RacpOpCode.NumberOfStoredRecordsResponse) {
            if (data.length < 4) {
                return null;
            }
            // The count is little endian in bytes 2 and 3. For example, {5, 0, 0x0A, 0x01} gives
            // 266.
            rsp.numberOfRecords = (data[2] & 0xFF) | ((data[3] & 0xFF) << 8);
            rsp.recordCount = rsp.numberOfRecords;
            return rsp;
        }
        if (rsp.opCode == RacpOpCode.ResponseCode) {
            if (data.length < 4) {
                return null;
            }
            // Byte 2 is the op code of the answered request and byte 3 is the result. Either may
            // be null if its value is unknown.
            rsp.requestOpCode = RacpOpCode.of(data[2] & 0xFF);
            rsp.resultCode = RacpResultCode.of(data[3] & 0xFF);
            return rsp;
        }
        return null;
    }
}
