/*
 * Response holding only the id of a saved weight record.
 */
package com.prinozo.mmcassistant.model;

public class WeightResponse {

    public int id;
}
