/*
 * Like JumpBase, but its data field is a typed JumpPage, not a String.
 */
package com.prinozo.mmcassistant.jump;

public class JumpJson {
    public int action;
    public JumpPage data;
}
