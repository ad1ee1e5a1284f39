package device;

/**
 * A device the server offers for this account: its category, type and Bluetooth name.
 */
public class DeviceInfo2 {

    public final int category;
    public final String type;
    public final String bleName;

    private DeviceInfo2(int category, String type, String bleName) {
        this.category = category;
        this.type = type;
        this.bleName = bleName;
    }

    /**
     * Factory over the private constructor; all fields are final, so an instance never changes.
     */
    public static DeviceInfo2 create(int category, String type, String bleName) {
        return new DeviceInfo2(category, type, bleName);
    }
}
