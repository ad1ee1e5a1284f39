package com.clj.fastble.scan;

import java.util.UUID;

/** Stand-in for FastBle's scan rule (not served by any registry): the services to look for and the scan timeout (ms; 0 or less: none). */
public class BleScanRuleConfig {
    private UUID[] serviceUuids;
    /**
     * Defaults to 0 here; FastBle defaults to 10000 ms.
     */
    private long scanTimeOut;

    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            config.serviceUuids = uuids;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
