package com.prinozo.mmcassistant.util;

import android.app.Activity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Opens the gallery to pick images; the result comes to the activity's onActivityResult with
 * request code PictureConfig.CHOOSE_REQUEST (188).
 */
public class PictureSelectorUtils {

    /**
     * @param isCamera  whether the grid offers a camera cell
     * @param maxNum    how many images can be picked
     * @param selected  images picked before, shown as picked
     */
    public static void initPictureSelector(Activity activity, boolean isCamera, int maxNum, List<LocalMedia> selected) {
        // Opened from the activity, so the picks arrive in that activity's onActivityResult under
        // CHOOSE_REQUEST. Thumbnails load through the Glide engine, and the earlier picks show as
        // already picked.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(isCamera)
                .setMaxSelectNum(maxNum)
                .setSelectedData(selected)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
