/*
 * Carries the single boolean result of UserService.checkPhoneExist.
 */
package com.prinozo.mmcassistant.network.user;

public class CheckPhoneExistResponse {
    public boolean exists;
}
