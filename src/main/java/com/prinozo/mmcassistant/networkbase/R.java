package com.prinozo.mmcassistant.networkbase;

public final class R {
    private R() {
    }
}
