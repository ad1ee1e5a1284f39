package com.prinozo.exoplayerview.media;

/**
 * A video that ExoVideoView plays: its address.
 */
public interface ExoMediaSource {

    String url();
}
