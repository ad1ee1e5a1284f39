package com.norveto.ppscale.business.dorre;

import com.dornenex.ppbase.util.UserUtil;
import com.dornenex.ppbase.vo.PPUserModel;
import com.norveto.ppscale.business.torre.HistoryFieldParser;
import com.norveto.ppscale.util.ByteUtil;

/**
 * The user as a Dorre scale takes it; the same layout it sends back in its user list
 * (ProtocalDorreDeviceHelper): user id and member id (64 bytes each), index, age, sex (1 man),
 * height (2 bytes, low first), athlete (1/0), weight (2 bytes, low first, hundredths of a kg),
 * four spare bytes.
 */
public class DorreHelper {

    /**
     * A null user gives an empty string. For example, height 170 is 0x00AA, sent as "AA00". 65.3
     * kg becomes 6530 = 0x1982, sent as "8219".
     */
    public static String getSyncUserInfoHex(PPUserModel user) {
        if (user == null) return "";
        return HistoryFieldParser.getUserIdHex(user.userID, user.memberID)
                + ByteUtil.longToHexAndSpecLen(user.PIndex, 2)
                + ByteUtil.longToHexAndSpecLen(user.age, 2)
                + ByteUtil.longToHexAndSpecLen(UserUtil.getEnumSex(user.sex), 2)
                + ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(user.userHeight, 4))
                + ByteUtil.longToHexAndSpecLen(user.isAthleteMode ? 1 : 0, 2)
                + ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(Math.round(user.weightKg * 100), 4))
                + "00000000";
    }
}
