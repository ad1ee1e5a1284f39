/*
 * Singleton that answers bonding queries for the stored blood pressure device. unBond and
 * isDeviceBonded read "hem_9200_bda" from the same preferences file the data manager uses and pass
 * it, with type BLOOD_9200T, to the shared device manager.
 */
package com.prinozo.mmcassistant.activity.measure.bp.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdadex.HEM7081IT.IIxdadexBaseResponseCallback;
import com.jalravo.ble.device.DeviceType;
import com.jalravo.ble.manager.JalraVoBLEDeviceManager;

public class Hem9200TManager extends BpManager{

    private  static Hem9200TManager mHem9200TManager = null;
    private Context mContext;
    private JalraVoBLEDeviceManager mBPManager;
    private SharedPreferences sp;

    private Hem9200TManager(Context context){
        this.mContext = context;
        sp = context.getSharedPreferences("zzmedocr_sp", Context.MODE_PRIVATE);
        mBPManager = JalraVoBLEDeviceManager.getBLEDevManager(context);
    }

    /**
     * Created once, so later context arguments are ignored.
     */
    public static synchronized Hem9200TManager getInstance(Context context){
        if (mHem9200TManager == null){
            mHem9200TManager = new Hem9200TManager(context);
        }
        return mHem9200TManager;
    }

    @Override
    public void bond(final IIxdadexBaseResponseCallback callback){
    }

    @Override
    public boolean unBond(){
        // An empty string is passed through unchanged when no address is stored.
        String deviceCode = sp.getString("hem_9200_bda","");
        return mBPManager.stopBinding(DeviceType.BLOOD_9200T,deviceCode);
    }
    @Override
    public boolean isDeviceBonded(){
        String deviceCode = sp.getString("hem_9200_bda","");
        return  mBPManager.isDeviceBonded(DeviceType.BLOOD_9200T,deviceCode);
    }
}
