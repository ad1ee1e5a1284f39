/*
 * Plain data holder with one public, mutable url string field.
 */
package com.prinozo.mmcassistant.network.user;

public class BinglibenResponse {
    public String url;
}
