/*
 * Holds a search response as an untyped item list and an integer hasMore.
 */
package com.prinozo.mmcassistant.model

data class SearchReturn(
    var data: List<Any>,
    var hasMore: Int
)
