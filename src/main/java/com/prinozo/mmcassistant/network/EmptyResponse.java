package com.prinozo.mmcassistant.network;

/**
 * The payload of the calls that answer nothing but success or failure.
 */
public class EmptyResponse {
}
