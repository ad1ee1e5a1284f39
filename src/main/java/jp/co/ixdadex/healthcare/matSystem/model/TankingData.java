/*
 * Pairs a stored record's preferences key with its JSON payload and a flag that is true when the
 * record came from the cache file rather than the tanking store.
 */
package jp.co.ixdadex.healthcare.matSystem.model;

import org.json.JSONObject;

/**
 * This class implemented to format info of tanking data.<br>
 */

public class TankingData {

    public String id;

    public JSONObject sendData;

    public boolean cacheData;

    public TankingData(String id, JSONObject sendData, boolean cacheData ) {
        this.id = id;
        this.sendData = sendData;
        this.cacheData = cacheData;
    }

    public String getId() {
        return this.id;
    }

    public JSONObject getSendData() {
        return this.sendData;
    }

    public boolean isCacheData() {
        return this.cacheData;
    }

}
