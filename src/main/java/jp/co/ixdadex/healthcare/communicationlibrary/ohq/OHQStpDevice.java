package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.text.format.Time;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQBatteryLevelListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQBlsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQCurrentTimeNotifyListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQCurrentTimeSetListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQGlsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQPlxsMeasurementListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpDeleteStoredRecordsListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQRacpNumberOfStoredRecordsListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQSystemIdGetListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Standard profile operations; each returns an ErrorInfo and reports its result through the given
 * listener.
 */
public interface OHQStpDevice {

	/*************************************************************************
	 * Device Information Service ******************************************** 
	 ************************************************************************/
	/** System ID Get API */
    ErrorInfo disGetSystemId(OHQSystemIdGetListener listener);

	/*************************************************************************
	 * Battery Service ******************************************** 
	 ************************************************************************/
	/** Battery Level Utilities */
    ErrorInfo basGetBatteryLevel(OHQBatteryLevelListener listener);
    /**
     * Subscribes to battery level changes, unlike basGetBatteryLevel, which reads it once.
     */
    ErrorInfo basNotifyBatteryLevel(OHQBatteryLevelListener listener);

	/*************************************************************************
	 * Current Time Service ******************************************** 
	 ************************************************************************/
	/** Current Time Service API */
    ErrorInfo ctsSetTime(Time time, OHQCurrentTimeSetListener listener);
    /**
     * Subscribes to time notifications from the device.
     */
    ErrorInfo ctsNotifyTime(OHQCurrentTimeNotifyListener listener);

	/*************************************************************************
	 * Pulse Oximeter Service ******************************************** 
	 ************************************************************************/
	/** PLXS Measurement API */
    ErrorInfo plxsGetMeasurement(OHQPlxsMeasurementListener listener);

	/** PLXS Get Number Of Stored Pulse Oximeter Measurement Records API */
    ErrorInfo plxsGetNumberOfStoredRecords(OHQRacpNumberOfStoredRecordsListener listener);

	/** PLXS Delete Stored Pulse Oximeter Measurement Records API */
    ErrorInfo plxsDeleteStoredRecords(OHQRacpDeleteStoredRecordsListener listener);

	/*************************************************************************
	 * Blood Pressure Service ******************************************** 
	 ************************************************************************/
    /* Blood Pressure Service Get Blood Pressure Measurement API */
    ErrorInfo blsGetMeasurement(OHQBlsMeasurementListener listener);

	/*************************************************************************
	 * Glucose Service ******************************************** 
	 ************************************************************************/
		/** GLS Get Glucose Measurement API */
    ErrorInfo glsGetMeasurement(int measurementTypes,
								OHQGlsMeasurementListener listener);

        /** GLS Get Number Of Stored Glucose Records API */
    ErrorInfo glsGetNumberOfStoredRecords(int measurementTypes,
                                      OHQRacpNumberOfStoredRecordsListener listener);
}
