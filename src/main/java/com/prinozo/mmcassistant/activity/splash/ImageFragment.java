/*
 * Builds each guide page in code as one ImageView that fills the page. The picture is the drawable
 * resource id passed in the arguments.
 */
package com.prinozo.mmcassistant.activity.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * One guide page: the full-screen picture whose drawable the "image" argument names.
 */
public class ImageFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fills the whole page, cropping whichever edges overflow instead of letting the picture
        // be stretched.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Bundle.getInt returns 0 for a missing key, so both no arguments and a 0 id leave the
        // view blank.
        if (getArguments() != null && getArguments().getInt("image") != 0) {
            imageView.setImageResource(getArguments().getInt("image"));
        }
        return imageView;
    }
}
