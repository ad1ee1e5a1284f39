package com.prinozo.devices;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Binder;
import android.os.Bundle;

import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an NFC body temperature patch: an NfcA tag (NFC Forum Type 2, MIFARE Ultralight
 * family) whose memory holds its readings. Pages of 4 bytes: 0-2 the UID and lock bytes, 3 the
 * capability container (E1 10 12 00: a data area of 0x12 * 8 = 144 bytes, pages 4-39), 17 the
 * state (its last byte 01 once it holds a reading), 18 the latest temperature (first two bytes, big
 * endian, in thousandths of a ℃) and 19-39 the earlier ones, two to a page, newest first. It
 * answers READ (30 pp) with the four pages from pp, as such a tag does. card() is a tag that is
 * not a thermometer's: a MIFARE Classic card, which refuses an unauthenticated READ.
 * touch() does what the phone's NFC service does when the tag comes near: the tag goes to the
 * screen that holds the foreground dispatch, else to the activity whose manifest filter takes
 * the TECH_DISCOVERED intent.
 */
public class StandInThermometer {
    private static final int PAGES = 40;

    private final byte[] uid;
    private final boolean thermometer;
    private final List<Double> readings = new ArrayList<>();

    private StandInThermometer(byte[] uid, boolean thermometer) {
        this.uid = uid;
        this.thermometer = thermometer;
    }

    public static StandInThermometer patch() {
        return new StandInThermometer(new byte[] {0x04, 0x5A, 0x21, 0x3C, 0x72, 0x19, (byte) 0x80}, true);
    }

    public static StandInThermometer card() {
        return new StandInThermometer(new byte[] {0x6B, 0x12, 0x0C, (byte) 0xA4}, false);
    }

    /** The patch takes a reading (℃). */
    public StandInThermometer measure(double celsius) {
        readings.add(0, celsius);
        return this;
    }

    /** The tag's memory as the patch keeps it. */
    byte[] memory() {
        byte[] m = new byte[PAGES * 4];
        System.arraycopy(uid, 0, m, 0, 3);
        m[3] = (byte) (0x88 ^ uid[0] ^ uid[1] ^ uid[2]);
        System.arraycopy(uid, 3, m, 4, 4);
        m[8] = (byte) (uid[3] ^ uid[4] ^ uid[5] ^ uid[6]);
        m[12] = (byte) 0xE1;
        m[13] = 0x10;
        m[14] = 0x12;
        m[17 * 4 + 3] = (byte) (readings.isEmpty() ? 0 : 1);
        for (int i = 0; i < readings.size() && 18 * 4 + i * 2 + 1 < m.length; i++) {
            int milli = (int) Math.round(readings.get(i) * 1000);
            m[18 * 4 + i * 2] = (byte) (milli >> 8);
            m[18 * 4 + i * 2 + 1] = (byte) milli;
        }
        return m;
    }

    private TransceiveResult transceive(byte[] command) {
        if (!thermometer || command.length != 2 || command[0] != 0x30) {
            return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
        }
        byte[] m = memory();
        byte[] answer = new byte[16];
        for (int i = 0; i < 16; i++) {
            answer[i] = m[((command[1] & 0xFF) * 4 + i) % m.length];
        }
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer);
    }

    /** The Tag that the NFC service hands on, its link to the tag answering for this one. */
    public Tag tag() {
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "transceive":
                            return transceive((byte[]) args[1]);
                        case "isPresent":
                        case "isTagUpToDate":
                            return true;
                        case "getMaxTransceiveLength":
                            return 253;
                        case "asBinder":
                            return new Binder();
                        default:
                            Class<?> type = method.getReturnType();
                            return type == int.class ? 0 : type == boolean.class ? false : null;
                    }
                });
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, (short) (thermometer ? 0x00 : 0x08));
        nfcA.putByteArray(NfcA.EXTRA_ATQA, thermometer ? new byte[] {0x44, 0x00} : new byte[] {0x04, 0x00});
        int second = thermometer ? TagTechnology.MIFARE_ULTRALIGHT : TagTechnology.MIFARE_CLASSIC;
        Tag tag = new Tag(uid, new int[] {TagTechnology.NFC_A, second}, new Bundle[] {nfcA, new Bundle()}, 1, 1L, service);
        // Robolectric's ShadowBasicTagTechnology makes connect()/close() keep only a flag, while
        // transceive() checks the tag's connected technology: the NfcA link is held from the start.
        tag.setConnectedTechnology(TagTechnology.NFC_A);
        return tag;
    }

    /** The intent of a discovered tag: TECH_DISCOVERED with the tag and its id. */
    public Intent intent() {
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag())
                .putExtra(NfcAdapter.EXTRA_ID, uid);
    }

    /**
     * The tag comes near the phone: the intent goes through the foreground dispatch of the screen
     * that enabled it (its PendingIntent filled in; returned for the test to hand to that screen's
     * onNewIntent, which a SINGLE_TOP start does), else to the activity the manifest names for
     * it (returned with its component set, to be started).
     */
    public Intent touch(Context context) {
        Intent intent = intent();
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(context);
        ShadowNfcAdapter adapter = nfc == null ? null : shadowOf(nfc);
        if (adapter != null && adapter.getEnabledActivity() != null && adapter.getIntent() != null) {
            Intent dispatched = new Intent(shadowOf(adapter.getIntent()).getSavedIntent());
            dispatched.fillIn(intent, 0);
            return dispatched;
        }
        // Only the manifest's intent filter is matched here, and no match gives null. Android's
        // NFC service also requires the activity's TECH_DISCOVERED tech-list meta-data to cover
        // the tag's technologies, and falls back to TAG_DISCOVERED. The foreground dispatch above
        // likewise ignores the filters and tech lists the screen passed.
        ResolveInfo screen = context.getPackageManager().resolveActivity(intent.addCategory(Intent.CATEGORY_DEFAULT), 0);
        if (screen == null) {
            return null;
        }
        return intent.setClassName(screen.activityInfo.packageName, screen.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
