/*
 * Decides whether an upgrade prompt is needed and reports back through the Callback. When there is
 * no update info, or hasnew is not 1, it reports false at once. Otherwise it shows an
 * UpgradeDialog, marked forced when updatetype is 1, and reports true only when the user cancels.
 * Tapping OK sends nothing to the callback from here.
 */
package com.prinozo.mmcassistant.activity.splash;

import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.model.UpdateInfo;

public class UpgradeChecker {

    public interface Callback {
        void upgradeFinish(boolean upgradeCanceled);
    }

    public static void checkNeedUpgrade(FragmentActivity activity, UpdateInfo updateInfo, final Callback callback) {
        if (updateInfo == null || updateInfo.hasnew != 1) {
            callback.upgradeFinish(false);
            return;
        }

        UpgradeDialog dialog = new UpgradeDialog(updateInfo.message, updateInfo.url, updateInfo.lastversion, updateInfo.updatetype == 1, new UpgradeDialog.ClickListener() {
            @Override
            public void onClickOK() {

            }

            @Override
            public void onClickCancel() {
                callback.upgradeFinish(true);
            }
        });
        dialog.showDialog(activity.getSupportFragmentManager());
    }
}
