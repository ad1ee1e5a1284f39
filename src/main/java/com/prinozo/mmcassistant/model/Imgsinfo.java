package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The pictures a page asks to show (their addresses) and the one to show first.
 */
public class Imgsinfo {
    private List<String> imgs;
    /**
     * This is 0 when absent, meaning the first picture. Nothing here checks it against the size of
     * imgs.
     */
    private int index;

    public List<String> getImgs() {
        return imgs;
    }

    public int getIndex() {
        return index;
    }
}
