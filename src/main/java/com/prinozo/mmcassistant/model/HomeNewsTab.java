package com.prinozo.mmcassistant.model;

/**
 * The home screen's article tabs (api/v3/articles/tabs), handed to the old home screen as they came.
 */
public class HomeNewsTab {
}
