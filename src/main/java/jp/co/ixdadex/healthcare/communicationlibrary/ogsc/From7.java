/*
 * Migration step that saves each target's device record again. For each index i it packs the BD
 * address and profile at position i into a new Bundle and stores it under the target identifier at
 * the same index. The three lists are kept as given.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.RegisteredDeviceStore;

/**
 * 対象毎のBDアドレスとプロファイル情報を保存し直す移行処理
 *
 */
public class From7 extends FromBase {
    public final ArrayList<String> targets;
    public final ArrayList<String> bdAddresses;
    public final ArrayList<Integer> profiles;

    /**
     * コンストラクタ
     *
     * @param targets     保存対象の識別子
     * @param bdAddresses デバイス毎のBDアドレス
     * @param profiles    デバイス毎の対応プロファイル
     */
    public From7(final ArrayList<String> targets, final ArrayList<String> bdAddresses,
                 final ArrayList<Integer> profiles) {
        // All three lists must be the same length, so run can index them in step; for example 2
        // targets with 3 addresses throws here before any field is set.
        if (targets.size() != bdAddresses.size() || bdAddresses.size() != profiles.size()) {
            throw new IllegalArgumentException("size mismatch");
        }

        this.targets = targets;
        this.bdAddresses = bdAddresses;
        this.profiles = profiles;
    }

    @Override
    public void run() {
        Bundle bundle;

        for (int i = 0; i < targets.size(); i++) {
            bundle = new Bundle();
            bundle.putString("bdaddr", bdAddresses.get(i));
            bundle.putInt("profile", profiles.get(i));
            RegisteredDeviceStore.storeDeviceInformation(targets.get(i), bundle);
        }
    }
}
