/*
 * Holds one instance of each procedure for a CharacteristicOperator and creates each one the first
 * time it is requested. Every getter is synchronized on this object, so threads asking at the same
 * time get the same instance, and later calls return it again.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

public class OhqProcedures {
    public int mode;
    public final CharacteristicOperator device;

    /**
     * mode is passed to RecordsSession when the active procedure is first built; changing it
     * afterwards does not affect a session that already exists.
     */
    public OhqProcedures(CharacteristicOperator device, int mode) {
        this.device = device;
        this.mode = mode;

        measurementProcedure = null;
    }

    public DeviceInformationService recordProcedure = null;
    public CurrentTimeService settingsProcedure = null;
    public BatteryLevelReader batteryProcedure = null;
    public BloodPressureReader bloodPressureProcedure = null;
    public PulseOximeterSession activeProcedure = null;
    public GlucoseService measurementProcedure;

    public synchronized GlucoseService getMeasurementProcedure() {
        if (measurementProcedure == null) {
            measurementProcedure = new GlucoseService(device);
        }

        return measurementProcedure;
    }

    public synchronized PulseOximeterSession getActiveProcedure() {
        if (activeProcedure == null) {
            activeProcedure = new RecordsSession(device, mode);
        }
        return activeProcedure;
    }
    public synchronized DeviceInformationService getRecordProcedure() {
        if (recordProcedure == null) {
            recordProcedure = new DeviceInformationService(device);
        }
        return recordProcedure;
    }

    public synchronized CurrentTimeService getSettingsProcedure() {
        if (settingsProcedure == null) {
            settingsProcedure = new CurrentTimeService(device);
        }
        return settingsProcedure;
    }

    public synchronized BatteryLevelReader getBatteryProcedure() {
        if (batteryProcedure == null) {
            batteryProcedure = new BatteryLevelReader(device);
        }
        return batteryProcedure;
    }

    /**
     * Creating the reader also disables blood pressure measurement notifications, so this first
     * call already sends a request to the device.
     */
    public synchronized BloodPressureReader getBloodPressureProcedure() {
        if (bloodPressureProcedure == null) {
            bloodPressureProcedure = new BloodPressureReader(device);
        }
        return bloodPressureProcedure;
    }
}
