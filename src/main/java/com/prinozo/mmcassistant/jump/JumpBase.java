/*
 * Pairs an int action with its data kept as a raw String.
 */
package com.prinozo.mmcassistant.jump;

public class JumpBase {
    public int action;
    public String data;
}
