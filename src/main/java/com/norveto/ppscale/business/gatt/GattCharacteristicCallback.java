package com.norveto.ppscale.business.gatt;

import com.dornenex.bluetooth.library.model.BleGattCharacter;

import java.util.List;
import java.util.UUID;

/**
 * GATT 特征就绪回调接口，由 ScaleBleClient 实现。
 *
 * <p>ScaleBleClient 通过它接收服务/特征信息并完成监听注册。
 */
public interface GattCharacteristicCallback {

    /** 读服务及特征列表就绪 */
    void setCharacteristics(UUID serviceUUid, List<BleGattCharacter> characters);

    /** 监听数据通知特征 */
    void listenNotify(UUID targetServiceUUID, UUID targetNotifyUUid);

    /** 写特征就绪 */
    void onWriteReady(UUID targetServiceUUID, UUID targetWriteUUid);

    /** 读日志 setNotify */
    void listenReadLog(UUID targetServiceUUID, UUID targetNotifyUUid);

    /** 电量 setNotify */
    void listenBattery(UUID targetServiceUUID, UUID batteryUUid);
}
