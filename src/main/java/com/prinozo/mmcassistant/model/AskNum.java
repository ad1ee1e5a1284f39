package com.prinozo.mmcassistant.model;

/**
 * How many questions the user may still ask the doctors: the counts, whether asking is open
 * (can_ask 1), and the quota spent and left.
 */
public class AskNum {

    public int ask_num;
    public int has_num;
    /**
     * An int defaults to 0 when never set, which reads as asking closed.
     */
    public int can_ask;
    public int is_guoshou;
    public boolean read;
    /**
     * This is null when absent. Nothing here keeps remain equal to total minus spend.
     */
    public Quotas quotas;

    public static class Quotas {
        public int total;
        public int spend;
        public int remain;
    }
}
