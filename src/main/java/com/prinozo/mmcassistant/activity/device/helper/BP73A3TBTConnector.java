/*
 * Starts a BP73A3T bind through the IXDADEX library with this object as its callback, and passes
 * the outcome to the BindCallback given to bind; destroy detaches that callback so later results
 * are dropped.
 */
package com.prinozo.mmcassistant.activity.device.helper;

import android.util.Log;

import com.ixdadex.lib.IXDADEXLib;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.device.DeviceInfo;
import com.ixdadex.lib.device.bp.IxdadexBpBleCallBack;
import com.prinozo.mmcassistant.util.ble.BPData;

import java.util.List;

/**
 * Binds a BP73A3T blood pressure monitor through the IXDADEX library and reports the result once to
 * a caller-supplied callback.
 */
public class BP73A3TBTConnector implements IxdadexBpBleCallBack {

  public interface BindCallback{
    void success(String sn,String mac);
    void failed();
  }

  private BindCallback mBindCallback;

  /**
   * Each call replaces any earlier callback, so only the latest caller hears the result.
   */
  public void bind(BindCallback bindCallback) {
    Log.d("aaaaaa","start bind");
    mBindCallback=bindCallback;
    IXDADEXLib.getInstance().bindBpDevice("BP73A3T", this,"");
  }

  public void destroy(){
    mBindCallback=null;
  }

  @Override
  public void onBindComplete(String sn, String mac, String name, DeviceInfo deviceInfo, List<BPData> list) {
    if (mBindCallback!=null){
      mBindCallback.success(mac,name);
    }
  }

  @Override
  public void onDataReadComplete(List<BPData> list) {

  }

  @Override
  public void onFailure(OMRONBLEErrMsg omronbleErrMsg) {
    // Any failure is reduced to failed(); the error message itself is only logged.
    Log.d("aaaaaa","onFailure:"+omronbleErrMsg);
    if (mBindCallback!=null){
      mBindCallback.failed();
    }
  }
}
