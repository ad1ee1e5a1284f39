package com.dornenex.bluetooth.library.search;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * The course of a search: started, each advertisement heard, then stopped (its time ran out) or
 * canceled (stopSearch).
 */
public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult result);

    void onSearchStopped();

    void onSearchCanceled();
}
