/*
 * Plain holder of two string labels and two int ids, without behavior.
 */
package com.prinozo.mmcassistant.jump;

public class JPushLog {
    public String type;
    public String subType;
    public int pushId;
    public int taskId;
}
