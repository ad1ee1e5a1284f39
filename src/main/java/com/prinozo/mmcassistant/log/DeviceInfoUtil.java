/*
 * Reads identifying facts about the device and app: the wlan0 hardware address, the SHA-1 of the
 * app's first signing certificate, and the current process name. The first two are computed once
 * and then served from static fields. All three return an empty string on failure instead of
 * throwing.
 */
package com.prinozo.mmcassistant.log;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.prinozo.mmcassistant.App;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Locale;

public class DeviceInfoUtil {
    private static String sMac;
    private static String sSha1;

    private DeviceInfoUtil() {

    }

    /**
     * Synchronized so that concurrent first calls share one lookup. A missing wlan0 interface
     * caches an empty string, but an exception returns one without caching it, so the next call
     * tries again.
     */
    public static synchronized String getMac() {
        if (sMac != null) {
            return sMac;
        }
        try {
            StringBuilder sb = new StringBuilder();
            String name = "wlan0";
            NetworkInterface nif = NetworkInterface.getByName(name);
            if (nif != null) {
                byte[] macBytes = nif.getHardwareAddress();

                for (int i = 0; i < macBytes.length; i++) {
                    // %02X on a byte prints two uppercase hex digits and shifts negative values by
                    // 256. So bytes 0x0A and -1 give "0A:FF:" before the trailing colon is
                    // dropped.
                    sb.append(String.format("%02X:", macBytes[i]));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                sMac = sb.toString();
            } else {
                sMac = "";
            }
            return sMac;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Hashes the first signature's bytes with SHA-1 and renders the digest as colon-separated
     * uppercase hex pairs. The result is cached after the first success.
     */
    public static String getSha1() {
        if (sSha1 != null) {
            return sSha1;
        }
        try {
            PackageManager pm = App.sApp.getPackageManager();
            //获取包信息
            @SuppressLint("PackageManagerGetSignatures") PackageInfo pi = pm.getPackageInfo(App.sApp.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signatureBytes = null;
            //获取应用签名
            if (pi.signatures != null && pi.signatures.length > 0) {
                Signature signature = pi.signatures[0];
                signatureBytes = signature.toByteArray();
            }
            MessageDigest algorithm = MessageDigest.getInstance("SHA1");
            byte[] messageDigest = algorithm.digest(signatureBytes);
            String currentSignSHA1;
            StringBuilder hexString = new StringBuilder();
            for (byte sign : messageDigest) {
                String appendString = Integer.toHexString(0xFF & sign).toUpperCase(Locale.US);
                // Pads single-digit bytes, so 0x05 becomes "05" rather than "5" and every pair
                // stays two characters wide.
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString).append(":");
            }
            currentSignSHA1 = hexString.toString();
            sSha1 = currentSignSHA1.substring(0, currentSignSHA1.length() - 1);
            //返回SHA1值
            return sSha1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        BufferedReader mBufferedReader = null;
        try {
            // The cmdline file holds the process name followed by NUL bytes. trim strips those,
            // because it removes every character at or below a space.
            mBufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            return mBufferedReader.readLine().trim();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mBufferedReader != null) {
                try {
                    mBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

}
