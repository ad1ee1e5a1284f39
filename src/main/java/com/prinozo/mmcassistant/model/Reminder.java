package com.prinozo.mmcassistant.model;

/**
 * The user's reminder settings, handed to the old home screen as they came.
 */
public class Reminder {
}
