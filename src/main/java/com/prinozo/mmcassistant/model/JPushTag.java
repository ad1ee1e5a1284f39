/*
 * Pairs one user id with a list of tag strings.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

public class JPushTag {

    public int user_id;
    public List<String> tags;
}
