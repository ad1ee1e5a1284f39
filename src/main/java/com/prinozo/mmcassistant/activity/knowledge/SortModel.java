package com.prinozo.mmcassistant.activity.knowledge;

/**
 * A name of the alphabetical list and the letter it is filed under ("#" for no letter).
 */
public class SortModel {

    private String name;
    /**
     * The first char decides the group; the whole string is shown as the heading.
     */
    private String letters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
