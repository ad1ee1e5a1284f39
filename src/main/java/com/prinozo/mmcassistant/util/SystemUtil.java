/*
 * Reports the phone's connection as a short label and checks for a SIM card. getNetWorkClass reads
 * the active network from ConnectivityManager and, for mobile data, maps the radio subtype to a
 * generation such as "3G". The label is "-" when nothing is connected and "?" when the type or
 * subtype is not one it knows. hasSimCard hands the check straight to AppUtils.
 */
package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The phone's network and SIM card.
 */
public class SystemUtil {

    public static String getNetWorkClass(Context context) {
        // This is the label for "no active or connected network", and it is what the early return
        // below gives.
        String netWorkState = "-";
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();

        // info is null when there is no default network at all. Both that case and a network that
        // is not yet connected give "-".
        if (info == null || !info.isConnected())
            return netWorkState;

        // Wi-Fi is reported before any subtype is read, because the subtypes below only describe
        // mobile radios.
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "WIFI";

        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                // 2G group: early CDMA and GSM-family data radios, from 1xRTT through EDGE and
                // GSM.
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN: // api<8 : replace by
                    // 11
                case TelephonyManager.NETWORK_TYPE_CDMA: // api<8 : replace by
                    // 4
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    netWorkState = "2G";
                    break;
                // 3G group: EVDO, eHRPD, the UMTS/HSPA family and TD-SCDMA. For example, subtype
                // HSPAP lands here and gives "3G".
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // api<9 : replace by
                    // 14
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // api<9 : replace by
                    // 12
                case TelephonyManager.NETWORK_TYPE_EHRPD: // api<11 : replace by
                    // 14
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA: // api<9 : replace by
                    // 8
                case TelephonyManager.NETWORK_TYPE_HSDPA: // api<9 : replace by
                    // 6
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA: // api<33 :
                case TelephonyManager.NETWORK_TYPE_HSPAP:// api<13 : replace by
                    // 15
                    netWorkState = "3G";
                    break;
                // IWLAN is counted as 4G, together with LTE.
                case TelephonyManager.NETWORK_TYPE_IWLAN:// api<11 : replace by
                    // 18
                case TelephonyManager.NETWORK_TYPE_LTE: // api<11 : replace by 13
                // 19 is written as a literal. Its trailing comment names it LTE_CA, and it is
                // grouped with LTE.
                case 19: // LTE_CA
                    netWorkState = "4G";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    netWorkState = "5G";
                    break;
                // Any subtype not listed here, including NETWORK_TYPE_UNKNOWN, gives "?".
                default:
                    netWorkState = "?";
            }

            return netWorkState;
        }
        // A connection that is neither Wi-Fi nor mobile, such as Ethernet, is also "?".
        return "?";
    }

    /** Whether a SIM card is in the phone (one-tap login needs one). */
    public static boolean hasSimCard(Context context) {
        // This only delegates; the actual check lives in AppUtils.
        return AppUtils.hasSimCard(context);
    }
}
