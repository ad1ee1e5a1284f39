package com.prinozo.util;

import android.app.Activity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.prinozo.mmcassistant.util.GlideEngine;

import java.util.List;

/**
 * The old screens' picture picker: opens the gallery for up to maxNum images, the ones picked
 * before shown as picked, and hands the pick to the listener.
 */
public class PictureSelectorUtils {
    /**
     * One shared instance; it holds no state, so every caller may use it.
     */
    private static final PictureSelectorUtils INSTANCE = new PictureSelectorUtils();

    public static PictureSelectorUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; the pick arrives later through listener, so the activity must still be
     * alive then.
     */
    public void choosePicture(Activity activity, int maxNum, List<LocalMedia> selected, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(maxNum)
                .setSelectedData(selected)
                .forResult(listener);
    }
}
