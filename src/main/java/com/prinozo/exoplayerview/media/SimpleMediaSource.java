package com.prinozo.exoplayerview.media;

/**
 * A video given by its address.
 */
public class SimpleMediaSource implements ExoMediaSource {

    private final String url;

    public SimpleMediaSource(String url) {
        this.url = url;
    }

    @Override
    public String url() {
        return url;
    }
}
