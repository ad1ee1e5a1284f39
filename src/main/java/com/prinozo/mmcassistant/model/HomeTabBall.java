package com.prinozo.mmcassistant.model;

/**
 * The home screen's function entries, handed to the old home screen as they came.
 */
public class HomeTabBall {
}
