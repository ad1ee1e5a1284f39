/*
 * Response of getInterestTag: the tag list, each tag with a selected flag, plus a needInit flag.
 */
package com.prinozo.mmcassistant.activity.home.network;

import java.util.List;

public class HomeRecommendInterestTagResponse {
    public boolean needInit;
    public List<Tag> list;

    public static class Tag {
        public int id;
        public String name;
        public boolean selected;
    }
}
