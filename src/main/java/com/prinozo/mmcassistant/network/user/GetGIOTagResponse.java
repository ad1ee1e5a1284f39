/*
 * Result of UserService.getGIOTags; Tag.external keeps arbitrary keys in an untyped
 * String-to-Object map.
 */
package com.prinozo.mmcassistant.network.user;

import java.util.Map;

public class GetGIOTagResponse {
    public Tag tag;

    public static class Tag {
        public Map<String, Object> external;
    }
}
