/*
 * Gson model for the post tabs endpoint; each tab pairs a page_title with a priv_page string.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class WorkRoomPostTabsResponse {
    public List<Tab> tabs;

    public class Tab {
        public String page_title;
        public String priv_page;
    }
}
