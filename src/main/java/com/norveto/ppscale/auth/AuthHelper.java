package com.norveto.ppscale.auth;

import com.dornenex.ppbase.util.Logger;
import com.norveto.ppscale.util.ByteUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The authentication of a scale that asks for it (PPDeviceModel.needAuth). The app opens with
 * {@link ScaleData#sendFrames} (C0 01); the scale answers C1 and a random challenge; the app
 * answers C2 and the first 16 bytes of the MD5 of the challenge's hex, the scale's address and the
 * session key ({@link ScaleData#getKey()}), in {@link ScaleData#receiveFrames}; the scale checks it
 * (C3, 00 when the key is right) and ends (C5, 00 when the scale accepts the phone).
 */
public class AuthHelper {
    private static final AuthHelper INSTANCE = new AuthHelper();
    /**
     * Copy-on-write, so a listener may add another while a frame is being dispatched.
     */
    private final List<AuthCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface AuthCallback {
        void startAuthToken();

        void onAuthResult(boolean isSuccess);

        void onAuthKeyResult(boolean isSuccess);
    }

    private AuthHelper() {
        // Creating the singleton, which happens when the class loads, sets the opening frame C0
        // 01.
        ScaleData.getInstance().sendFrames = Collections.singletonList(new byte[]{(byte) 0xC0, 0x01});
    }

    public static AuthHelper getInstance() {
        return INSTANCE;
    }

    /** The only listener of the next run. */
    public void setAuthCallback(AuthCallback callback) {
        // Clear, then add; a null callback leaves no listener at all.
        callbacks.clear();
        addAuthCallback(callback);
    }

    public void addAuthCallback(AuthCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void handleAuthData(byte[] data) {
        onReceiveAuthData(data);
    }

    public void onReceiveAuthData(byte[] data) {
        // Every handled frame needs the type byte and a second byte; shorter frames are ignored.
        if (data == null || data.length < 2) return;
        int type = data[0] & 0xFF;
        if (type == 0xC1) {
            // Drops the two hex characters of the C1 type byte, leaving the challenge as hex text.
            String challenge = ByteUtil.byteToString(data).substring(2);
            // Order is challenge, address, key; 32 hex characters are the 16 bytes sent.
            String answer = Md5Utils.md5Hex(challenge + DeviceConfig2.getInstance().macAddress
                    + ScaleData.getInstance().getKey()).substring(0, 32);
            List<byte[]> frames = new ArrayList<>();
            frames.add(ByteUtil.stringToBytes("C2" + answer));
            // Replaces any earlier answer frames instead of appending to them.
            ScaleData.getInstance().receiveFrames = frames;
            for (AuthCallback c : callbacks) c.startAuthToken();
        } else if (type == 0xC3) {
            // Status byte 0 means success; any other value is failure.
            boolean ok = data[1] == 0;
            for (AuthCallback c : callbacks) c.onAuthKeyResult(ok);
        } else if (type == 0xC5) {
            boolean ok = data[1] == 0;
            // Only C5 ends the run, so after a failed C3 the state stays authenticating.
            AuthState.getInstance().setAuthenticating(false);
            Logger.d("auth result " + ok);
            for (AuthCallback c : callbacks) c.onAuthResult(ok);
        }
    }
}
