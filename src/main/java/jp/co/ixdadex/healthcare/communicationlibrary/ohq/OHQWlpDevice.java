/*
 * Declares what a device connection must offer to the OHQ code: sending sys and Wl command
 * objects, clearing queued requests, and reporting the Wl command state and the maximum command
 * size. It also covers registering callbacks for streaming, device details and received commands,
 * applying notification settings, and returning SharedPreferences by tag. Six of its methods
 * report their outcome as an ErrorInfo.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.content.SharedPreferences;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnGetDeviceDetailsCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnReceiveSysCommandCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnReceiveWlCommandCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnStreamingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

// OHQ機器との通信インターフェース
public interface OHQWlpDevice {
	public ErrorInfo sendSysCommand(OHQSysCommand sysCommand);
	public ErrorInfo sendWlCommand(OHQWlCommand wlCommand);
	public ErrorInfo setOnStreamingCallback(OHQOnStreamingCallback onStreamingCallback);
	public ErrorInfo getDeviceDetails(OHQOnGetDeviceDetailsCallback onGetDeviceDetailsCallback);
	public ErrorInfo getDeviceDetailsWithKey(OHQOnGetDeviceDetailsCallback onGetDeviceDetailsCallback, ArrayList<String> keyList);
	public int getMaxCommandSize();  // コマンドの最大サイズ
	public SharedPreferences getPreferences(String tag);
	public ErrorInfo clearReqCommandList();
	public void setNotificationSetting(ArrayList<OHQNotificationSetting> ohqNotificationSettingList);
	public int getWlCommandState();
	public void setOnReceiveWlCommandCallback(OHQOnReceiveWlCommandCallback haccommOnReceiveWlCommandCallback);
	public void setOnReceiveSysCommandCallback(OHQOnReceiveSysCommandCallback haccommOnReceiveSysCommandCallback);
}
