package com.prinozo.util;

import android.app.Activity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.prinozo.mmcassistant.util.GlideEngine;

import java.util.List;

/**
 * Opens the gallery to pick up to maxNum images, with those picked before shown as picked; the
 * listener gets the whole new selection.
 */
public class PictureSelectorUtils {

    private static final PictureSelectorUtils INSTANCE = new PictureSelectorUtils();

    public static PictureSelectorUtils getInstance() {
        return INSTANCE;
    }

    public void choosePicture(Activity activity, int maxNum, List<LocalMedia> selected,
                              OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(maxNum)
                .setSelectedData(selected)
                .forResult(listener);
    }
}
