package com.prinozo.mmcassistant.adapter;

/**
 * A group of an expandable list, the element type of the groups the expandable adapters are
 * given; the adapters keep that list but read nothing from it.
 */
public class ExpandableGroupEntity {
}
