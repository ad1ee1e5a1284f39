/*
 * Shows the guide's final page, inflating its own fixed layout instead of a picture like the
 * earlier pages.
 */
package com.prinozo.mmcassistant.activity.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinozo.mmcassistant.R;

/**
 * The last guide page, after the pictures.
 */
public class ImageFinaFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment framework attach the returned view itself.
        return inflater.inflate(R.layout.fragment_image_fina, container, false);
    }
}
