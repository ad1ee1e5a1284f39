package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's custom element of a message: the bytes its sender put in
 * (the app's custom messages carry JSON).
 */
public class V2TIMCustomElem {
    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
