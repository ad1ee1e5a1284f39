/*
 * One business label: its name plus background and font colour strings.
 */
package com.prinozo.mmcassistant.network.workroom;

public class JoinDeptInfo {
    public String backgroundColor;
    public String fontColor;
    public String businessName;
}
