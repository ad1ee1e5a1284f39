/*
 * Starts DataSyncService, registers itself as the service's static data callback, and forwards
 * each BPData list the service delivers to the DataCallback given to getData. destroy stops the
 * service and clears both callbacks.
 */
package com.prinozo.mmcassistant.activity.device.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prinozo.mmcassistant.util.ble.BPData;
import com.prinozo.mmcassistant.activity.measure.bp.service.DataSyncService;

import java.util.List;

public class BP73A3TBTDataGetter implements DataSyncService.DataCallback {

  @Override
  public void onData(List<BPData> data) {
    // The list size is read before the null check, so a null list from the service throws here.
    Log.d("aaaaaa","onDataReadComplete:"+data.size());
    if (mDataCallback!=null){
      mDataCallback.success(data);
    }
  }

  public interface DataCallback{
    void success(List<BPData> data);
    void failed();
  }

  private DataCallback mDataCallback;

  private Context mContext;
  private DataSyncService mBoundService;

  public void getData(Context context, DataCallback callback) {
    Log.d("aaaaaa","getData:");
    mContext=context;
    mDataCallback=callback;
    Intent serviceIntent = new Intent(mContext, DataSyncService.class);
    mContext.startService(serviceIntent);

    // The service reaches this object through a static field, so only one getter receives data at
    // a time; a later getData replaces the earlier listener.
    DataSyncService.sStaticCallback=this;
  }

  public void destroy(){
    Log.d("aaaaaa","destroy:");
    // Without a prior getData there is no context, so destroy does nothing.
    if(mContext!=null) {
      mDataCallback = null;
      Intent serviceIntent = new Intent(mContext, DataSyncService.class);
      mContext.stopService(serviceIntent);

      DataSyncService.sStaticCallback = null;
    }
  }
}
