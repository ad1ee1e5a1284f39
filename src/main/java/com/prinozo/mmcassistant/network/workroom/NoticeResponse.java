/*
 * Notice result: an is_reserve flag, an is_from_mmc int code, tip text and a reserve_id held as a
 * String.
 */
package com.prinozo.mmcassistant.network.workroom;

public class NoticeResponse {
    public boolean is_reserve;
    public int is_from_mmc;
    public String notice_tip;
    public String reserve_id;
}
