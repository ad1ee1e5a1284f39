/*
 * Holds the uuid and device list parsed by DeviceApi.parseUuidResponse. Either may be unset when
 * the JSON did not contain it.
 */
package app.response;

import device.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoResponse {

    private String uuid;

    /**
     * device list
     */
    private List<DeviceInfo2> devices;

    public List<DeviceInfo2> getDevices() {

        if (devices == null) {
            // Returns a fresh empty list when none was set, so items added to it are not kept.
            return new ArrayList<>();
        }

        return devices;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDevices(List<DeviceInfo2> devices) {
        this.devices = devices;
    }

    public String getUuid() {
        return uuid;
    }
}
