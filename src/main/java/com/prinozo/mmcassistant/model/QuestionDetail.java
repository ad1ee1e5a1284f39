/*
 * Holds one article's fields; id has an explicit getter.
 */
package com.prinozo.mmcassistant.model;

import com.google.gson.annotations.SerializedName;

public class QuestionDetail {

    public String content;
    /**
     * abstract is a Java keyword, so Gson maps that JSON key onto abstractX.
     */
    @SerializedName("abstract")
    public String abstractX;
    public String cover;
    public int id;
    public String author;
    public Object is_helpful;
    public String title;

    public int getId(){
        return id;
    }
}
