package com.norveto.ppscale.business.ble.listener;

import com.dornenex.ppbase.vo.PPUserModel;
import java.util.List;

/**
 * The users a scale keeps, and the end of sending one to it.
 */
public interface PPUserInfoInterface {
    /**
     * Each user has only the user id and member id filled in. The list is empty when the scale
     * keeps none.
     */
    default void getUserListByPPBuserModelSuccess(List<PPUserModel> userList) {
    }

    /**
     * Also called when the scale has stored the seven-day weights.
     */
    default void syncUserInfoSuccess() {
    }
}
