package com.prinozo.mmcassistant.model;

import java.util.ArrayList;

/**
 * The agreements the user is asked to accept: a title and text for the dialog, and the list of
 * agreements, each with its page, its version id and whether the user has granted it (is_grant 1).
 * isCheck is the dialog's own tick, not sent by the server.
 */
public class AgreementListInfo {

    private String title;
    private String desc;
    private ArrayList<AgreementInfo> list;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<AgreementInfo> getList() {
        return list;
    }

    /**
     * Replaces the list. getList returns this same object, so a caller's edits change it here.
     */
    public void setList(ArrayList<AgreementInfo> list) {
        this.list = list;
    }

    public static class AgreementInfo {
        private int agreement_version_id;
        private String title;
        private String url;
        private int is_grant;
        /**
         * False for every agreement until setCheck is called.
         */
        private boolean isCheck;

        public int getAgreement_version_id() {
            return agreement_version_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getIs_grant() {
            return is_grant;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
