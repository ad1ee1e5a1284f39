/*
 * Gives an app one shared entry point for a connected scale of this family, passing each request
 * on to the shared TorreDelegate. Listeners go to the shared TorreBleStateManager, which also
 * parses the scale's answers. A sync or an update therefore registers its listener there before
 * the delegate writes anything.
 */
package com.norveto.ppscale.business.torre;

import com.dornenex.ppbase.vo.PPUserModel;
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack;
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener;
import com.norveto.ppscale.business.ble.listener.PPUserInfoInterface;
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener;
import com.norveto.ppscale.util.ByteUtil;

/**
 * What an app asks of a connected Torre-family scale: measure, set its clock, give it the user's
 * last weights, update its firmware.
 */
public class TorreDeviceManager {
    private static volatile TorreDeviceManager instance;

    /** The id block (128 hex characters) that stands for "no user" and for deleting the default user. */
    public static String normalMemberId = ByteUtil.autoPadZero("", HistoryFieldParser.MEMBER_ID_BYTES * 2);
    /**
     * Both delete ids are built the same way, from "FF" padded to the width of the id block, so
     * they hold equal values.
     */
    public static String normalDeleteUId = ByteUtil.autoPadZero("FF", HistoryFieldParser.MEMBER_ID_BYTES * 2);
    public static String deleteNormalMemberId = ByteUtil.autoPadZero("FF", HistoryFieldParser.MEMBER_ID_BYTES * 2);

    /**
     * Taken in the constructor, so it is the same delegate that the profile callbacks and the MTU
     * answer act on.
     */
    protected TorreDelegate delegate;

    public TorreDeviceManager() {
        initDelegate();
    }

    public static TorreDeviceManager getInstance() {
        if (instance == null) {
            synchronized (TorreDeviceManager.class) {
                if (instance == null) instance = new TorreDeviceManager();
            }
        }
        return instance;
    }

    protected void initDelegate() {
        delegate = TorreDelegate.getInstance();
    }

    public TorreBleStateManager getDeviceHelper() {
        return TorreBleStateManager.getInstance();
    }

    public void registDataChangeListener(PPDataChangeListener dataChangeListener) {
        getDeviceHelper().setDataChangeListener(dataChangeListener);
    }

    public void startMeasure(PPBleSendResultCallBack sendResultCallBack) {
        delegate.startMeasure(sendResultCallBack);
    }

    public void syncTime(PPBleSendResultCallBack sendResultCallBack) {
        delegate.syncTime(sendResultCallBack);
    }

    /** Gives the scale the user's weights of the last seven days. */
    public void syncUserSevenWeighInfo(PPUserModel userModel, PPUserInfoInterface userInfoInterface) {
        // Only the announcement frame is sent; the seven-day data goes out later through the
        // delegate's syncUserSevenWeightInfoCF608, which reads the syncUserModel set here.
        getDeviceHelper().userInfoInterface = userInfoInterface;
        delegate.syncUserModel = userModel;
        delegate.sendDataToF2("0A0301C100");
    }

    public void startDFU(String dfuFilePath, OnDFUStateListener dfuStateListener) {
        // The same listener goes both to the state manager and to the delegate, which reports
        // start, file errors and send failures itself.
        getDeviceHelper().setTorreDFUListener(dfuStateListener);
        delegate.startDFU(dfuFilePath, dfuStateListener);
    }

    public void startSmartDFU(String dfuFilePath, String firmwareVersion, OnDFUStateListener dfuStateListener) {
        getDeviceHelper().setTorreDFUListener(dfuStateListener);
        delegate.startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener);
    }
}
