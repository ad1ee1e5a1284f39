/*
 * Plain public-field holder naming a target page, a clearPrev flag and a nested Params object;
 * params starts null until assigned.
 */
package com.prinozo.mmcassistant.jump;

public class JumpPage {
    public String page;
    public boolean clearPrev;
    public Params params;
    /**
     * Static nested, so it can be built without a JumpPage; int fields default to 0, booleans to
     * false.
     */
    public static class Params {
        public String name;
        public String latitude;
        public String longitude;
        public int homeTab;
        public String docId;
        public String squareTab;
        public String scanUrl;
        public int selectDocId;
        public boolean clear;
        public String docAccount;
        public String conversationId;
        public int workroomId;
        public int orderId;
        public String item;
        public int hospitalId;
        public String modelNo;
        public int tab;
        public String playUrl;
        public String postId;
        public int pageType;
        /**
         * These two start as empty strings, while the other String fields start null.
         */
        public String measure_date = "";
        public String imGroupId = "";
    }
}
