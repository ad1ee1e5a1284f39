/*
 * Two-level tab layout: indexChannels lists Tab entries, each with a tab key, name, privPage and
 * SubTab children carrying a page, a title and checked and unchecked icons with int widths and
 * heights; squareDefaultTab is a separate string.
 */
package com.prinozo.mmcassistant.network.workroom;

import java.util.List;

public class WenzhenTabsResponse {

    public static class SubTab {
        public String privPage;
        public String pageTitle;
        public String checkedIcon;
        public int checkedIconWidth;
        public int checkedIconHeight;
        public String uncheckedIcon;
        public int uncheckedIconWidth;
        public int uncheckedIconHeight;
    }

    public static class Tab {
        public String tab;
        public String privPage;
        public String name;
        public List<SubTab> subChannels;
    }

    public List<Tab> indexChannels;
    public String squareDefaultTab;
}
